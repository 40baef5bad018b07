package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;

/**
 * @describe 用于空白视图
 *
 */
public class EmptyViewHolder extends BaseViewHolder {

    /**
     * Instantiates a new empty view holder.
     *
     * @param parent the parent
     */
    public EmptyViewHolder(ViewGroup parent) {
        // A bare blank View created from the parent's context serves as the row.
        super(new View(parent.getContext()));
    }
}
