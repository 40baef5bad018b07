/*
 * Posts a runnable to run on the given view's next animation frame.
 */
package com.elnenix.yangfan.viewphoto;

import android.view.View;

public class SDK16 {
    public static void postOnAnimation(View v, Runnable runnable) {
        v.postOnAnimation(runnable);
    }
}
