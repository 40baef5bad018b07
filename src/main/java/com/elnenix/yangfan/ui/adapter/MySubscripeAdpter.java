/*
 * Lists ChannelBean items, and every row is a MyAttenViewHolder that gets the listener passed to
 * this adapter's constructor, whatever the view type.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.viewholder.MyAttenViewHolder;

public class MySubscripeAdpter  extends RecyclerArrayAdapter<ChannelBean> {
    private SubscribeListener mListener;
    public MySubscripeAdpter(Context context,SubscribeListener listener) {
        super(context);
        mListener=listener;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MyAttenViewHolder(parent,mListener);
    }



    /**
     * Handed on to each view holder; the adapter never calls it itself.
     */
    public interface SubscribeListener{
        void subsribe(String mediaId,int type);
    }
}
