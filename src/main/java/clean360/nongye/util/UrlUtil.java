/*
 * Builds request URLs by joining the server base string resource with an endpoint string resource,
 * optionally followed by key=value pairs.
 */
package clean360.nongye.util;

import android.content.Context;

import clean360.nongye.R;
import clean360.nongye.constant.SystemPrint;

public class UrlUtil {
    public static int urlresid = R.string.server_url;
    /**
     * Shared static holder that every call overwrites, so it only reflects the latest URL built.
     */
    static String url = "";

    public static String getServiceUrl(Context context, int urlid) {
        url = context.getResources().getString(urlresid)
                + context.getResources().getString(urlid);

        return url;

    }

    public static String getServiceUrl(Context context, int urlid, String[] keys, String[] values) {
        url = context.getResources().getString(urlresid)
                + context.getResources().getString(urlid);
        // No '?' is added here. The loop runs over keys, so values needs at least as many entries;
        // keys {"a","b"} with values {"1","2"} append "a=1&b=2".
        if (keys != null && values != null && keys.length > 0
                && values.length > 0) {
            for (int i = 0; i < keys.length; i++) {
                if (i == keys.length - 1) {
                    url += keys[i] + "=" + values[i];
                } else {
                    url += keys[i] + "=" + values[i] + "&";
                }
            }
        }
        SystemPrint.println("URL=", url);
        return url;
    }
}
