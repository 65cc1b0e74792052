/*
 * Supplies request header values: a semicolon-joined description of the device and app, an
 * always-empty auth value and a fixed API version of "2.0".
 */
package clean360.nongye.net;

import android.os.Build;

import clean360.nongye.util.HRDeviceHelper;

public class HRHttpHeader {

    /**
     * Joins, in this order, IMEI, IMSI, "Android" plus the OS release, device, network operator,
     * model, channel, app version and network type. Each is followed by ";" and the string ends
     * with "-".
     */
    public static String X_KJT_Agent() {
        StringBuilder agent = new StringBuilder();
        agent.append(HRDeviceHelper.getIMEI()).append(";");
        agent.append(HRDeviceHelper.getIMSI()).append(";");
        agent.append("Android").append(Build.VERSION.RELEASE).append(";");
        agent.append(Build.DEVICE).append(";");
        agent.append(HRDeviceHelper.getNetworkOperator()).append(";");
        agent.append(Build.MODEL).append(";");
        agent.append(HRDeviceHelper.getAppChannelName()).append(";");
        agent.append(HRDeviceHelper.getAppVersion()).append(";");
        agent.append(HRDeviceHelper.getNetworkType()).append(";");
        agent.append("-");
        return agent.toString();
    }

    public static String X_KJT_Auth() {
        return "";
    }

    public static String X_API_VER() {
        return "2.0";
    }

}
