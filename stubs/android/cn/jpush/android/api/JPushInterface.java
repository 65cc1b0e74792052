package cn.jpush.android.api;

import android.content.Context;

import java.util.Set;

/**
 * Stand-in for JPush's push SDK, which no registry serves: it connects to no push service, it only
 * keeps the state the app gives it (started, paused or resumed, the alias and tags).
 */
public class JPushInterface {
    private static boolean debugMode;
    private static boolean started;
    private static boolean resumed;
    private static String alias;
    private static Set<String> tags;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        started = true;
    }

    public static void resumePush(Context context) {
        started = true;
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> newTags) {
        alias = newAlias;
        tags = newTags;
    }

    public static void onPause(Context context) {
        resumed = false;
    }

    public static void onResume(Context context) {
        resumed = true;
    }
}
