/*
 * Shows a caller-supplied view floating over an Activity in a non-focusable PopupWindow anchored
 * to the activity's content view. Call setContentView and the gravity and offset setters before
 * show. show wraps the view in a fresh RelativeLayout, replaces any open popup and arms a 3000 ms
 * auto-close message. If the anchor has no window token yet, a retry message calls show again
 * every 1000 ms with the saved arguments, until it succeeds or close runs. close cancels both
 * messages, dismisses the popup and clears contentView, which stops further shows.
 */
package com.elnenix.yangfan.component;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.galnefen.android.log.KLog;

public class FloatingViewContainer extends View {
    private Activity mContext;
    private WindowManager mWindowManager;
    private WindowManager.LayoutParams wmParams;
    private View contentView = null;
    private RelativeLayout.LayoutParams params = null;
    private RelativeLayout mFloatLayout;
    private boolean movable = false;
    private int gravity = Gravity.LEFT | Gravity.TOP;
    private int offsetX = 0;
    private int offsetY = 0;
    /**
     * Saved so the retry message can repeat the last show call with the same arguments.
     */
    private int widthUI = 0;
    private int heightUI = 0;
    private boolean autoDissUI = true;

    private PopupWindow popWin = null;
    private final int MSG_DISMISS_DELAY = 1000;
    private final int MSG_RETRY_SHOW = 1001;

    private static final String TAG = "FloatingViewContainer";

    /**
     * Returns a new instance on every call, each with its own popup and handler.
     */
    public static FloatingViewContainer getInstance(Activity activity) {
        return new FloatingViewContainer(activity);
    }

    public FloatingViewContainer(Activity context) {
        super(context);
        mContext = context;
    }

    public void setContentView(View contentView, RelativeLayout.LayoutParams params) {
        this.contentView = contentView;
        this.params = params;
    }

    public void setMovable(boolean movable) {
        this.movable = movable;
    }

    public void setGravity(int gravity) {
        this.gravity = gravity;
    }

    public void setOffsetXY(int x, int y) {
        this.offsetX = x;
        this.offsetY = y;
    }

    /**
     * Width 0 becomes MATCH_PARENT in showPopWin, so this shows full width with auto-close.
     */
    public void show(int heightUI) {
        show(0, heightUI, true);
    }

    public void show(int widthUI, int heightUI, boolean autoDissUI) {
        if (contentView != null) {
            this.widthUI = widthUI;
            this.heightUI = heightUI;
            this.autoDissUI = autoDissUI;
            dismmisPopWin();
            showPopWin(widthUI, heightUI);

            // Removing the pending close first makes each show restart the 3000 ms timer, rather
            // than closing early because of an earlier call.
            handler.removeMessages(MSG_DISMISS_DELAY);
            if (autoDissUI) {
                handler.sendEmptyMessageDelayed(MSG_DISMISS_DELAY, 3000);
            }
        }
    }

    public void close() {
        handler.removeMessages(MSG_DISMISS_DELAY);
        handler.removeMessages(MSG_RETRY_SHOW);
        if (contentView != null) {
            if (mFloatLayout != null) {
                mFloatLayout.removeAllViews();
                mFloatLayout = null;
            }
            dismmisPopWin();
            // With contentView null, a later show or a queued retry does nothing.
            contentView = null;
        }
    }

    private void showPopWin(int width, int height) {
        if(mContext == null || mContext.isFinishing()){
            KLog.d("activity already finished");
            return;
        }
        if (contentView == null) {
            KLog.d("contentView null");
            return;
        }
        // A view can have only one parent, so the content is detached from the previous wrapper
        // before being added to the new one.
        if (mFloatLayout != null) {
            mFloatLayout.removeAllViews();
        }
        mFloatLayout = new RelativeLayout(mContext.getApplicationContext());
        mFloatLayout.setBackgroundColor(mContext.getResources().getColor(android.R.color.transparent));
        mFloatLayout.setGravity(Gravity.CENTER);

        if (params != null) {
            mFloatLayout.addView(contentView, params);
        } else {
            mFloatLayout.addView(contentView);
        }
        // 0 means fill the parent, for either dimension.
        if (width == 0)
            width = ViewGroup.LayoutParams.MATCH_PARENT;

        if (height == 0)
            height = ViewGroup.LayoutParams.MATCH_PARENT;
        popWin = new PopupWindow(mFloatLayout, width, height);
        popWin.setFocusable(false);
        popWin.setOutsideTouchable(false);
        // The activity's content view is the anchor; without a window token the popup cannot be
        // shown yet.
        final View v = mContext.findViewById(android.R.id.content);
        if (v != null && v.getWindowToken() != null) {
            if (mContext.isFinishing()) {
                KLog.d("mContext.isFinishing(),not show popWin");
                return;
            }
            int y = offsetY;
            // With TOP gravity, the y offset is measured from the content view's top on screen
            // rather than the screen's top: offsetY 20 with the content at y 75 shows at 95.
            if ((gravity & Gravity.TOP) == Gravity.TOP) {
                int[] position = new int[2];
                v.getLocationOnScreen(position);
                y += position[1];
            }
            popWin.showAtLocation(v, gravity, offsetX, y);
        } else {
            KLog.d("v is null or token is null,not show popWin");
            // Detaches the content view so the retried showPopWin can add it to a new wrapper.
            mFloatLayout.removeAllViews();
            handler.sendEmptyMessageDelayed(MSG_RETRY_SHOW, 1000);
        }
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates it, so this object
     * must be built on a thread that has one, normally the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_DISMISS_DELAY:
                    close();
                    break;
                case MSG_RETRY_SHOW:
                    show(widthUI, heightUI, autoDissUI);
                    break;
            }
        }
    };

    private void dismmisPopWin() {
        if (popWin != null) {
            popWin.dismiss();
            popWin = null;
        }
    }
}
