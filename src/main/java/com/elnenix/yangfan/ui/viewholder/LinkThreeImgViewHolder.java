/*
 * Shows a link-type column item with a title, a display time and up to three images. The images
 * are taken from a comma-separated cover string. When the type is 15, the bind method splits the
 * cover string into at most three URLs and reads title, time and id. It also sends a view
 * broadcast. It then loads all three image views, each requesting a third of the screen width. It
 * sends an exposure broadcast on every bind, and the click listener opens the detail screen and
 * reports an ad click with the captured id.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.BroadcastHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.helper.ReportAdHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.userbehavior.BehaviorConstant;

import java.util.Arrays;
import java.util.List;

public class LinkThreeImgViewHolder extends BaseViewHolder<ColumnContentBean> {
    View infoBg;
    TextView infoTitleTv;
    View imgsLL;
    GlideImageView img1Iv;
    GlideImageView img2Iv;
    GlideImageView img3Iv;
    TextView updateTimeTv;

    public LinkThreeImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgsLL = itemView.findViewById(R.id.imgs_ll);
        img1Iv = itemView.findViewById(R.id.img1_iv);
        img2Iv = itemView.findViewById(R.id.img2_iv);
        img3Iv = itemView.findViewById(R.id.img3_iv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
    }

    //为广告增加参数
    public void bindLinkThreeImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling, boolean isNeedReportAd) {
        // For any type other than 15, the title, time and all three image URLs stay empty, and the
        // content id stays empty.
        int type = bean.getType();
        String titleName = "";
        String channelName = "";
        String displayTime = "";
        String image1 = "";
        String image2 = "";
        String image3 = "";

        // 广告上报的数据集合
        String contentId = "";


        // 15: 链接类型内容
        if (type == 15) {
            LinkDetailBean linkDetailBean = bean.getContentBean(LinkDetailBean.class);
            titleName = linkDetailBean.getTitle();
            channelName = linkDetailBean.getChannelName();
            displayTime = DateUtil.getComDateTimeStr(linkDetailBean.getDisplayTime());
            String linkCover = linkDetailBean.getLinkCover();
            // Splitting on commas gives one entry per URL, e.g. "a,b" gives two entries, and an
            // empty cover gives one empty entry.
            List<String> linkCovers = Arrays.asList((linkCover.split(",")));
            if (linkCovers != null) {
                int size = linkCovers.size();
                // The size checks keep missing positions empty instead of out of range, e.g. "a,b"
                // sets image1 to a, image2 to b and image3 to "".
                image1 = size > 0 ? linkCovers.get(0) : "";
                image2 = size > 1 ? linkCovers.get(1) : "";
                image3 = size > 2 ? linkCovers.get(2) : "";
            }
            contentId = linkDetailBean.getId();
            // 上报广告链接被浏览的数据
            BroadcastHelper.sendAdLinkViewBroadcast(mContext, BehaviorConstant.getAdViewContentId(linkDetailBean), "", isNeedReportAd);

        }


        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleName);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, displayTime);
        //上报广告链接已经被曝光
        Point deviceSize = ViewHolderHelper.getDeviceSize(img1Iv.getContext());
        // All three views load on every bind, even with an empty URL. The resize width is a third
        // of the screen, e.g. 1080 / 3 = 360.
        img1Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(image1, deviceSize.x / 3), isScrolling);
        img2Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(image2, deviceSize.x / 3), isScrolling);
        img3Iv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(image3, deviceSize.x / 3), isScrolling);

        // Unlike the cover check in the single-image and big-image link holders, this broadcast is
        // not guarded. It is sent on every bind, with an empty id when the type is not 15.
        BroadcastHelper.sendAdLinkViewReportBroadcast(mContext, contentId);

        // 拿到contentId
        final String finalContentId = contentId;
        // Rebinding replaces this listener, so a recycled row opens and reports its latest item.
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-三图");
                // 点击取到contentId
                ViewHolderHelper.startDetailActivity(mContext, bean);
                ReportAdHelper.getInstance().reportClick(finalContentId);
            }
        });
    }
}
