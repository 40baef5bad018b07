/*
 * Extends DWebView so that, while ignoreTouchCancel(true) is in effect, ACTION_CANCEL events are
 * reported as consumed and never reach the web view. All other events pass through unchanged.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import wendu.dsbridge.DWebView;

public class TouchableWebView extends DWebView {
    boolean mIgnoreTouchCancel;
    public TouchableWebView(Context context) {
        super(context);
    }

    public TouchableWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void ignoreTouchCancel(boolean state){
        mIgnoreTouchCancel = state;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The OR short-circuits, so an ignored cancel returns true without calling
        // super.onTouchEvent.
        return (event.getAction() == MotionEvent.ACTION_CANCEL && mIgnoreTouchCancel) || super.onTouchEvent(event);
    }
}
