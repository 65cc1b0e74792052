/*
 * Reads and writes strings and ints in the single private preferences file nongye. Each
 * getInstance call makes a fresh wrapper on the application Context. Android returns the same
 * SharedPreferences object for a given name within the process, so all wrappers see the same data.
 */
package clean360.nongye.util;

import android.content.Context;
import android.content.SharedPreferences;

import clean360.nongye.app.MyApplication;

/**
 * 描述：本地存储工具类，所有数据存在同一个文件中
 */
public class SharePreferenceUtil {

    private static final String PREFERENCE_NAME = "nongye";

    private SharedPreferences sp;

    private SharePreferenceUtil(Context context) {
        sp = context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    /**
     * 使用Application的Context
     */
    public static SharePreferenceUtil getInstance() {
        return new SharePreferenceUtil(MyApplication.context);
    }

    public static SharePreferenceUtil getInstance(Context context) {
        return new SharePreferenceUtil(context.getApplicationContext());
    }

    public String getString(String key, String defValue) {
        return sp.getString(key, defValue);
    }

    public void setString(String key, String value) {
        // commit writes to disk before returning, so the value is stored by the time the call
        // ends; setInt works the same way.
        sp.edit().putString(key, value).commit();
    }

    public int getInt(String key, int defValue) {
        return sp.getInt(key, defValue);
    }

    public void setInt(String key, int value) {
        sp.edit().putInt(key, value).commit();
    }

}
