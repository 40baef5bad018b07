/*
 * Inflates its own row layout and shows a ProgramBean as a card. The card has a cover area, a
 * status label, a replay duration, a start time, a channel name, comment and real-time counts, and
 * share and open handlers. The constructor sets the visibility of the comment, share and praise
 * counters once, and binding never changes them. bindProgramData must be called for each item. It
 * first resets the status icon and the duration label, then sizes the cover from the screen width
 * and fills the texts. It also attaches click handlers that hold the bound bean.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Point;
import android.view.LayoutInflater;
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
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.share.ShareDialogBuilder;

public class LiveViewHolder extends BaseViewHolder<ProgramBean> {
    public TextView viewCntTv;
    public TextView mCommentTv;
    public TextView mShareTv;
    public TextView mPraiseTv;
    private View bgView;
    private TextView programNameTv;
    private RelativeLayout coverRl;
    private ImageView programStatusIconIv;
    private GlideImageView coverIv;
    private TextView channelNameTv;
    private View clickView;
    private TextView programStartTime;
    private TextView lengthTv;

    public LiveViewHolder(ViewGroup parent) {
        // attachToRoot is false, so the list attaches the row itself. parent is only used for
        // layout params and context.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.col_content_live_item, parent, false));
        bgView = itemView.findViewById(R.id.bg_ll);
        coverRl = itemView.findViewById(R.id.cover_rl);
        programNameTv = itemView.findViewById(R.id.program_name_tv);
        coverIv = itemView.findViewById(R.id.cover_iv);
        programStatusIconIv = itemView.findViewById(R.id.program_status_icon);
        lengthTv = itemView.findViewById(R.id.length_tv);
        clickView = itemView.findViewById(R.id.click_view);
        programStartTime = itemView.findViewById(R.id.tv_channel_time);
        channelNameTv = itemView.findViewById(R.id.tv_channel_name);
        viewCntTv = itemView.findViewById(R.id.tv_channel_count);
        //初始化评论
        mCommentTv = itemView.findViewById(R.id.tv_channel_comment_count);
        //初始化分享
        mShareTv = itemView.findViewById(R.id.tv_channel_share_count);
        //初始化点赞数
        mPraiseTv = itemView.findViewById(R.id.tv_channel_praise_count);

        //隐藏点赞 显示评论 显示分享
        mCommentTv.setVisibility(View.VISIBLE);
        mShareTv.setVisibility(View.VISIBLE);
        // The praise counter is hidden here and is not touched during binding, so it stays hidden
        // on every row.
        mPraiseTv.setVisibility(View.GONE);
    }

    public void bindProgramData(final ProgramBean bean, Context mContext, boolean isScrolling) {
        // 计算图片控件高度
        Point deviceSize = CommonUtil.getDeviceSize(mContext);
        int width = deviceSize.x;
        // Integer math gives 16:9, e.g. 1080 * 9 / 16 = 607.
        int height = width * 9 / 16;

        // These two views are reset before the null check so that a recycled row never keeps the
        // previous program's label or duration.
        programStatusIconIv.setVisibility(View.GONE);
        lengthTv.setVisibility(View.GONE);
        // A null bean returns after the reset. Texts, cover and listeners from the previous
        // binding stay in place.
        if (bean == null) {
            return;
        }

        if (bean.getHsvsFlag() == 2) {
            // A flag of 2 switches the cover to 4:5, e.g. 1080 * 4 / 5 = 864.
            height = width * 4 / 5;
        }

        String channelName = bean.getChannelName();
        String programName = bean.getProgramName();
        String channelLogo = bean.getChannelIcon();
        String startTime = DateUtil.getComDateTimeStr(bean.getStartTime());
        programStartTime.setText(startTime);//设置了开始时间
        //设置评论数量
        mCommentTv.setText(StringHelper.getUIFormatCount(bean.getComments()));

        // Statuses other than 1, 2 and 3 leave the icon hidden from the reset above.
        if (bean.getStatus() == 1) {//预约
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.label_soon);
        } else if (bean.getStatus() == 2) {//直播
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.label_live);
        } else if (bean.getStatus() == 3) {//回看
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.label_huikan);
            lengthTv.setVisibility(View.VISIBLE);
            // Start and end are both parsed with the pattern yyyyMMddHHmmss. A program from
            // 10:00:00 to 11:30:15 gives 5415 seconds, which is then formatted for display.
            lengthTv.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(bean.getStartTime(), "yyyyMMddHHmmss", bean.getEndTime(), "yyyyMMddHHmmss"), false));
        }

        String programCover = bean.getStills();
        int realtimeFlag = bean.getRealtimeFlag();
        int count = bean.getViewCount();
        int praiseCount = bean.getPraiseCnt();
        int commentCount = bean.getComments();
        // The flag and the view, praise and comment counts are passed together with the flag to
        // ViewHolderHelper.getRealTimeData. Its result fills the view-count text.
        ColumRealTimeBean realTimeBean = new ColumRealTimeBean(realtimeFlag, count, praiseCount, commentCount);
        String realTimeData = ViewHolderHelper.getRealTimeData(getContext(), realTimeBean, realtimeFlag);
        ViewHolderHelper.setTextViewTxt(viewCntTv, realTimeData);
        ViewHolderHelper.setTextViewTxtWithFlag(channelNameTv, channelName);
        programNameTv.setText(programName);

        // 设置封面区域高度
        ViewGroup.LayoutParams coverRlLp = coverRl.getLayoutParams();
        coverRlLp.height = height;
        coverRl.setLayoutParams(coverRlLp);

        //设置封面图片
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(programCover, width), width, height, isScrolling);
        // 对节目的点击
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                if (bean.getHsvsFlag() == 2) {
                    GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), bean.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), bean.getId());
                }
            }
        });
        //点击背景区域
        bgView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击大图");
                if(bean.getHsvsFlag() == 2){
                    GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), bean.getId());
                }else{
                    GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), bean.getId());
                }
            }
        });
        // The share dialog is built from the bound bean each time it is clicked, with a fixed
        // content type of 5.
        mShareTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //弹出分享框
                ShareDialogBuilder.with(getContext())
                        .setShareData(ShareDialogBuilder.getShareBeanFromDataBean(bean))
                        .setShareContentType(5)
                        .build()
                        .show();
            }
        });

    }
}
