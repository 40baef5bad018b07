// Stand-in for umeng analytics (com.umeng.analytics): MobclickAgent, page and session statistics. Nothing is
// collected or sent here.
package com.umeng.analytics;

import android.content.Context;

public class MobclickAgent {
    public static void onPageStart(String pageName) {
    }

    public static void onPageEnd(String pageName) {
    }

    public static void onResume(Context context) {
    }

    public static void onPause(Context context) {
    }
}
