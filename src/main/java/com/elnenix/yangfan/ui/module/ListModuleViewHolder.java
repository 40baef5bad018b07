/*
 * Placeholder module that builds no view and has neither cache nor request. Its hasData result
 * comes only from setHasData, so the owner controls whether the module counts as having data.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.elnenix.yangfan.http.bean.ColumnBean;

/**
 * 数据列表模块
 */
public class ListModuleViewHolder extends  BaseModuleViewHolder {
    /**
     * False until setHasData is called.
     */
    private boolean mHasData = false;
    public ListModuleViewHolder(Context mContext, ColumnBean mColumn, OnModuleInitFinishCallBack mCallBack) {
        super(mContext, mColumn, mCallBack);

    }

     @Override
    protected View createView(ViewGroup recyclerView) {

        return null;
    }

    @Override
    protected void requestData() {

    }

    @Override
    public void loadCache() {

    }

    @Override
    protected boolean hasData() {
        return mHasData;
    }

    public void setHasData(boolean hasData){
        this.mHasData = hasData;
    }

}
