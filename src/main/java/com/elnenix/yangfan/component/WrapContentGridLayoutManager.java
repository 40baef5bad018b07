/*
 * Adds nothing of its own: each constructor passes its arguments unchanged to the topic library's
 * WrapContentGridLayoutManager, so all behaviour is the superclass's.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the topic library's crash-safe grid layout manager.
 */
public class WrapContentGridLayoutManager extends com.galnefen.topic.component.WrapContentGridLayoutManager {

    public WrapContentGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    public WrapContentGridLayoutManager(Context context, int spanCount, int orientation, boolean reverseLayout) {
        super(context, spanCount, orientation, reverseLayout);
    }

    /**
     * The form RecyclerView uses when this class is named in an XML layoutManager attribute.
     */
    public WrapContentGridLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
