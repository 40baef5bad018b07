/*
 * Holds the view shown when a collection list has no content, with no binding logic.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;

/**
 * 用于收藏内容为空时的视图
 */

public class EmptyCollectViewHolder extends BaseViewHolder {
    public EmptyCollectViewHolder(View itemView) {
        super(itemView);
    }
}
