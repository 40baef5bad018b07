/*
 * Binds one help-request post to a list row. The first two bind overloads unwrap a column item or
 * a history record into a SeekHelpBean and pass it to the third. The third fills the title, name,
 * time, publish state, follower count and first attachment, then makes taps open the detail
 * screen. The constructor fills the view fields through ButterKnife.bind, so the bind methods must
 * only be called after construction. A null bean at any stage makes the call do nothing, so the
 * row keeps whatever it showed before.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskHelpAttachBean;
import com.elnenix.yangfan.askhelp.bean.SeekHelpBean;
import com.elnenix.yangfan.askhelp.view.AttachView;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GalnefenPlayerHelper;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.ValueConstant;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

import java.util.Arrays;
import java.util.List;

/**
 * 请求帮忙帖子
 */
public class SeekHelpViewHolder extends BaseViewHolder {

    /**
     * Each view is found by its id when ButterKnife.bind runs in the constructor; mFaqTitle is
     * public, so code outside the holder can reach it.
     */
    @BindView(R.id.faq_title)
    public VariableSizeTextView mFaqTitle;

    @BindView(R.id.faq_name)
    TextView mFaqName;

    @BindView(R.id.attach_view)
    AttachView mAttachView;

    @BindView(R.id.faq_time)
    TextView mFaqTime;

    @BindView(R.id.faq_conut)
    TextView mFaqCount;

    @BindView(R.id.help_state)
    TextView mHelpState;

    @BindView(R.id.seekhelp_parent)
    LinearLayout mSeekhelpParent;

    /**
     * Becomes true once the holder is bound from a HistoryBean; nothing in this class sets it back
     * to false.
     */
    private boolean isLookHistory = false;

    public SeekHelpViewHolder(View itemView) {
        super(itemView);
        // Must run before any bind call because it fills the @BindView fields; without it those
        // fields stay null.
        ButterKnife.bind(this, itemView);
    }

    /**
     * Entry point for feed items: getContentBean extracts the SeekHelpBean payload before
     * delegating, and a null contentBean does nothing.
     */
    public void bindSeekHelpViewHolder(Context mContext, ColumnContentBean contentBean) {
        if (contentBean != null) {
            SeekHelpBean seekHelpBean = contentBean.getContentBean(SeekHelpBean.class);
            bindSeekHelpViewHolder(mContext, seekHelpBean);
        }
    }

    /**
     * Entry point for history records: marks the holder as showing history, then unwraps and
     * delegates the same way as the column overload.
     */
    public void bindSeekHelpViewHolder(Context mContext, HistoryBean historyBean) {
        if (historyBean != null) {
            isLookHistory = true;
            SeekHelpBean seekHelpBean = historyBean.getContentBean(SeekHelpBean.class);
            bindSeekHelpViewHolder(mContext, seekHelpBean);
        }
    }

    public void bindSeekHelpViewHolder(final Context mContext, final SeekHelpBean seekHelpBean) {
        if (seekHelpBean != null) {
            //标题
            mFaqTitle.setText(seekHelpBean.getQuestion());
            //个人信息
            mFaqName.setText(seekHelpBean.getShowName());

            //时间
            mFaqTime.setText(DateUtil.getComDateTimeStr(seekHelpBean.getCreateDate()));

            //状态
            ViewHolderHelper.getSeekHelpPublishInfo(mHelpState, seekHelpBean.getPublishState());

            //关注数
            StringBuffer faqCountSb = new StringBuffer();
            // The follower line appears only when the praise count is positive: the count
            // formatted by StringHelper, a space, then the faq_attent string; zero or a negative
            // count hides the view entirely.
            int praiseTotal = seekHelpBean.getPraiseCnt();
            if (praiseTotal > 0) {
                faqCountSb.append(StringHelper.getUIFormatCount(seekHelpBean.getPraiseCnt()))
                        .append(" ").append(mContext.getResources().getString(R.string.faq_attent));
                mFaqCount.setVisibility(View.VISIBLE);
                mFaqCount.setText(faqCountSb);
            } else {
                mFaqCount.setVisibility(View.GONE);
            }

            //附件
            List<AskHelpAttachBean> attachList = seekHelpBean.getAttachList();
            // Only the first attachment is shown, and its vSubType chooses video mode, picture
            // mode, or hiding the attachment view.
            if (attachList != null && attachList.size() > 0) {
                AskHelpAttachBean askHelpAttachBean = attachList.get(0);
                final int subType = askHelpAttachBean.getvSubType();
                switch (subType) {
                    case ValueConstant.SEEK_HELP_ATTACH_TYPE_VIDEO://视频
                        mAttachView.setVideoModeType(AttachView.VideoModeType.videoModeTypeList);
                        // Video mode extracts a play URL from the stored video URL and formats the
                        // length in seconds with DateUtil.formatSec2HHMMSS before passing both to
                        // the attachment view along with the stills.
                        String smUrl = GalnefenPlayerHelper.extractPlayUrl(askHelpAttachBean.getVideoUrl());
                        String videoLength = DateUtil.formatSec2HHMMSS(askHelpAttachBean.getvLength(),false);
                        mAttachView.showVideoViewData(smUrl,videoLength,askHelpAttachBean.getStills(),false);
                        break;
                    case ValueConstant.SEEK_HELP_ATTACH_TYPE_PIC://图片
                        if (!TextUtils.isEmpty(askHelpAttachBean.getPicsUrl())) {
                            // Picture URLs arrive as one comma-separated string, so "a,b,c" splits
                            // into three entries for the three-per-line layout; an empty string
                            // skips this block.
                            String[] arrays = askHelpAttachBean.getPicsUrl().split(",");
                            mAttachView.setImageModeType(AttachView.ImageModeType.imageModeTypeThreeLine);
                            List<String> pictureList = Arrays.asList(arrays);
                            mAttachView.showImageViewData(pictureList,true);
                        }
                        break;
                    default:
                        mAttachView.setVisibility(View.GONE);
                        break;
                }

                // Set only when an attachment exists; tapping the attachment opens the same detail
                // screen, for the same post id, as tapping the row.
                mAttachView.setViewClickListener(new AttachView.OnViewClickListener() {
                    @Override
                    public void onViewClick() {
                        GotoActivityHelper.gotoAskAndHelpDetailActivity(mContext,
                                2, seekHelpBean.getId());
                    }
                });
            } else {
                mAttachView.setVisibility(View.GONE);
            }

            // Each bind replaces the previous listener, so a recycled row opens the post it
            // currently shows, captured through the final seekHelpBean.
            mSeekhelpParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoActivityHelper.gotoAskAndHelpDetailActivity(mContext,
                            2, seekHelpBean.getId());
                }
            });

        }
    }
}
