/*
 * Looks up the views of a video list item once and exposes them as public fields, so the adapter
 * sets cover, name, play icon, duration, view count and time itself. It has no binding logic of
 * its own.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.elnenix.yangfan.R;

public class VideoViewHolder extends RecyclerView.ViewHolder {

    public RelativeLayout imgRl;
    public GlideImageView coverIv;
    public TextView videoNameTv;
    public ImageView playIconIv;
    public TextView durationTv;
    public TextView viewCntTv;
    public TextView videoBuildTime;

    /**
     * Each field stays null if the inflated layout lacks its id, because findViewById returns null
     * in that case.
     */
    public VideoViewHolder(final View itemView) {
        super(itemView);

        imgRl = itemView.findViewById(R.id.img_rl);
        coverIv = itemView.findViewById(R.id.cover_iv);
        videoNameTv = itemView.findViewById(R.id.video_name_tv);
        playIconIv = itemView.findViewById(R.id.play_iv);
        durationTv = itemView.findViewById(R.id.duration_tv);
        viewCntTv = itemView.findViewById(R.id.view_cnt_tv);
        videoBuildTime = itemView.findViewById(R.id.video_time);
    }
}
