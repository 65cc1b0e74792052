package com.umeng.update;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

/**
 * Stand-in for Umeng's update SDK (not served by any registry). It asks no update server: the
 * release on offer is named by the system properties update.version and update.log (none when
 * unset). update() answers later on the main looper; startDownload only keeps what it was asked to
 * fetch and downloads nothing.
 */
public class UmengUpdateAgent {
    private static boolean updateOnlyWifi = true;
    private static boolean updateAutoPopup = true;
    private static UmengUpdateListener listener;
    private static UpdateResponse download;

    public static void setUpdateOnlyWifi(boolean onlyWifi) {
        updateOnlyWifi = onlyWifi;
    }

    public static void setUpdateAutoPopup(boolean autoPopup) {
        updateAutoPopup = autoPopup;
    }

    public static void setUpdateListener(UmengUpdateListener updateListener) {
        listener = updateListener;
    }

    public static void update(final Context context) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                int status = 1;
                UpdateResponse response = null;
                String version = System.getProperty("update.version");
                NetworkInfo network = ((ConnectivityManager) context
                        .getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
                if (updateOnlyWifi && (network == null || network.getType() != ConnectivityManager.TYPE_WIFI)) {
                    status = 2;
                } else if (version != null && newer(version, installedVersion(context))) {
                    status = 0;
                    response = new UpdateResponse(version, System.getProperty("update.log", ""));
                }
                if (listener != null) {
                    listener.onUpdateReturned(status, response);
                }
            }
        });
    }

    public static void startDownload(Context context, UpdateResponse response) {
        download = response;
    }

    private static String installedVersion(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "0";
        }
    }

    /** Compares dotted numbers part by part: 1.0.10 is newer than 1.0.9. */
    private static boolean newer(String offered, String installed) {
        String[] a = offered.split("\\."), b = installed.split("\\.");
        for (int i = 0; i < Math.max(a.length, b.length); i++) {
            int x = i < a.length ? Integer.parseInt(a[i].trim()) : 0;
            int y = i < b.length ? Integer.parseInt(b[i].trim()) : 0;
            if (x != y) {
                return x > y;
            }
        }
        return false;
    }
}
