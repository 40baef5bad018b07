/*
 * Shows a live programme's videos as a single RecyclerView row that holds a nested three-column
 * grid of 16:9 cover cards. setVideoList fills the outer adapter's list, and binding that one row
 * hands the same list to the inner grid adapter, which draws one card per video. The selected
 * index is a field of the outer adapter that both adapters read and write.
 * setLiveVideoListSelectedIdx changes it from outside. A tap on a card changes it only when the
 * registered Callback accepts the switch.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.WrapHeightGridLayoutManager;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramLiveVideoBean;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LiveDetailAllListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int ITEM_VIEW_TYPE_VIDEO_LIST = 1;

    private Context              mContext;
    private LayoutInflater       layoutInflater;
    /**
     * setVideoList clears and refills this list in place rather than replacing it. The grid
     * adapter keeps this same reference, so it always reads the current contents.
     */
    private List<ProgramLiveVideoBean> liveVideoBeanList = new CopyOnWriteArrayList<>();
    /**
     * Grid position of the video marked as playing. The grid's bind reads it, and
     * setLiveVideoListSelectedIdx or an accepted click writes it.
     */
    private int liveVideoListSelectedIdx = 0;
    private Callback callback;

    public LiveDetailAllListAdapter(Context context) {
        this.mContext = context;
        layoutInflater = LayoutInflater.from(context);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    /**
     * There is only ever one outer row, so notifying position 0 rebinds it. That rebind hands the
     * list to the grid again and redraws every cell against the new index.
     */
    public void setLiveVideoListSelectedIdx(int idx) {
        this.liveVideoListSelectedIdx = idx;
        notifyItemChanged(0);
    }

    public boolean hasExtraGridData() {
        return liveVideoBeanList != null && liveVideoBeanList.size() > 0;
    }

    /**
     * Clearing and refilling happen under one lock. A null argument leaves the list empty, which
     * drops getItemCount to 0 and removes the grid row.
     */
    public void setVideoList(List<ProgramLiveVideoBean> liveVideoBeans) {
        synchronized (this) {
            liveVideoBeanList.clear();
            if (liveVideoBeans != null) {
                liveVideoBeanList.addAll(liveVideoBeans);
            }

            notifyDataSetChanged();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case ITEM_VIEW_TYPE_VIDEO_LIST:
                holder = new VideoListViewHolder(layoutInflater.inflate(R.layout.livedetail_all_videolist_item,
                        parent, false));
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Each rebind of the row passes the shared list to the grid adapter, which then refreshes
        // all of its cells.
        if (holder instanceof VideoListViewHolder) {
            ((VideoListViewHolder) holder).gridAdapter.setVideoListData(liveVideoBeanList);
        }
    }

    @Override
    public int getItemCount() {
        // The whole grid is one row. For example, 12 videos give a count of 1, and an empty list
        // gives 0.
        return hasExtraGridData() ? 1 : 0;
    }

    @Override
    public int getItemViewType(int position) {
        return ITEM_VIEW_TYPE_VIDEO_LIST;
    }

    private class VideoListViewHolder extends RecyclerView.ViewHolder {
        RecyclerView videoListGridView;
        VideoListGridAdapter gridAdapter;

        VideoListViewHolder(@NonNull View itemView) {
            super(itemView);
            videoListGridView = (RecyclerView)itemView.findViewById(R.id.swipe_target);
            // Three columns per row, matching the division by 3 used for the cover width in
            // VideoListGridAdapter.
            WrapHeightGridLayoutManager wrapHeightGridLayoutManager = new WrapHeightGridLayoutManager(itemView.getContext(),3);
            wrapHeightGridLayoutManager.setMyRecyclerView(videoListGridView);
            videoListGridView.setLayoutManager(wrapHeightGridLayoutManager);
            gridAdapter = new VideoListGridAdapter(itemView.getContext());
            videoListGridView.setAdapter(gridAdapter);
        }
    }

    private class VideoListGridAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        private int coverImgWidth = 0, coverImgHeight = 0;
        private List<ProgramLiveVideoBean> videoBeanList;

        VideoListGridAdapter(Context context) {
            // Cover width is the screen width minus 12 dp on each side, split into three. For
            // example, a 1080 px screen at density 3 gives (1080 - 72) / 3 = 336 px wide, and 336
            // * 9 / 16 = 189 px high. Integer division drops any remainder.
            int deviceWidth = CommonUtil.getDeviceSize(context).x;
            int outOffsetSpace = CommonUtil.dp2px(context, 12) * 2;
            // three covers per row, 16:9
            coverImgWidth = (deviceWidth - outOffsetSpace) / 3;
            coverImgHeight = coverImgWidth * 9 / 16;
        }

        void setVideoListData(List<ProgramLiveVideoBean> videoBeanList) {
            this.videoBeanList = videoBeanList;
            notifyDataSetChanged();
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            return new VideoViewHolder(layoutInflater.inflate(R.layout.livedetail_videolist_video_item, parent,
                    false));
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            VideoViewHolder holderView = (VideoViewHolder) holder;

            ProgramLiveVideoBean videoBean = videoBeanList.get(position);
            String coverImgUrl = videoBean.getStills();
            String videoName = videoBean.getLiveName();
            // Setting the cover container's height up front keeps every cell 16:9 before the image
            // arrives. The image URL is requested at the computed cover width.
            ViewGroup.LayoutParams coverRlLayoutParams = holderView.coverRl.getLayoutParams();
            coverRlLayoutParams.height = coverImgHeight;
            holderView.coverRl.setLayoutParams(coverRlLayoutParams);
            holderView.coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(coverImgUrl, coverImgWidth),
                    coverImgWidth, coverImgHeight);

            holderView.videoNameTv.setText(videoName);

            // Only the cell at the selected index shows the playing icon and selected text. The
            // else branch resets recycled holders that were showing them before.
            if (liveVideoListSelectedIdx == position) {
                holderView.playingIconIv.setVisibility(View.VISIBLE);
                holderView.videoNameTv.setSelected(true);
            } else {
                holderView.playingIconIv.setVisibility(View.GONE);
                holderView.videoNameTv.setSelected(false);
            }
            // The position is stored as a tag so that the listener reads the index of the cell
            // that was actually tapped.
            holderView.clickView.setTag(Integer.valueOf(position));
            holderView.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    int tag = (Integer) view.getTag();
                    // Tapping the cell that is already selected does nothing. With no callback
                    // set, or when the callback returns false, the selection stays unchanged, so
                    // the host can refuse a switch.
                    if (liveVideoListSelectedIdx != tag) {
                        if (callback != null) {
                            boolean isAccept = callback.onLiveVideoSwitch(videoBeanList.get(tag), tag);
                            if (isAccept) {
                                KLog.i("点击选中：" + tag);
                                liveVideoListSelectedIdx = tag;
                                // A full refresh is needed because both the old and the new cell
                                // change their icon state.
                                notifyDataSetChanged();
                            }
                        }
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return videoBeanList == null ? 0 : videoBeanList.size();
        }
    }

    private class VideoViewHolder extends RecyclerView.ViewHolder {
        View                        coverRl;
        GlideImageView              coverIv;
        View                        playingIconIv;
        View                        clickView;
        TextView                    videoNameTv;

        VideoViewHolder(@NonNull View itemView) {
            super(itemView);
            coverRl = itemView.findViewById(R.id.cover_rl);
            coverIv = (GlideImageView)itemView.findViewById(R.id.cover_iv);
            playingIconIv = itemView.findViewById(R.id.playing_icon_iv);
            clickView = itemView.findViewById(R.id.click_view);
            videoNameTv = (TextView)itemView.findViewById(R.id.video_name_tv);
        }
    }

    /**
     * The host is told which video and index were tapped. Returning true moves the selection to
     * that index, and returning false keeps the current one.
     */
    public interface Callback {
        boolean onLiveVideoSwitch(ProgramLiveVideoBean liveVideoBean, int idx);
    }
}
