/*
 * Reports whether an active network is connected, using the application context held in
 * MyApplication.context; with no active network it returns false.
 */
package clean360.nongye.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import clean360.nongye.app.MyApplication;

/**
 * 描述：网络状态
 */
public class Http {

    /** 描述：是否有已连接的网络 */
    public static boolean getNetStatic() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
