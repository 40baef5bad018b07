/*
 * Typed adapter over AskMediaGroupBean items that builds an AskMediaGroupViewHolder for every view
 * type. Binding is left to RecyclerArrayAdapter, since no bind method is overridden here.
 */
package com.elnenix.yangfan.askhelp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.askhelp.bean.AskMediaGroupBean;
import com.elnenix.yangfan.askhelp.viewholder.AskMediaGroupViewHolder;

public class AskMediaGroupAdapter extends RecyclerArrayAdapter<AskMediaGroupBean>{
    public AskMediaGroupAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AskMediaGroupViewHolder(parent);
    }
}
