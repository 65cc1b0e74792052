/*
 * Keeps a process-wide list of Activities so they can all be finished at once. Screens register
 * through addActivity on the single shared instance, and appExit finishes every one still running
 * and then empties the list.
 */
package clean360.nongye.util;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：Activity管理类，用于退出应用
 */
public class AppManager {

    private static AppManager instance;

    private List<Activity> activityList = new ArrayList<Activity>();

    public static AppManager getInstance() {
        if (instance == null) {
            instance = new AppManager();
        }
        return instance;
    }

    /**
     * 添加Activity
     */
    public void addActivity(Activity activity) {
        activityList.add(activity);
    }

    /**
     * 结束所有Activity
     */
    public void appExit(Context context) {
        // Null entries and Activities already finishing are skipped. Clearing the list afterwards
        // keeps a later exit from touching these Activities again.
        for (Activity activity : activityList) {
            if (activity != null && !activity.isFinishing()) {
                activity.finish();
            }
        }
        activityList.clear();
    }

}
