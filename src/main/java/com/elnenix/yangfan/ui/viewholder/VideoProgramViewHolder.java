/*
 * Shows one programme in a live channel's schedule: its cover, title and date, plus a state icon
 * for the programme whose id matches the focus id. The focus id is fixed when the holder is built,
 * so setData only compares against it. Changing the highlighted programme therefore needs holders
 * built with the new id.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * 视频 直播频道节目单 ViewHolder
 */
public class VideoProgramViewHolder extends BaseViewHolder<VideoBean> {
    @BindView(R.id.program_cover)
    GlideImageView programCover;
    @BindView(R.id.program_state)
    BImageView programState;
    @BindView(R.id.program_title)
    TextView programTitle;
    @BindView(R.id.program_date)
    TextView programDate;

    /**
     * Id of the highlighted programme. When it is null or empty, no row shows the state icon.
     */
    private String mFocusId;

    public VideoProgramViewHolder(ViewGroup parent,String focusId) {
        super(parent, R.layout.video_detail_program_item_view);
        ButterKnife.bind(this, itemView);
        mFocusId = focusId;
    }

    @Override
    public void setData(VideoBean data) {
        super.setData(data);
        // The cover is requested at the item's width and height from dimension resources rather
        // than at its natural size.
        programCover.loadImageUrl(data.getStills(),
                getContext().getResources().getDimensionPixelOffset(R.dimen.issue_item_width),
                getContext().getResources().getDimensionPixelOffset(R.dimen.issue_item_height));

        programTitle.setText(data.getName());
        // The display time is read with the pattern yyyyMMddHHmmss and shown as year, month and
        // day joined by dots, dropping the time of day.
        programDate.setText(DateUtil.getNewFormatDateString(data.getDisplayTime(),"yyyyMMddHHmmss","yyyy.MM.dd"));
        // Both branches set the visibility so a recycled row never keeps the icon from an earlier
        // programme.
        if(!TextUtils.isEmpty(mFocusId) && mFocusId.equals(data.getId())){
            programState.setVisibility(View.VISIBLE);
        }else{
            programState.setVisibility(View.GONE);
        }
    }
}
