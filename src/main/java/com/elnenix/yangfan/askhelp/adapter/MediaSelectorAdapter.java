/*
 * Creates a MediaSectorViewHolder for every view type. No bind override exists here, so binding
 * falls to BaseRecyclerViewAdapter's own OnBindViewHolder.
 */
package com.elnenix.yangfan.askhelp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.askhelp.viewholder.MediaSectorViewHolder;

public class MediaSelectorAdapter extends BaseRecyclerViewAdapter{
    public MediaSelectorAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new MediaSectorViewHolder(parent);
    }
}
