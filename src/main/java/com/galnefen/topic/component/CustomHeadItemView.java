/*
 * Header item for a RecyclerArrayAdapter that places an existing view inside a new FrameLayout
 * each time the adapter creates the item. Binding does nothing, so the header's content is
 * whatever the caller put into that view.
 */
package com.galnefen.topic.component;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.galnefen.topic.R;

public class CustomHeadItemView implements RecyclerArrayAdapter.ItemView {

    private View mHeaderView;

    public CustomHeadItemView(View headerView){
        KLog.d();
        this.mHeaderView = headerView;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        KLog.d();

        // A fresh holder is inflated on every create, and the same header view moves into the
        // newest one.
        FrameLayout holder = (FrameLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.topic_custom_head_item_view, parent, false);
        if(mHeaderView != null){

            //先清除原父布局中的子view
            ViewParent viewparent = mHeaderView.getParent();
            // Android throws if a view with a parent is added elsewhere. Note that removeAllViews
            // clears every child of the old parent, not just the header.
            if(viewparent != null && viewparent instanceof ViewGroup){
                ViewGroup p = (ViewGroup)viewparent;
                p.removeAllViews();
            }
            holder.addView(mHeaderView);
        }
        // With a null header view, the holder is returned empty.
        return holder;
    }

    @Override
    public void onBindView(View headerView) {

    }
}
