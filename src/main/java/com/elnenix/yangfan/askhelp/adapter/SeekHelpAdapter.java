/*
 * Backs the SeekHelpFragment list. It inflates seekhelp_item_view into a SeekHelpViewHolder and
 * binds each SeekHelpBean row through it.
 */
package com.elnenix.yangfan.askhelp.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.askhelp.viewholder.SeekHelpViewHolder;

/**
 * 政民互动
 */
public class SeekHelpAdapter extends BaseRecyclerViewAdapter {

    public SeekHelpAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the row view itself.
        SeekHelpViewHolder seekHelpViewHolder = new SeekHelpViewHolder(LayoutInflater.from(parent.getContext()).inflate
                (R
                .layout.seekhelp_item_view, parent, false));
        return seekHelpViewHolder;
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        // The fragment fills this adapter only with SeekHelpBean rows from each page, which is
        // what makes the cast hold.
        SeekHelpBean seekHelpInfo = (SeekHelpBean)getItem(position);
        ((SeekHelpViewHolder)holder).bindSeekHelpViewHolder(mContext, seekHelpInfo);
    }
}
