package com.elnenix.yangfan.component.wheelview.adapter;

import android.content.Context;

/**
 * Wheel items from a string array, each followed by an optional label (e.g. a unit); a null label
 * shows the items alone.
 */
public class StringWheelAdapter {

    private final String[] mItems;
    private final String mLabel;

    public StringWheelAdapter(Context context, String[] items, String label) {
        mItems = items;
        mLabel = label;
    }

    public int getItemsCount() {
        return mItems == null ? 0 : mItems.length;
    }

    /** null outside 0..count-1. */
    public String getItemText(int index) {
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        return mLabel == null ? mItems[index] : mItems[index] + mLabel;
    }
}
