/*
 * Header item for the album list that shows a cover image and an optional description. The
 * constructor and update only store the values, while showView pushes them into the views. The
 * views exist only after onCreateView has inflated the layout and bound the fields through
 * ButterKnife. Before that, update just keeps the data for the later onBindView.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;

public class AlbumHeaderItemView implements RecyclerArrayAdapter.ItemView{
    private Context mContext;
    @BindView(R.id.cover_bg)
    GlideImageView coverBg;
    @BindView(R.id.album_desc)
    TextView albumDesc;
    private String mCover;
    private String mAlbumDesc;
    /**
     * Set by onCreateView; update checks it because the bound fields are still null before
     * inflation, and showView would fail on them.
     */
    private boolean mIsCreate = false;    //view创建完成标志

    public AlbumHeaderItemView(Context context,String cover,String desc) {
        mContext = context;
        mCover = cover;
        mAlbumDesc = desc;
    }

    public void update(String cover,String desc) {
        mCover = cover;
        mAlbumDesc = desc;
        if (mIsCreate) {
            showView();
        }
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        mIsCreate = true;
        View view = LayoutInflater.from(mContext).inflate(R.layout.single_pic_album,
                parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onBindView(View headerView) {
        showView();
    }

    private void showView() {
        int deviceWidth = CommonUtil.getDeviceSize(mContext).x;
        // An empty cover skips the load, so whatever image the view already held stays.
        if (!TextUtils.isEmpty(mCover)) {
            coverBg.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(mCover, deviceWidth));
        }

        // An empty description is hidden with GONE, so it takes no space in the header.
        if(!TextUtils.isEmpty(mAlbumDesc)){
            albumDesc.setText(mAlbumDesc);
            albumDesc.setVisibility(View.VISIBLE);
        }else{
            albumDesc.setVisibility(View.GONE);
        }
    }

}
