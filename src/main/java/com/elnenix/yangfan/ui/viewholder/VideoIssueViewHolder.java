/*
 * Binds one episode entry on a video detail page: the cover image, the duration, and the name,
 * which is marked selected when its play URL matches a given value. The constructor binds views
 * through ButterKnife and chooses the title's color list once. After that, bindIssueData can be
 * called again on each recycled holder.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.res.ColorStateList;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.content.res.AppCompatResources;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * 视频详情页 分期条目 ViewHolder
 */
public class VideoIssueViewHolder extends BaseViewHolder<VideoBean> {
    @BindView(R.id.issue_title)
    TextView issueTitle;
    @BindView(R.id.image_cover)
    GlideImageView mImageCover;
    @BindView(R.id.time)
    TextView mTime;

    public VideoIssueViewHolder(ViewGroup parent) {
        super(parent, R.layout.video_detail_issue_item_view);
        ButterKnife.bind(this, itemView);

        // The title color is a ColorStateList, so the selected state set in bindIssueData changes
        // the shown color. In night mode a different list is used.
        ColorStateList stateList = AppCompatResources.getColorStateList(getContext(), R.color.issue_title_color);
        ColorStateList titleColor = stateList;
        if (CommonUtil.checkIsNightMode()) {
            stateList = AppCompatResources.getColorStateList(getContext(), R.color.video_detail_issue_title_night);
            titleColor = stateList;
        }
        issueTitle.setTextColor(titleColor);
    }

    public void bindIssueData(VideoBean dataBean, String mCurrentVideoId) {

        mImageCover.loadImageUrl(dataBean.getStills());
        mTime.setText(DateUtil.formatSec2HHMMSS(dataBean.getvLength(), false));

        issueTitle.setText(dataBean.getName());

        // The given value is compared with the play URL, not with an id, and an empty value leaves
        // every entry unselected. Both branches set the state so that a recycled entry never keeps
        // an earlier selection.
        if (!TextUtils.isEmpty(mCurrentVideoId) && mCurrentVideoId.equals(dataBean.getPlayUrl())) {
            issueTitle.setSelected(true);
        } else {
            issueTitle.setSelected(false);
        }
    }
}
