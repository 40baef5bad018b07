/*
 * Binds an album tile in a two-column grid through two overloads. The first takes generic column
 * content and fills in cover and name only when its type is 4. It works out the horizontal spacing
 * from dimensions and opens details through ViewHolderHelper with the whole bean. The second takes
 * an AlbumBean directly with caller-supplied spacing and opens the album detail screen by id. Both
 * size the image box to 16:9 of half the remaining width, load a cover resized to that width, pass
 * the scroll state to the loader, and set the name.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class AlbumViewHolder extends BaseViewHolder<ColumnContentBean> {
    public TextView albumNameTv;
    GlideImageView coverIv;
    RelativeLayout imgRl;
    View clickView;

    public AlbumViewHolder(View itemView) {
        super(itemView);
        imgRl = (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv = (GlideImageView) itemView.findViewById(R.id.cover_iv);
        clickView = itemView.findViewById(R.id.click_view);
        albumNameTv = (TextView) itemView.findViewById(R.id.album_name_tv);
    }

    public void bindAlbumViewHolder(Context mContext, ColumnContentBean bean, boolean scrollIdle) {
        ViewGroup.LayoutParams imgRlParams = imgRl.getLayoutParams();
        // Two outer margins plus the one separator between the columns.
        int totalSpace = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2 + mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        // Integer math, e.g. 1080px screen, 24px margins and 12px separator: total 60, width (1080
        // - 60) / 2 = 510, height 510 * 9 / 16 = 286.
        int imgWidth = (ViewHolderHelper.getDeviceSize(mContext).x - totalSpace) / 2;
        int imgHeight = imgWidth * 9 / 16;
        imgRlParams.height = imgHeight;
        imgRl.setLayoutParams(imgRlParams);
        int contentType = bean.getType();
        // Defaults let other content types still bind, with a blank cover and name.
        String cover = "";
        String name = "";
        // 4: album content
        if (contentType == 4) {
            AlbumBean albumBean = bean.getContentBean(AlbumBean.class);
            cover = albumBean.getAlbumCover();
            name = albumBean.getAlbumName();
            StringHelper.getUIFormatCount(albumBean.getViewCount());
            DateUtil.getComDateTimeStr(albumBean.getDisplayTime());

        }
        // Width, height and the idle flag go to the loader along with the resized URL.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, imgWidth), imgWidth, imgHeight, scrollIdle);
        ViewHolderHelper.setTextViewTxt(albumNameTv, name);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑");
                // The whole content bean is handed over, so the helper decides which screen to
                // open.
                ViewHolderHelper.startDetailActivity(mContext, bean);
            }
        });
    }

    /**
     * totalSpace is the full horizontal spacing in pixels, chosen by the caller instead of read
     * from dimensions.
     */
    public void bindAlbumViewHolder(final Context mContext, final AlbumBean albumBean, boolean scrollIdle, int totalSpace) {
        ViewGroup.LayoutParams imgRlParams = imgRl.getLayoutParams();
        int imgWidth = (ViewHolderHelper.getDeviceSize(mContext).x - totalSpace) / 2;
        int imgHeight = imgWidth * 9 / 16;
        imgRlParams.height = imgHeight;
        imgRl.setLayoutParams(imgRlParams);
        String cover = albumBean.getAlbumCover();
        String name = albumBean.getAlbumName();
        StringHelper.getUIFormatCount(albumBean.getViewCount());
        DateUtil.getComDateTimeStr(albumBean.getDisplayTime());

        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, imgWidth), imgWidth, imgHeight, scrollIdle);
        ViewHolderHelper.setTextViewTxt(albumNameTv, name);
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击专辑");
                // Only the album id is passed to the detail screen.
                GotoActivityHelper.gotoAlbumDetailActivity(mContext, albumBean.getId());
            }
        });
    }
}
