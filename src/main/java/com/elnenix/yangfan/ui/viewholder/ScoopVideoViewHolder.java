/*
 * Binds a video-type scoop item. The poster image comes from the first attachment, and the
 * duration text is derived from its length field. The poster is sized to 16:9 across the screen
 * width minus padding. The user header comes from the base class, and a tap on the info area opens
 * the scoop detail screen. The ColumnContentBean and HistoryBean overloads unwrap a ScoopBean and
 * delegate.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.android.upload.storage.persistent.ScoopActtachBean;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ScoopBean;

import java.util.List;

public class ScoopVideoViewHolder extends ScoopUserInfoViewHolder {
    public TextView content;

    public TextView videotime;
    public GlideImageView imageView;

    public ScoopVideoViewHolder(View itemView) {
        super(itemView);

        content = (TextView) itemView.findViewById(R.id.myscoop_content);
        videotime = (TextView) itemView.findViewById(R.id.scoop_video_time);
        imageView = (GlideImageView) itemView.findViewById(R.id.scoop_video_iv);
    }

    public void bindScoopVideoHolder(final Context mContext, ColumnContentBean bean, boolean isAnim){
        bindScoopVideoHolder(mContext, bean.getContentBean(ScoopBean.class), isAnim);
    }

    public void bindScoopVideoHolder(final Context mContext, HistoryBean bean, boolean isAnim){
        bindScoopVideoHolder(mContext, bean.getContentBean(ScoopBean.class), isAnim);
    }

    public void bindScoopVideoHolder(final Context mContext, final ScoopBean scoopBean, boolean isAnim){
        bindScoopUserHolder(mContext, scoopBean);
        // Defaults hold when there are no attachments: no poster URL and an empty duration, which
        // clears any text left from a previous item.
        String playUrl = null;
        String vTime = "";
        List<ScoopActtachBean> attachList = scoopBean.getAttachList();
        if (attachList != null && scoopBean.getAttachList().size() > 0) {
            ScoopActtachBean attach = scoopBean.getAttachList().get(0);
            // Only the first attachment is used; its still image is preferred, and the play URL is
            // the fallback when the still is null or empty.
            playUrl = (!TextUtils.isEmpty(attach.getStills())) ? attach.getStills() : attach.getPlayUrl();

            try {
                // The length string is parsed as an integer and multiplied by 1000 before
                // formatting, e.g. "90" becomes 90000. A null or non-numeric value is caught and
                // logged, and vTime stays empty.
                vTime = ViewHolderHelper.GetFormatTime(Integer.valueOf(attach.getvLength())*1000);
            }catch (Exception e) {
                KLog.d("vLength error: "+e.getMessage());
            }
        }

        int posterLayoutWidth = ViewHolderHelper.getDeviceSize(mContext).x -
                mContext.getResources().getDimensionPixelSize(R.dimen.col_content_rcmd_padding_lr)*2;
        // 16:9 from the available width with integer division: a 1080-pixel screen with 30-pixel
        // side padding gives 1020 * 9 / 16 = 573 pixels.
        int posterLayoutHeight = posterLayoutWidth * 9 / 16;
        ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
        layoutParams.height = posterLayoutHeight;
        imageView.setLayoutParams(layoutParams);
        imageView.loadImageUrl(playUrl, isAnim);

        videotime.setText(vTime);
        ViewHolderHelper.setTextFormatTxt(content, scoopBean.getPublishContent());


        // Reassigned per bind so the captured scoopBean follows the recycled row's current item.
        info_bg_ll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoScoopDetailActivity(mContext, scoopBean.getId());
            }
        });
    }
}
