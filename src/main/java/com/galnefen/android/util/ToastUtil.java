package com.galnefen.android.util;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import com.galnefen.android.base.GalnefenApplication;

/**
 * Toasts on the application context; callable from any thread (shown on the main thread).
 */
public class ToastUtil {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * Empty text shows nothing.
     */
    public static void showToast(final String msg) {
        show(msg, Toast.LENGTH_SHORT, false);
    }

    /**
     * 积分提示: shown longer, in the middle of the screen.
     */
    public static void showScoreToast(final String msg) {
        show(msg, Toast.LENGTH_LONG, true);
    }

    private static void show(final String msg, final int duration, final boolean center) {
        if (TextUtils.isEmpty(msg)) {
            return;
        }
        Runnable r = new Runnable() {
            @Override
            public void run() {
                Toast toast = Toast.makeText(GalnefenApplication.getApp().getApplicationContext(), msg, duration);
                if (center) {
                    toast.setGravity(Gravity.CENTER, 0, 0);
                }
                toast.show();
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            MAIN.post(r);
        }
    }
}
