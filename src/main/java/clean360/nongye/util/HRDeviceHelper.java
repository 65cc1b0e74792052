/*
 * Gathers device and app details as plain strings, read through the application Context held in
 * MyApplication.context. The three telephony getters share one pattern: any exception, such as a
 * refused permission, and any null value both become an empty string. The channel comes from
 * manifest meta-data, the version from MyApplication, and the network type from the active
 * connection.
 */
package clean360.nongye.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import clean360.nongye.app.MyApplication;

/**
 * 描述：设备信息，用于请求头
 */
public class HRDeviceHelper {

    /**
     * Looked up anew on each call, so MyApplication.context must be set before any getter here
     * runs.
     */
    private static TelephonyManager getTelephonyManager() {
        return (TelephonyManager) MyApplication.context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    /**
     * IMEI，无权限或无卡时为""
     */
    public static String getIMEI() {
        try {
            String imei = getTelephonyManager().getDeviceId();
            return imei == null ? "" : imei;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * IMSI，无权限或无卡时为""
     */
    public static String getIMSI() {
        try {
            String imsi = getTelephonyManager().getSubscriberId();
            return imsi == null ? "" : imsi;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 运营商编码
     */
    public static String getNetworkOperator() {
        try {
            String operator = getTelephonyManager().getNetworkOperator();
            return operator == null ? "" : operator;
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 渠道名，取manifest中的UMENG_CHANNEL
     */
    public static String getAppChannelName() {
        try {
            Context context = MyApplication.context;
            // GET_META_DATA is needed, otherwise metaData is not filled in. A missing meta-data
            // block or missing key falls through to the empty string.
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null && info.metaData.get("UMENG_CHANNEL") != null) {
                return info.metaData.get("UMENG_CHANNEL").toString();
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * 版本名
     */
    public static String getAppVersion() {
        return MyApplication.getApp().getVersionName();
    }

    /**
     * 网络类型：wifi、mobile、none
     */
    public static String getNetworkType() {
        ConnectivityManager cm = (ConnectivityManager) MyApplication.context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network and one not yet connected both report none. Any connected type
        // other than Wi-Fi counts as mobile.
        NetworkInfo info = cm.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        return "mobile";
    }

}
