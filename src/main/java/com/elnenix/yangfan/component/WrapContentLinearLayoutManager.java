/*
 * Adds nothing of its own: each constructor passes its arguments unchanged to the topic library's
 * WrapContentLinearLayoutManager.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's name for the topic library's crash-safe linear layout manager.
 */
public class WrapContentLinearLayoutManager extends com.galnefen.topic.component.WrapContentLinearLayoutManager {

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * The form RecyclerView uses when this class is named in an XML layoutManager attribute.
     */
    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }
}
