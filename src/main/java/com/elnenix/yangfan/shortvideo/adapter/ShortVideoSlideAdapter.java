/*
 * Feeds a RecyclerView with column content items, binding each through a ShortVideoSlideViewHolder
 * from the VideoBean stored inside it. setData replaces the whole list and addData appends to it,
 * and both ignore null or empty input. The click callback and scene value set beforehand are
 * passed to each bind, while the back-icon flag is fixed at construction and handed to each new
 * view holder.
 */
package com.elnenix.yangfan.shortvideo.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.shortvideo.ui.VideoInfoView;
import com.elnenix.yangfan.shortvideo.viewholder.ShortVideoSlideViewHolder;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class ShortVideoSlideAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<ColumnContentBean> videoBeans;

    private Context mContext;
    private VideoInfoView.onVideoInfoViewClickCallBack videoInfoViewClickCallBack;

    /**
     * Passed unchanged to bindData; setScene does not notify, so holders already bound keep the
     * old value until they are rebound.
     */
    private int scene = 0;
    private int backIconVisible;

    public ShortVideoSlideAdapter(Context context, int backIconVisible) {
        this.mContext = context;
        // Copy-on-write list: each clear or addAll copies the backing array, so a reader sees
        // either the old or the new contents.
        videoBeans = new CopyOnWriteArrayList<>();
        setBackIconVisible(backIconVisible);
    }

    public void setVideoInfoViewClickCallBack(VideoInfoView.onVideoInfoViewClickCallBack callBack) {
        this.videoInfoViewClickCallBack = callBack;
    }

    public int getScene() {
        return scene;
    }

    public void setScene(int scene) {
        this.scene = scene;
    }

    public void setData(List<ColumnContentBean> videoBeanList) {
        // A null or empty list leaves the current items in place instead of clearing them.
        if (videoBeanList != null && videoBeanList.size() > 0) {
            videoBeans.clear();
            videoBeans.addAll(videoBeanList);
            notifyDataSetChanged();
        }
    }

    public void addData(List<ColumnContentBean> videoBeanList) {
        if (videoBeanList != null && videoBeanList.size() > 0) {
            // The insert position is taken before addAll, e.g. 20 items plus 5 new ones notifies
            // range start 20, count 5.
            int positionStart = getItemCount();
            videoBeans.addAll(videoBeanList);
            notifyItemRangeInserted(positionStart, videoBeanList.size());
        }
    }

    private int getBackIconVisible() {
        return backIconVisible;
    }

    private void setBackIconVisible(int backIconVisible) {
        this.backIconVisible = backIconVisible;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // viewType is ignored; every row uses the same holder type.
        return new ShortVideoSlideViewHolder(parent, getBackIconVisible());
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ColumnContentBean columnBean = videoBeans.get(position);
        VideoBean beanData = columnBean.getContentBean(VideoBean.class);
        // Items without VideoBean content are left unbound, so a recycled holder keeps what it
        // showed before.
        if (beanData != null) {
            ShortVideoSlideViewHolder slideViewHolder = (ShortVideoSlideViewHolder) holder;
            slideViewHolder.bindData(mContext, beanData, videoInfoViewClickCallBack, scene);
        }
    }

    @Override
    public int getItemCount() {
        return videoBeans == null ? 0 : videoBeans.size();
    }
}
