package com.elnenix.yangfan.component;

import android.view.View;

import java.util.List;

/**
 * Supplies the stacked views of a CommonHeaderView, one per item of the list, in list order.
 */
public abstract class CommonHeaderViewAdapter<T> {

    private final List<T> mItems;

    public CommonHeaderViewAdapter(List<T> items) {
        mItems = items;
    }

    public int getCount() {
        return mItems == null ? 0 : mItems.size();
    }

    public T getItem(int position) {
        return mItems.get(position);
    }

    /**
     * The view shown at position; headerView is the parent it will be added to.
     */
    public abstract View getView(CommonHeaderView headerView, int position, T item);
}
