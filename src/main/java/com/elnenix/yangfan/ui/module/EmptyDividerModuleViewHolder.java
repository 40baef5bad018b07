/*
 * A blank spacer module that inflates a fixed layout and never loads a cache or requests data.
 * hasData is always false, so isShowTitle never shows a title for it.
 */
package com.elnenix.yangfan.ui.module;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnBean;

/**
 * 首页模块，分隔空白
 */
public class EmptyDividerModuleViewHolder extends BaseModuleViewHolder {

    public EmptyDividerModuleViewHolder() {
        // mContext is null, so createView inflates with the parent's context and getTitleView
        // returns null for this module.
        super(null, new ColumnBean(), null);
    }

    @Override
    protected View createView(ViewGroup parent) {
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.empty_divider_module_view, parent, false);
    }

    @Override
    public void loadCache() {

    }

    @Override
    protected void requestData() {

    }

    @Override
    protected boolean hasData() {
        return false;
    }
}
