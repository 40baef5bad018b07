/*
 * Shows a link-type column item as a title, a display time and a 16:9 cover that spans the screen
 * width minus side padding. The item is bound in one method. It reads link fields only when the
 * type is 15. For any other type the title and time stay empty and the cover is hidden. For type
 * 15 it sends a view broadcast, and it sends an exposure broadcast only when a cover is loaded.
 * The click listener opens the item's detail screen and reports an ad click with the content id
 * captured at bind time.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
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

public class LinkBigImgViewHolder extends BaseViewHolder<ColumnContentBean> {
    GlideImageView img;
    View infoBg;
    TextView infoTitleTv;
    TextView updateTimeTv;

    public LinkBigImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        img = itemView.findViewById(R.id.img_iv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
    }

    //为广告扩增参数
    public void bindLinkBigImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling, boolean isNeedReportAd) {
        // The image size is recomputed on every bind, so each reused holder gets the current
        // screen width.
        Point mDeviceSize = ViewHolderHelper.getDeviceSize(mContext);
        ViewGroup.LayoutParams imgLp = img.getLayoutParams();
        // Padding is taken off both sides, e.g. a 1080 px screen with 30 px padding gives 1020.
        imgLp.width = mDeviceSize.x - mContext.getResources().getDimensionPixelSize(R.dimen.col_content_info_padding_lr) * 2;
        // 0.5625 is 9/16. The cast truncates, so 1020 becomes 573.75 and then 573.
        imgLp.height = (int) (imgLp.width * 0.5625f);
        img.setLayoutParams(imgLp);
        String cover = "";
        String displayTime = "";
        int type = bean.getType();
        String titleName = "";
        String channelName = "";

        // 广告上报的数据集合
        String contentId = "";
        // 15: 链接类型内容
        if (type == 15) {
            LinkDetailBean linkDetailBean = bean.getContentBean(LinkDetailBean.class);
            titleName = linkDetailBean.getTitle();
            channelName = linkDetailBean.getChannelName();
            displayTime = DateUtil.getComDateTimeStr(linkDetailBean.getDisplayTime());
            String linkCover = linkDetailBean.getLinkCover();
            cover = linkCover;
            contentId = linkDetailBean.getId();
            //上报广告链接被浏览的数据
            BroadcastHelper.sendAdLinkViewBroadcast(mContext, BehaviorConstant.getAdViewContentId(linkDetailBean), "", isNeedReportAd);
        }
        ViewHolderHelper.setTextViewTxt(infoTitleTv, titleName);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, displayTime);
        // A non-15 type leaves the cover empty, so the image is hidden and no exposure is
        // reported.
        if (!TextUtils.isEmpty(cover)) {
            img.setVisibility(View.VISIBLE);
            //上报广告链接已经被曝光
            img.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(cover, imgLp.width), imgLp.width, imgLp.height, isScrolling);
            BroadcastHelper.sendAdLinkViewReportBroadcast(mContext, contentId);
        } else {
            img.setVisibility(View.GONE);
        }
        // The anonymous listener needs an effectively final copy. Each bind replaces the listener,
        // so a recycled row reports the id of its latest item.
        final String finalContentId = contentId;
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击资讯-大图");
                //上报广告链接被点击了
                ViewHolderHelper.startDetailActivity(mContext, bean);
                ReportAdHelper.getInstance().reportClick(finalContentId);
            }
        });
    }
}
