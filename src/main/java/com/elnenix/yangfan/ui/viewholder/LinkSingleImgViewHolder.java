/*
 * Shows a link-type column item as a title, a display time and a thumbnail. The thumbnail's URL
 * requests a third of the screen width. When the type is 15, the bind method reads title, time,
 * cover and id from the link details and sends a view broadcast. When a cover exists it loads the
 * image and sends an exposure broadcast. With no cover the image is hidden. The click listener
 * opens the detail screen and reports an ad click with the id captured during this bind.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.text.TextUtils;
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

public class LinkSingleImgViewHolder extends BaseViewHolder<ColumnContentBean> {
    View infoBg;
    TextView infoTitleTv;
    TextView updateTimeTv;
    GlideImageView imgIv;

    public LinkSingleImgViewHolder(View itemView) {
        super(itemView);
        infoBg = itemView.findViewById(R.id.info_bg_ll);
        infoTitleTv = itemView.findViewById(R.id.info_title_tv);
        imgIv = itemView.findViewById(R.id.img_iv);
        updateTimeTv = itemView.findViewById(R.id.update_time_tv);
    }

    //为广告增加参数
    public void bindLinkSingleImgViewHolder(final Context mContext, final ColumnContentBean bean, boolean isScrolling, boolean isNeedReportAd) {
        // Only type 15 fills the fields below. Other types keep empty strings, which leave an
        // empty title and time and hide the thumbnail.
        int type = bean.getType();
        String title = "";
        String displayTime = "";
        String linkCover = "";

        // 广告上报的数据集合
        String contentId = "";
        // 15: 链接类型内容
        if (type == 15) {
            LinkDetailBean linkBean = bean.getContentBean(LinkDetailBean.class);
            title = linkBean.getTitle();
            String channelName = linkBean.getChannelName();
            displayTime = DateUtil.getComDateTimeStr(linkBean.getDisplayTime());
            linkCover = linkBean.getLinkCover();
            contentId = linkBean.getId();
            // 上报广告链接被浏览的数据
            BroadcastHelper.sendAdLinkViewBroadcast(mContext, BehaviorConstant.getAdViewContentId(linkBean), "", isNeedReportAd);

        }

        infoTitleTv.setText(title);
        ViewHolderHelper.setTextViewTxt(updateTimeTv, displayTime);
        if (!TextUtils.isEmpty(linkCover)) {
            imgIv.setVisibility(View.VISIBLE);
            // The screen size is read from the image view's own context, not from the context
            // passed in.
            Point mDeviceSize = ViewHolderHelper.getDeviceSize(imgIv.getContext());
            //上报广告链接已经被曝光
            imgIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(linkCover, mDeviceSize.x / 3), isScrolling);
            // The exposure broadcast is tied to the cover check, so items without a cover are
            // never reported as exposed.
            BroadcastHelper.sendAdLinkViewReportBroadcast(mContext, contentId);
        } else {
            imgIv.setVisibility(View.GONE);
        }
        // A final copy is needed for the listener. Rebinding replaces the listener, so the click
        // uses the latest id.
        final String finalId = contentId;
        infoBg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击链接-单图");
                //上报广告链接被点击了
                ViewHolderHelper.startDetailActivity(mContext, bean);
                ReportAdHelper.getInstance().reportClick(finalId);
            }
        });
    }
}
