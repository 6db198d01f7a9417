// Stand-in for Umeng analytics (com.umeng.analytics), which no registry serves here: a plain
// stand-in that records nothing and calls no network; reported errors only reach the log when
// UMConfigure.setLogEnabled(true).
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;
import com.umeng.commonsdk.UMConfigure;

public class MobclickAgent {
    /**
     * Ignores the interval, which Umeng uses to decide when a return to the app starts a new
     * session.
     */
    public static void setSessionContinueMillis(long interval) {
    }

    public static void reportError(Context context, Throwable error) {
        if (UMConfigure.isDebugLog()) Log.w("MobclickAgent", "reportError", error);
    }
}
