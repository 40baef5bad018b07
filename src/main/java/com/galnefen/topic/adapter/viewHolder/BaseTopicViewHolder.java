/*
 * Abstract base for the topic view holders: it fixes the bound item type to MsgBean and allows
 * construction either from an inflated view or from a parent plus a layout resource.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.topic.http.bean.MsgBean;

/**
 * 基类的ViewHolder
 */
public abstract class BaseTopicViewHolder extends BaseViewHolder<MsgBean> {

    public BaseTopicViewHolder(View itemView) {
        super(itemView);
    }

    public BaseTopicViewHolder(ViewGroup parent, int resid) {
        super(parent, resid);
    }
}
