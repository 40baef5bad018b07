/*
 * Text view that always reports itself focused, so a marquee ellipsize setting keeps scrolling
 * even while the view holds no input focus.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * 滚动的TextView组件。默认单行文本的跑马灯样式。
 *
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context) {
        super(context);
    }

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MarqueeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean isFocused() {
        return true;//(重写的方法)总是返回true
    }
}
