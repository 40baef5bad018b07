/*
 * Empty-state item for a RecyclerArrayAdapter. It inflates a no-data layout and, on each bind,
 * sets its height to the larger of a height the listener supplies and a default dimension, so the
 * empty view fills at least the default height.
 */
package com.galnefen.topic.component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;

/**
 * 空页面封装
 */

public class CustomEmptyItemView implements RecyclerArrayAdapter.ItemView {
    private OnItemViewBindLinstener mListener;
    private Context mContext;

    public CustomEmptyItemView( Context context,  OnItemViewBindLinstener listener) {
        this.mContext = context;
        this.mListener = listener;

    }

    @Override
    public View onCreateView( ViewGroup parent) {
        return LayoutInflater.from(this.mContext).inflate(R.layout.topic_swipe_nodata_layout, parent, false);
    }

    @Override
    public void onBindView( View headerView) {
        // 高度取外部视图高度与默认高度中的较大值
        int defaultHeight = mContext.getResources().getDimensionPixelOffset(R.dimen.empty_view_default_height);

        // Asked on every bind, so a change in the listener's height shows up the next time the
        // item is bound.
        int viewHeight = mListener.getViewHeight();

        KLog.d("viewHeight : " + viewHeight + " defaultHeight : " + defaultHeight);

        // Example: listener height 300 px and default 500 px gives 500; a listener height of 800
        // gives 800.
        int realHeight = viewHeight > defaultHeight ? viewHeight : defaultHeight;

        ViewGroup.LayoutParams viewParams = headerView.getLayoutParams();
        viewParams.height = realHeight;

        headerView.setLayoutParams(viewParams);

    }


}
