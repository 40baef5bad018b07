/*
 * Lists VideoBean items in VideoIssueViewHolder rows and passes the current URL into each row when
 * it is bound. Changing that URL through setCurUrl rebinds every row.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.viewholder.VideoIssueViewHolder;

public class VideoIssueAdapter extends RecyclerArrayAdapter<VideoBean> {

    /**
     * Given to each bind call together with the row's VideoBean.
     */
    private String mCurUrl;

    public VideoIssueAdapter(Context context, String mCurUrl) {
        super(context);
        this.mCurUrl = mCurUrl;
    }

    public void setCurUrl(String mCurUrl) {
        this.mCurUrl = mCurUrl;
        // Every visible row is rebound so each gets the new URL.
        notifyDataSetChanged();
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new VideoIssueViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        VideoIssueViewHolder viewHolder = (VideoIssueViewHolder) holder;
        VideoBean bean = getItem(position);

        viewHolder.bindIssueData(bean, mCurUrl);
    }


}
