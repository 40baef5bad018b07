/*
 * Lays out up to two content cards side by side in one row. The constructor wraps each half layout
 * in a SubjectRowDataBigViewHolder only to look up its views. Binding happens here, through a
 * private copy of the big holder's logic that writes into those wrapped views at half width. The
 * row's raw data is a list of RowContentBean, and its size decides which halves show and what each
 * is bound to.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.ui.biz.BizSubject;

import java.util.List;

public class SubjectRowDataSmallViewHolder extends BaseViewHolder {

    private View left_layout;
    private View right_layout;

    /**
     * Never bound through its own bindRowDataBigViewData; only its view fields are used.
     */
    private SubjectRowDataBigViewHolder leftHolder;

    private SubjectRowDataBigViewHolder rightHolder;

    public SubjectRowDataSmallViewHolder(View itemView) {
        super(itemView);
        left_layout = itemView.findViewById(R.id.left_layout);
        right_layout = itemView.findViewById(R.id.right_layout);

        leftHolder = new SubjectRowDataBigViewHolder(left_layout);
        rightHolder = new SubjectRowDataBigViewHolder(right_layout);
    }

    public void bindRowDataSmallViewData(BizSubject.RawBean bizDataBean) {
        // The unchecked cast trusts rawData to hold RowContentBean items; a wrong element type
        // only fails when an item is passed on below.
        List<SubjectDataBean.RowContentBean> albumBeanList = (List<SubjectDataBean.RowContentBean>) bizDataBean.rawData;
        // Null and empty lists bind nothing. Lists longer than two bind nothing either, since no
        // branch below matches, so both halves keep their previous content and visibility.
        if (null != albumBeanList && albumBeanList.size() > 0) {
            // With one item, the right half is set INVISIBLE rather than GONE, so its space is
            // still reserved. Binding the right holder with null then shrinks its cover box to 30
            // px.
            if (albumBeanList.size() == 1) {
                left_layout.setVisibility(View.VISIBLE);
                right_layout.setVisibility(View.INVISIBLE);
                bindSLDataViewHolder(leftHolder, albumBeanList.get(0));
                bindSLDataViewHolder(rightHolder, null);
            }
            // Both halves are made visible again, which undoes a one-item bind on a recycled row.
            if (albumBeanList.size() == 2) {
                left_layout.setVisibility(View.VISIBLE);
                right_layout.setVisibility(View.VISIBLE);
                bindSLDataViewHolder(leftHolder, albumBeanList.get(0));
                bindSLDataViewHolder(rightHolder, albumBeanList.get(1));
            }
        }
    }

    /**
     * Follows the same steps as the big holder's binder, but writes into the given holder's views
     * at half the inner width. Context comes from this row's item view.
     */
    private void bindSLDataViewHolder(SubjectRowDataBigViewHolder holder, final SubjectDataBean.RowContentBean albumBean) {
        // A null item only sets the cover box height to 30 pixels. The half's texts, images and
        // click handler stay from any earlier bind and are hidden only by the caller's INVISIBLE.
        if (albumBean == null) {
            ViewGroup.LayoutParams layoutParams = holder.imgRl.getLayoutParams();
            layoutParams.height = 30;
            holder.imgRl.setLayoutParams(layoutParams);
            return;
        }
        int deviceWid = CommonUtil.getDeviceSize(getContext()).x - getContext().getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        // Halving happens after the padding is removed and before the ratio is applied. For
        // example, 1080 − 2×30 = 1020, halved to 510, gives 4590 / 16 = 286 high; with hsvsFlag 2
        // the height becomes 510 × 4 / 5 = 408.
        deviceWid = deviceWid / 2;
        int deviceHeight = deviceWid * 9 / 16;
        String cover = "";
        String name = "";
        String subName = "";
        String msg = "";
        final ColumnContentBean Columnbean = albumBean.covert2ColumnContentBean();
        if (albumBean.getType() == 5) {
            final VideoBean videoBean = Columnbean.getContentBean(VideoBean.class);
            cover = videoBean.getStills();
            subName = videoBean.getChannelName();
            name = videoBean.getName();

            // A negative count leaves msg empty, and the count view is then hidden.
            if (videoBean.getViewCount() >= 0) {
                msg = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
            }
            // Unlike the big card, a half-width video card hides the play icon.
            holder.playIV.setVisibility(View.GONE);
            holder.statusIV.setVisibility(View.GONE);
            holder.durationTV.setVisibility(View.VISIBLE);
            holder.nameTV.setText(name);
            holder.channelNameTV.setText(subName);
            if (TextUtils.isEmpty(msg)) {
                holder.cntTV.setVisibility(View.GONE);
            } else {
                holder.cntTV.setVisibility(View.VISIBLE);
                holder.cntTV.setText(msg);
            }
            String durationText = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
            holder.durationTV.setText(durationText);

            ViewGroup.LayoutParams layoutParams = holder.imgRl.getLayoutParams();
            layoutParams.height = deviceHeight;
            holder.imgRl.setLayoutParams(layoutParams);
            // The cover URL, decode width and box height all use the half width, so the image
            // matches the smaller box.
            holder.coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, deviceWid), deviceWid, deviceHeight);
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击大图");
                    // Video and album taps open the detail screen with the whole converted bean.
                    ViewHolderHelper.startDetailActivity(getContext(), Columnbean);
                }
            });
        } else if (albumBean.getType() == 4) {
            final AlbumBean videoBean = Columnbean.getContentBean(AlbumBean.class);
            cover = videoBean.getAlbumCover();
            subName = videoBean.getChannelName();
            name = videoBean.getAlbumName();

            if (videoBean.getViewCount() >= 0) {
                msg = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
            }
            holder.playIV.setVisibility(View.GONE);
            holder.statusIV.setVisibility(View.GONE);
            holder.durationTV.setVisibility(View.VISIBLE);
            holder.nameTV.setText(name);
            holder.channelNameTV.setText(subName);
            if (TextUtils.isEmpty(msg)) {
                holder.cntTV.setVisibility(View.GONE);
            } else {
                holder.cntTV.setVisibility(View.VISIBLE);
                holder.cntTV.setText(msg);
            }
            // The duration view carries an album icon span and the display time, reformatted from
            // yyyyMMddHHmmss to month-day.
            holder.durationTV.setText(CommonUtil.getSpanString(getContext(), R.drawable.icon_album));
            holder.durationTV.append(" " + DateUtil.getNewFormatDateString(videoBean.getDisplayTime(), "yyyyMMddHHmmss", "MM-dd"));

            ViewGroup.LayoutParams layoutParams = holder.imgRl.getLayoutParams();
            layoutParams.height = deviceHeight;
            holder.imgRl.setLayoutParams(layoutParams);
            holder.coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, deviceWid), deviceWid, deviceHeight);
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击大图");
                    ViewHolderHelper.startDetailActivity(getContext(), Columnbean);
                }
            });
        } else if (albumBean.getType() == 2 || albumBean.getType() == 13) {
            final ProgramBean programBean = Columnbean.getContentBean(ProgramBean.class);
            cover = programBean.getStills();
            subName = programBean.getChannelName();
            name = programBean.getProgramName();

            if (programBean.getViewCount() >= 0) {
                msg = StringHelper.getUIFormatCount(programBean.getViewCount()) + "看过";
            }
            holder.playIV.setVisibility(View.GONE);
            holder.statusIV.setVisibility(View.VISIBLE);
            holder.durationTV.setVisibility(View.GONE);
            holder.nameTV.setText(name);
            holder.channelNameTV.setText(subName);
            // The taller 4:5 box for hsvsFlag 2 applies to this half only. The other half can keep
            // 16:9, so the two covers in a row may differ in height.
            if (programBean.getHsvsFlag() == 2) {
                deviceHeight = deviceWid * 4 / 5;
            }
            // Status 1, 2 and 3 set preview_icon, livebtn and reviewbtn, and status 1 always hides
            // the count. Any other status leaves the badge image and count as a previous bind left
            // them.
            if (programBean.getStatus() == 1) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.preview_icon);
                holder.cntTV.setVisibility(View.GONE);
            } else if (programBean.getStatus() == 2) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.livebtn);
                if (TextUtils.isEmpty(msg)) {
                    holder.cntTV.setVisibility(View.GONE);
                } else {
                    holder.cntTV.setVisibility(View.VISIBLE);
                    holder.cntTV.setText(msg);
                }
            } else if (programBean.getStatus() == 3) {
                holder.statusIV.setVisibility(View.VISIBLE);
                holder.statusIV.setImageResource(R.drawable.reviewbtn);
                if (TextUtils.isEmpty(msg)) {
                    holder.cntTV.setVisibility(View.GONE);
                } else {
                    holder.cntTV.setVisibility(View.VISIBLE);
                    holder.cntTV.setText(msg);
                }
            }

            ViewGroup.LayoutParams layoutParams = holder.imgRl.getLayoutParams();
            layoutParams.height = deviceHeight;
            holder.imgRl.setLayoutParams(layoutParams);
            holder.coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, deviceWid), deviceWid, deviceHeight);
            holder.clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击大图");
                    // The same hsvsFlag decides the tap target: the full-screen screen for 2, the
                    // program detail screen otherwise. Each is given only the content id.
                    if (programBean.getHsvsFlag() == 2) {
                        GotoActivityHelper.gotoShowFullScreenActivity(view.getContext(), Columnbean.getContentId());
                    } else {
                        GotoActivityHelper.gotoProgramDetailAcitivity(view.getContext(), Columnbean.getContentId());
                    }
                }
            });
        }
    }
}
