/*
 * Takes over a drag that starts inside a bound TouchableWebView and forwards the rest of the
 * gesture to it directly. preventParentTouchEvent binds the web view; the first ACTION_MOVE is
 * then intercepted, and onTouchEvent feeds every later event to the web view until a non-move
 * event ends it. The binding is cleared at that point, so it lasts one gesture and must be renewed
 * for the next.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.tencent.smtt.sdk.WebView;

public class ParentViewOnViewPager extends LinearLayout {
    private TouchableWebView mDispatchWebView;

    public ParentViewOnViewPager(Context context) {
        super(context);
    }

    public ParentViewOnViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ParentViewOnViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void preventParentTouchEvent(WebView mWebView) {
        // The cast throws ClassCastException if the WebView passed in is not a TouchableWebView.
        this.mDispatchWebView = (TouchableWebView) mWebView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (ev.getAction() == MotionEvent.ACTION_MOVE && mDispatchWebView != null) {
            // Intercepting sends the child a cancel event, so the web view's flag is set before
            // intercepting.
            mDispatchWebView.ignoreTouchCancel(true);
            return true;
        }
        return false;

    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mDispatchWebView != null) {
            // Any non-move event, typically up or cancel, resets the flag, forwards the event and
            // drops the binding.
            if (event.getAction() != MotionEvent.ACTION_MOVE) {
                mDispatchWebView.ignoreTouchCancel(false);
                mDispatchWebView.onTouchEvent(event);
                mDispatchWebView = null;
            } else {
                mDispatchWebView.onTouchEvent(event);
            }
            return true;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
