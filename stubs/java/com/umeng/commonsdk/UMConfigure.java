// Stand-in for the Umeng common SDK (com.umeng.commonsdk), which no registry serves here: a plain
// stand-in that records nothing and calls no network.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {
    private static boolean logEnabled;

    /**
     * Does nothing; Umeng's init sets up its SDK with the app key and channel.
     */
    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }

    /** Whether MobclickAgent writes reported errors to the log. */
    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static boolean isDebugLog() {
        return logEnabled;
    }
}
