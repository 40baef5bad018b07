/*
 * Binds one album entry into a two-column grid cell. The still image is sized to half the screen
 * width minus a margin, at a 16:9 ratio, and a URL resized to that width is loaded. The name is
 * shown with a charge icon in front when the entry is charged, along with a formatted display
 * time. A tap opens video playback for the entry inside the album whose id the holder was built
 * with.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumContentBean;

public class AlbumGridViewHolder extends BaseViewHolder<AlbumContentBean> {

    private GlideImageView mImageView;
    private TextView mTitleTextView;
    private TextView mAlbumTime;
    private View mClickView;
    /**
     * Id of the album the grid belongs to; on tap it is sent together with each bound entry's own
     * id.
     */
    private String mAlbumId;
    public AlbumGridViewHolder(ViewGroup parent, int layoutId,String albumId) {
        super(parent, layoutId);
        mAlbumTime = (TextView) itemView.findViewById(R.id.album_time);
        mImageView = (GlideImageView) itemView.findViewById(R.id.album_content_iv);
        mTitleTextView = (TextView) itemView.findViewById(R.id.album_grid_title);
        mClickView = itemView.findViewById(R.id.click_view);
        mAlbumId = albumId;
    }

    @Override
    public void setData(final AlbumContentBean data) {
        // A null entry leaves the recycled cell's previous image, texts and click listener in
        // place.
        if(data != null) {
            int deviceWidth = CommonUtil.getDeviceSize(getContext()).x;
            int leftRightMargin = getContext().getResources().getDimensionPixelSize(R.dimen.length_11dp);
            // Half the screen less one margin, e.g. 1080px screen and 33px margin gives 540 - 33 =
            // 507px wide; the next lines make it (int)(507 * 0.5625) = 285px high, a 16:9 box.
            int imgWidth = (deviceWidth/2)-leftRightMargin;
            ViewGroup.LayoutParams layoutParams = mImageView.getLayoutParams();
            layoutParams.width = imgWidth;
            layoutParams.height = (int) (imgWidth*0.5625f);
            mImageView.setLayoutParams(layoutParams);
            // The URL asks for the image at the width it is displayed with.
            mImageView.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(data.getStills(),imgWidth));
            if(data.isCharged()){
                ViewHolderHelper.appendIconToTextBefore(getContext(),mTitleTextView,data.getName(), R.drawable.album_chargetag);
            }else{
                mTitleTextView.setText(data.getName());
            }
            String time = DateUtil.getComDateTimeStr(data.getDisplayTime());
            mAlbumTime.setText(time);
            // The listener is replaced on every bind, so a recycled cell opens the entry it
            // currently shows.
            mClickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoPlayVideoActivityFromAlbum(getContext(),data.getId(),mAlbumId);
                }
            });
        }
    }
}
