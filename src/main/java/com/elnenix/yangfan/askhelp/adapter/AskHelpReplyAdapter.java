/*
 * Adapter for reply rows. setEvalDate stores three values shared by every row, and each bind
 * passes them together with the row's PoliticsReplyBean to AskHelpReplyViewHolder. Until
 * setEvalDate is called, rows bind with empty ids and the flag off.
 */
package com.elnenix.yangfan.askhelp.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.base.BaseRecyclerViewAdapter;
import com.elnenix.yangfan.askhelp.bean.PoliticsReplyBean;
import com.elnenix.yangfan.askhelp.viewholder.AskHelpReplyViewHolder;

/**
 * 政民互动回复
 */
public class AskHelpReplyAdapter extends BaseRecyclerViewAdapter {

    private String politicsId = "";
    private String userId = "";
    private boolean isShowEval = false;

    public AskHelpReplyAdapter(Context context) {
        super(context);
    }

    /**
     * The values are read only at bind time, so rows already bound keep the old values until they
     * are rebound.
     */
    public void setEvalDate(String politicsId, String userId, boolean showEval){
        this.politicsId = politicsId;
        this.userId = userId;
        this.isShowEval = showEval;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new AskHelpReplyViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        super.OnBindViewHolder(holder, position);
        // Every item must be a PoliticsReplyBean, otherwise this cast throws ClassCastException.
        PoliticsReplyBean bean = (PoliticsReplyBean)getItem(position);
        ((AskHelpReplyViewHolder)holder).bindAskHelpReplyViewHolder(mContext, politicsId, bean, userId, isShowEval);
    }
}
