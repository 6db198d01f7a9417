// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent), which no registry serves here:
// it records nothing and calls no network.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void setSessionContinueMillis(long millis) {
    }

    public static void reportError(Context context, Throwable error) {
    }
}
