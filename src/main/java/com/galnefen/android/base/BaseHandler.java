package com.galnefen.android.base;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * Main-thread handler that holds its owner (activity, fragment, view, helper) weakly and hands
 * each message to the callback only while the owner is still alive (an activity: not destroyed),
 * so pending messages neither leak nor touch a destroyed screen.
 */
public class BaseHandler extends Handler {

    public interface HandleMsgCallback {
        void handleMessage(Message msg);
    }

    private final WeakReference<Object> ownerRef;
    private final HandleMsgCallback callback;

    /**
     * @param owner the activity, fragment, view or helper whose messages this handler carries
     */
    public BaseHandler(Object owner, HandleMsgCallback callback) {
        super(Looper.getMainLooper());
        this.ownerRef = new WeakReference<Object>(owner);
        this.callback = callback;
    }

    @Override
    public void handleMessage(Message msg) {
        Object owner = ownerRef.get();
        if (owner == null || callback == null) {
            return;
        }
        if (owner instanceof Activity && ((Activity) owner).isDestroyed()) {
            return;
        }
        callback.handleMessage(msg);
    }
}
