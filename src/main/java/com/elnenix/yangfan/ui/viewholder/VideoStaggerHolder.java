/*
 * Fills a two-column staggered grid card for a video taken from a column content item. It sizes
 * the image area to 16:9 of one column's width and loads a cover resized to that width. It shows
 * the duration, title, a realtime figure and the display time, and opens the detail page on click.
 * Views are found once in the constructor; bindVideoStaggerHolder does all per-item work and
 * replaces the click listener on every call.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.VideoBean;

/**
 * 视频稿类型 瀑布流布局
 */
public class VideoStaggerHolder extends BaseViewHolder<ColumnContentBean> {
    public TextView titleTextView;
    GlideImageView imageView;
    TextView viewCount;
    View itemView;
    /**
     * Column flag passed to ViewHolderHelper to choose which realtime figure is shown. It is -1
     * until the first bind.
     */
    private int columRealTimeFlag = -1;
    RelativeLayout imgRl;
    TextView liveDuration;
    View clickView;
    TextView timeTxt;

    public VideoStaggerHolder(View view) {
        super(view);

        itemView = view;
        imgRl = view.findViewById(R.id.img_rl);
        liveDuration = view.findViewById(R.id.video_duration_count);
        imageView = view.findViewById(R.id.video_content_iv);
        titleTextView = view.findViewById(R.id.video_grid_title);
        clickView = view.findViewById(R.id.click_view);
        viewCount = view.findViewById(R.id.video_view_count);
        timeTxt = view.findViewById(R.id.video_timetext);
    }

    public void bindVideoStaggerHolder(final Context mContext, final ColumnContentBean columnContentBean, boolean parallax) {

        columRealTimeFlag = columnContentBean.getColumRealTimeFlag();
        final VideoBean videoBean = columnContentBean.getContentBean(VideoBean.class);
        //布局宽 总间隔边距
        ViewGroup.LayoutParams layoutParam = imgRl.getLayoutParams();
        // Two outer margins plus the one separator between the two columns.
        int totalDividerWidthSpace = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_left_right_margin) * 2
                + mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_item_seperator);
        // Example: with a 1080 px wide screen, 30 px margins and a 20 px separator, the width is
        // (1080 - 80) / 2 = 500. The height is then 500 * 9 / 16 = 281, since integer division
        // drops the fraction.
        int itemWidth = (ViewHolderHelper.getDeviceSize(mContext).x - totalDividerWidthSpace) / 2;
        //布局高
        int itemHeight = itemWidth * 9 / 16;
        layoutParam.height = itemHeight;

        imgRl.setLayoutParams(layoutParam);
        // The image URL is rewritten to ask for a picture as wide as the card, not the full-size
        // still.
        String stillsUrl = ImageProcessHelper.getResizedWidthImgUrl(videoBean.getStills(), itemWidth);
        imageView.loadImageUrl(stillsUrl,parallax);
        liveDuration.setText(DateUtil.formatSec2HHMMSS(videoBean.getvLength(), false));
        titleTextView.setText(videoBean.getName());
        //实时数据展示
        ColumRealTimeBean columRealTimeBean = new ColumRealTimeBean(videoBean.getRealtimeFlag(), videoBean.getViewCount(),
                videoBean.getPraiseCnt(), videoBean.getComments());
        // The video's realtime flag, view count, likes and comments are packed together. The
        // helper then picks the text to show from them and the column flag.
        String realTimeData = ViewHolderHelper.getRealTimeData(mContext, columRealTimeBean, columRealTimeFlag);
        ViewHolderHelper.setTextViewTxt(viewCount, realTimeData);

        String value = DateUtil.getComDateTimeStr(videoBean.getDisplayTime());
        timeTxt.setText(value);
        // INVISIBLE rather than GONE keeps the time view's space when there is no time, so the
        // card layout does not shift.
        if (TextUtils.isEmpty(value)) {
            timeTxt.setVisibility(View.INVISIBLE);
        } else {
            timeTxt.setVisibility(View.VISIBLE);
        }
        /** 去详情页 */
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                KLog.d(videoBean.getName());
                ViewHolderHelper.startDetailActivity(mContext, columnContentBean);
            }
        });
    }
}
