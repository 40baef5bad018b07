/*
 * Lists AlbumContentBean items for an album, choosing the row type once from the type passed to
 * the constructor. Type 1 uses the grid item layout. Any other value uses the audio item layout
 * with CommAudioItemViewHolder. All rows in one adapter share that single choice, and viewType is
 * ignored.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.AlbumContentBean;
import com.elnenix.yangfan.ui.viewholder.AlbumGridViewHolder;
import com.elnenix.yangfan.ui.viewholder.CommAudioItemViewHolder;

/**
 * @Description: 视频流合集详情列表适配器
 */
public class AlbumContentListAdpter2 extends RecyclerArrayAdapter<AlbumContentBean> {

    private String mAlbumId;
    private int mAudioType;

    public AlbumContentListAdpter2(Context context, String id, int type) {
        super(context);
        mAlbumId = id;
        mAudioType = type;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        if (mAudioType == 1) {
            return new AlbumGridViewHolder(parent, R.layout.album_content_item_layout, mAlbumId);

        } else {

            return new CommAudioItemViewHolder(parent, R.layout.album_content_item_audio_layout, mAlbumId);
        }
    }


}
