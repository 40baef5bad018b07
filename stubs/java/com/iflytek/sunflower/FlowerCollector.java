// Stand-in for the iFlytek statistics SDK (com.iflytek.sunflower): FlowerCollector, usage events. Nothing is
// collected or sent here.
package com.iflytek.sunflower;

import android.content.Context;

public class FlowerCollector {
    public static void onEvent(Context context, String eventId) {
    }
}
