/*
 * Shows one related video or audio entry with its title, channel, display time and an optional
 * still image, and opens the matching player screen on tap. The resource type is fixed per holder
 * in the constructor: 2 shows the audio tags and routes clicks to the audio player, any other
 * value to the video player. bindData stores the content id that onViewClicked later uses, so a
 * click before any bind does nothing.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.VideoBean;

public class RecommendItemViewHolder extends RecyclerView.ViewHolder {
    @BindView(R.id.recommend_title)
    TextView recommendTitle;
    @BindView(R.id.recommend_channel_name)
    TextView recommendChannelName;
    @BindView(R.id.recommend_date)
    TextView recommendDate;
    @BindView(R.id.recommend_parent)
    LinearLayout recommendParent;
    @BindView(R.id.audio_tag)
    BImageView audioTag;
    @BindView(R.id.recommend_icon)
    GlideImageView recommendIcon;
    @BindView(R.id.audio_icon_tag)
    ImageView audioIconTag;
    @BindView(R.id.icon_rl)
    RelativeLayout iconRl;
    /**
     * Empty until a non-null bean is bound; clicks are ignored while it is empty.
     */
    private String contentId = "";
    private int mResourceType;//资源类型，2-音频，其余为视频

    /**
     * Inflates the row without attaching it to the parent and binds the annotated fields right
     * away, so they are set before bindData runs.
     */
    public RecommendItemViewHolder(@NonNull ViewGroup viewGroup, int resourceType) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recommend_item_view,viewGroup,false));
        ButterKnife.bind(this,itemView);
        mResourceType = resourceType;
    }

    public void bindData(VideoBean videoBean) {
        // A null bean leaves the views and contentId from the previous bind unchanged.
        if(videoBean != null){
            contentId = videoBean.getId();
            recommendTitle.setText(videoBean.getName());
            // Both audio markers are shown only for resource type 2 and hidden otherwise, so a
            // recycled row never keeps stale markers.
            if(mResourceType == 2){
                audioTag.setVisibility(View.VISIBLE);
                audioIconTag.setVisibility(View.VISIBLE);
            }else{
                audioTag.setVisibility(View.GONE);
                audioIconTag.setVisibility(View.GONE);
            }
            recommendChannelName.setText(videoBean.getChannelName());
            recommendDate.setText(DateUtil.getComDateTimeStr(videoBean.getDisplayTime()));
            // With no still image the whole icon container is hidden; otherwise the still is
            // loaded resized to the recommend_icon_width dimension.
            if(TextUtils.isEmpty(videoBean.getStills())){
                iconRl.setVisibility(View.GONE);
            }else{
                iconRl.setVisibility(View.VISIBLE);
                recommendIcon.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(),
                        itemView.getContext().getResources().getDimensionPixelOffset(R.dimen.recommend_icon_width)));
            }
        }
    }

    /**
     * Chooses the audio or video player by the holder's resource type and passes the stored
     * content id.
     */
    @OnClick(R.id.recommend_parent)
    public void onViewClicked() {
        if(!TextUtils.isEmpty(contentId)){
            if(mResourceType == 2){
                GotoActivityHelper.gotoPlayAudioActivityFromDetailRelative(itemView.getContext(), contentId);
            }else{
                GotoActivityHelper.gotoPlayVideoActivityFromDetailRelative(itemView.getContext(), contentId);
            }
        }
    }
}
