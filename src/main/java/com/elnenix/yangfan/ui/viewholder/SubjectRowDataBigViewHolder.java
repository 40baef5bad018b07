/*
 * Binds one full-width content card for a subject row. The raw item is converted to a
 * ColumnContentBean, and its type picks which bean is read: 5 as a VideoBean, 4 as an AlbumBean, 2
 * or 13 as a ProgramBean. Each branch fills the title, channel, view count, badge icons and
 * duration line, then sizes the cover box and loads the cover at that size. It also sets a click
 * handler that opens the matching detail screen. The view fields are package-visible so that
 * SubjectRowDataSmallViewHolder can wrap half-width layouts in this class and fill them itself.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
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

public class SubjectRowDataBigViewHolder extends BaseViewHolder {
    ImageView playIV, statusIV;
    GlideImageView coverIV;
    TextView durationTV, nameTV, channelNameTV, cntTV;
    RelativeLayout imgRl;
    View clickView;

    public SubjectRowDataBigViewHolder(View itemView) {
        super(itemView);
        coverIV = itemView.findViewById(R.id.cover_iv);
        statusIV = itemView.findViewById(R.id.program_status_icon);
        playIV = itemView.findViewById(R.id.play_iv);
        clickView = itemView.findViewById(R.id.click_view);
        imgRl = itemView.findViewById(R.id.img_rl);
        durationTV = itemView.findViewById(R.id.duration_tv);

        nameTV = itemView.findViewById(R.id.video_name_tv);
        channelNameTV = itemView.findViewById(R.id.channel_name_tv);
        cntTV = itemView.findViewById(R.id.view_cnt_tv);
    }

    /**
     * rawData must be a single RowContentBean; a null value is passed on and handled below.
     */
    public void bindRowDataBigViewData(BizSubject.RawBean bizDataBean) {
        SubjectDataBean.RowContentBean albumBean = (SubjectDataBean.RowContentBean) bizDataBean.rawData;
        bindSLDataViewHolder(albumBean);
    }

    private void bindSLDataViewHolder(final SubjectDataBean.RowContentBean albumBean) {
        // With no content, the cover box is shrunk to 30 raw pixels (not dp) and nothing else is
        // touched, so texts and listeners from a previous bind remain.
        if (albumBean == null) {
            ViewGroup.LayoutParams layoutParams = imgRl.getLayoutParams();
            layoutParams.height = 30;
            imgRl.setLayoutParams(layoutParams);
            return;
        }
        // Width is the screen width minus twice R.dimen.col_content_rcmd_padding_lr, and height is
        // 9/16 of that in integer math. For example, 1080 − 2×30 = 1020 wide gives 9180 / 16 = 573
        // high.
        int deviceWid = CommonUtil.getDeviceSize(getContext()).x - getContext().getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr) * 2;
        int deviceHeight = deviceWid * 9 / 16;
        String cover = "";
        String name = "";
        String subName = "";
        String msg = "";
        // Every branch reads this converted bean rather than albumBean, and the click handlers
        // capture it, so it must be final. Types other than 5, 4, 2 and 13 match no branch and
        // leave all views as a previous bind set them.
        final ColumnContentBean Columnbean = albumBean.covert2ColumnContentBean();
        if (albumBean.getType() == 5) {
            final VideoBean videoBean = Columnbean.getContentBean(VideoBean.class);
            cover = videoBean.getStills();
            subName = videoBean.getChannelName();
            name = videoBean.getName();

            // A negative count leaves msg empty, which hides the count view below.
            if (videoBean.getViewCount() >= 0) {
                msg = StringHelper.getUIFormatCount(videoBean.getViewCount()) + "看过";
            }
            // Video cards show the play icon and the duration but no status badge.
            playIV.setVisibility(View.VISIBLE);
            statusIV.setVisibility(View.GONE);
            durationTV.setVisibility(View.VISIBLE);
            nameTV.setText(name);
            channelNameTV.setText(subName);
            if (TextUtils.isEmpty(msg)) {
                cntTV.setVisibility(View.GONE);
            } else {
                cntTV.setVisibility(View.VISIBLE);
                cntTV.setText(msg);
            }
            String durationText = DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false);
            durationTV.setText(durationText);

            ViewGroup.LayoutParams layoutParams = imgRl.getLayoutParams();
            layoutParams.height = deviceHeight;
            imgRl.setLayoutParams(layoutParams);
            // The URL is resized to the computed width, and the loader gets the same width and
            // height, so the request matches the box.
            coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, deviceWid), deviceWid, deviceHeight);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击大图");
                    // Video and album taps both go through ViewHolderHelper.startDetailActivity
                    // with the whole converted bean.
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
            playIV.setVisibility(View.GONE);
            statusIV.setVisibility(View.GONE);
            durationTV.setVisibility(View.VISIBLE);
            nameTV.setText(name);
            channelNameTV.setText(subName);
            if (TextUtils.isEmpty(msg)) {
                cntTV.setVisibility(View.GONE);
            } else {
                cntTV.setVisibility(View.VISIBLE);
                cntTV.setText(msg);
            }
            // Album cards reuse the duration view for an album icon span followed by the display
            // time. The time is parsed as yyyyMMddHHmmss and shown as month-day only.
            durationTV.setText(CommonUtil.getSpanString(getContext(), R.drawable.icon_album));
            durationTV.append(" " + DateUtil.getNewFormatDateString(videoBean.getDisplayTime(), "yyyyMMddHHmmss", "MM-dd"));

            ViewGroup.LayoutParams layoutParams = imgRl.getLayoutParams();
            layoutParams.height = deviceHeight;
            imgRl.setLayoutParams(layoutParams);
            coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, deviceWid), deviceWid, deviceHeight);
            clickView.setOnClickListener(new View.OnClickListener() {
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
            playIV.setVisibility(View.GONE);
            statusIV.setVisibility(View.VISIBLE);
            durationTV.setVisibility(View.GONE);
            nameTV.setText(name);
            channelNameTV.setText(subName);
            // Programs with hsvsFlag 2 get a taller 4:5 box instead of 16:9; for example, 1020
            // wide gives 816 high. The tap handler checks the same flag to choose the full-screen
            // screen.
            if (programBean.getHsvsFlag() == 2) {
                deviceHeight = deviceWid * 4 / 5;
            }
            // Status 1, 2 and 3 choose preview_icon, livebtn and reviewbtn as the badge, and
            // status 1 always hides the count. Any other status keeps the badge image and count
            // visibility from a previous bind, although the badge itself was made visible above.
            if (programBean.getStatus() == 1) {
                statusIV.setVisibility(View.VISIBLE);
                statusIV.setImageResource(R.drawable.preview_icon);
                cntTV.setVisibility(View.GONE);
            } else if (programBean.getStatus() == 2) {
                statusIV.setVisibility(View.VISIBLE);
                statusIV.setImageResource(R.drawable.livebtn);
                if (TextUtils.isEmpty(msg)) {
                    cntTV.setVisibility(View.GONE);
                } else {
                    cntTV.setVisibility(View.VISIBLE);
                    cntTV.setText(msg);
                }
            } else if (programBean.getStatus() == 3) {
                statusIV.setVisibility(View.VISIBLE);
                statusIV.setImageResource(R.drawable.reviewbtn);
                if (TextUtils.isEmpty(msg)) {
                    cntTV.setVisibility(View.GONE);
                } else {
                    cntTV.setVisibility(View.VISIBLE);
                    cntTV.setText(msg);
                }
            }

            ViewGroup.LayoutParams layoutParams = imgRl.getLayoutParams();
            layoutParams.height = deviceHeight;
            imgRl.setLayoutParams(layoutParams);
            coverIV.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, deviceWid), deviceWid, deviceHeight);
            clickView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    KLog.d("点击大图");
                    // Program taps pass only the content id, not the whole bean, to
                    // GotoActivityHelper.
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
