/*
 * Creates VideoProgramViewHolder rows for VideoBean items and gives each holder the focus id fixed
 * at construction.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.VideoProgramViewHolder;

public class VideoProgramAdapter extends RecyclerArrayAdapter<VideoBean> {

    /**
     * Has no setter, so every holder gets the id passed to the constructor.
     */
    private String mFocusId;

    public VideoProgramAdapter(Context context, String focusId) {
        super(context);
        mFocusId = focusId;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoProgramViewHolder(parent, mFocusId);
    }

}
