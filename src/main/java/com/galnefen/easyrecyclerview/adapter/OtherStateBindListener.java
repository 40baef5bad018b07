package com.galnefen.easyrecyclerview.adapter;

import android.view.View;

/**
 * Hooks for the state view of an EasyRecyclerView. The state is one of
 * EasyRecyclerView.STATUS_EMPTY (1001), STATUS_ERROR (1002) and STATUS_PROGRESS (1003).
 */
public interface OtherStateBindListener {

    void onBindView(OtherStateViewHolder holder, int state);

    /** True when a tap on the state view should reach onItemClick. */
    boolean clickable();

    void onItemClick(View view, int state);
}
