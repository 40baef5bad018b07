/*
 * Shows one audio entry of an album as a row with its name and formatted length. Tapping the row
 * opens audio playback for that entry within its album.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumContentBean;

/**
 * <p/>
 * 普通强声音专辑item ViewHolder
 */
public class CommAudioItemViewHolder extends BaseViewHolder<AlbumContentBean> {
    private TextView nameTv;
    private TextView timeTv;
    private AlbumContentBean mData;
    private String mAlbumId;

    public CommAudioItemViewHolder(ViewGroup parent, int layoutRes, String albumId) {
        super(parent, layoutRes);
        mAlbumId = albumId;
        nameTv = (TextView) itemView.findViewById(R.id.title_tv);
        timeTv = (TextView) itemView.findViewById(R.id.time_tv);
        // The listener is set once and reads mData at tap time, so it always uses the most
        // recently bound entry. A tap before any bind does nothing.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mData != null) {
                    // 通过专辑ID，内容ID跳转到音频播放
                    GotoActivityHelper.gotoPlayAudioActivityFromAlbum(getContext(), mData.getId(), mAlbumId);
                }
            }
        });
    }

    @Override
    public void setData(AlbumContentBean audioDetailBean) {
        super.setData(audioDetailBean);
        mData = audioDetailBean;
        nameTv.setText(audioDetailBean.getName());
        String formatSecond2HHMMSS = DateUtil.formatSec2HHMMSS(audioDetailBean.getvLength(), false);
        // The length is formatted as hours, minutes and seconds and placed into the
        // album_media_time format string.
        timeTv.setText(String.format(getContext().getString(R.string.album_media_time), formatSecond2HHMMSS));
    }
}
