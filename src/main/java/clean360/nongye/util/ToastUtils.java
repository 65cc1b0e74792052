/*
 * Shows short toasts, either through an instance holding the application Context or through the
 * static shows, which uses MyApplication.context directly.
 */
package clean360.nongye.util;

import android.content.Context;
import android.widget.Toast;

import clean360.nongye.app.MyApplication;

/**
 * 描述：Toast工具类
 */
public class ToastUtils {

    private Context context;

    private ToastUtils(Context context) {
        this.context = context;
    }

    public static ToastUtils getInstance(Context context) {
        // Only the application Context is kept, so the wrapper holds no reference to the calling
        // Activity.
        return new ToastUtils(context.getApplicationContext());
    }

    public void show(String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    /**
     * 使用Application的Context显示
     */
    public static void shows(String text) {
        Toast.makeText(MyApplication.context, text, Toast.LENGTH_SHORT).show();
    }

}
