/*
 * Supplies ChannelBean items to a RecyclerArrayAdapter list, creating one
 * BroadcastRelativedViewHolder per row from the parent view group; binding each item is left to
 * that holder.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.viewholder.BroadcastRelativedViewHolder;

public class BroadcastRelativedAdapter extends RecyclerArrayAdapter<ChannelBean> {

    private Context mContext;

    public BroadcastRelativedAdapter(Context context) {

        super(context);
        this.mContext = context;
    }

    @Override
    public BroadcastRelativedViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {

        return new BroadcastRelativedViewHolder(parent);
    }
}
