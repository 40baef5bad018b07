/*
 * Base class for home-page module views used as RecyclerArrayAdapter item views. onCreateView
 * builds the view through the subclass and marks it created. onRefresh requests data right away if
 * the view exists; otherwise it sets a pending flag that onCreateView acts on. Subclasses supply
 * createView, requestData, hasData and loadCache, and report results through sendCacheCallBack and
 * sendRequestCallBack, which pass the column type, the holder and hasData to the callback.
 */
package com.elnenix.yangfan.ui.module;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ColumnBean;

/**
 * 首页模块ViewHolder基类
 */
public abstract class BaseModuleViewHolder implements RecyclerArrayAdapter.ItemView {

    protected Context mContext;
    private int mIndex;

    private boolean mIsCreat = false;
    private boolean mNeedRefresh = false;

    protected String mModuleId;
    protected ColumnBean mColumnBean;
    protected OnModuleInitFinishCallBack mCallBack;

    private int belong = 0;
    private boolean mHasTitle;
    private int mTitleMargin = 0;

    /**
     * bean must not be null, since its id is read here. A title is enabled only when the
     * show-title flag equals 1.
     */
    public BaseModuleViewHolder(Context context, ColumnBean bean, OnModuleInitFinishCallBack callBack){
        this.mContext = context;
        this.mColumnBean = bean;
        this.mModuleId = bean.getId();
        this.mCallBack = callBack;
        this.belong = bean.getBelong();
        mHasTitle = bean.getShowTitleFlg() == 1;
    }

    @Override
    public void onBindView(View view) {

    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // mIsCreat is set only after createView returns, so a pending refresh runs requestData
        // against views that already exist.
        View contentView = createView(parent);
        mIsCreat = true;
        if(mNeedRefresh){
            onRefresh();
        }
        return contentView;
    }


    public abstract void loadCache();

    /**
     * For example, onRefresh before creation sets the flag; the later onCreateView then calls
     * requestData exactly once and clears the flag.
     */
    public void onRefresh(){
        if(mIsCreat){
            mNeedRefresh = false;
            requestData();
        }else{
            mNeedRefresh = true;
        }
    }

    protected void sendCacheCallBack(){
        // With no callback or no bean, no notification is sent.
        if(mCallBack != null && mColumnBean != null){
            mCallBack.onModuleShowCache(mColumnBean.getType(), this, hasData());
        }
    }

    protected void sendRequestCallBack(){
        if(mCallBack != null && mColumnBean != null){
            mCallBack.onModuleRequestFinish(mColumnBean.getType(), this, hasData());
        }
    }

    protected abstract View createView(ViewGroup parent);

    protected abstract void requestData();

    protected abstract boolean hasData();

    public int getIndex() {
        return mIndex;
    }

    public void setIndex(int index) {
        this.mIndex = index;
    }

    public int getBelong() {
        return belong;
    }

    public void setBelong(int belong) {
        this.belong = belong;
    }

    /**
     * 是否显示标题
     */
    public boolean isShowTitle(){
        // A module with the title flag set still shows no title while it has no data.
        return mHasTitle && hasData();
    }

    /**
     * 获取模块标题view
     */
    public View getTitleView(RecyclerView parent){
        // Returns null for a holder built without a context or bean.
        if(mColumnBean == null || mContext == null){
            return null;
        }
        View titleView = LayoutInflater.from(mContext).inflate(R.layout.simple_module_title_view, parent, false);
        TextView moduleTitle = (TextView)titleView.findViewById(R.id.module_title);
        String title = mColumnBean.getName();
        moduleTitle.setText(title);
        return titleView;
    }

    public void setTitleMargin(int margin){
        this.mTitleMargin = margin;
    }

    public int getTitleMargin(){
        return this.mTitleMargin;
    }
}
