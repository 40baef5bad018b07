/*
 * Queues a Runnable to run later on the main (UI) thread's looper.
 */
package com.galnefen.android.upload.utils;

import android.os.Handler;
import android.os.Looper;

public final class AsyncRun {

    public static void run(Runnable runnable) {

        new Handler(Looper.getMainLooper()).post(runnable);
    }

}
