/*
 * Shows one ask-reply list entry with its title, author, time, publish state and attention count,
 * and opens the detail screen on tap. Three of the overloads convert a ColumnContentBean or a
 * HistoryBean into an AskReplyBean, or accept one directly, and all of them end in the
 * four-argument method, which does every view update. A null source or bean returns early and
 * leaves the previous content on screen.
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
import com.elnenix.yangfan.askhelp.bean.AskReplyBean;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.ui.viewholder.ViewHolderHelper;

/**
 * 问政列表公共 view
 */
public class AskReplyViewHolder extends BaseViewHolder<AskReplyBean> {

    @BindView(R.id.faq_title)
    public VariableSizeTextView mFaqTitle;
    @BindView(R.id.faq_name)
    TextView mFaqName;
    @BindView(R.id.faq_conut)
    TextView mFaqCount;
    @BindView(R.id.faq_time)
    TextView mFaqTime;
    @BindView(R.id.wenzhen_parent)
    LinearLayout mWenzhenParent;
    @BindView(R.id.reply_state)
    TextView mReplyState;
    /**
     * Only the HistoryBean overload sets this, and it is never set back to false for this holder.
     */
    private boolean isLookHistory = false;//是否是查看历史

    public AskReplyViewHolder(View convertView) {
        super(convertView);
        // The caller inflates the view, and the fields are bound from it here.
        ButterKnife.bind(this, itemView);
    }

    /**
     * 绑定列表数据
     *
     * @param mContext
     */
    public void bindAskReplyViewHolder(Context mContext, ColumnContentBean columnContentBean) {
        if (columnContentBean == null)
            return;
        // The converted bean may be null, and the final overload returns early in that case.
        bindAskReplyViewHolder(mContext, columnContentBean.getContentBean(AskReplyBean.class));
    }

    /**
     * 绑定历史记录的样式
     *
     * @param mContext
     */
    public void bindAskReplyViewHolder(Context mContext, HistoryBean historyBean) {
        if (historyBean == null)
            return;
        isLookHistory = true;
        // The field is set before delegating, and the call goes through the two-argument overload,
        // which passes false for the parameter of the same name.
        bindAskReplyViewHolder(mContext, historyBean.getContentBean(AskReplyBean.class));
    }

    public void bindAskReplyViewHolder(Context mContext, AskReplyBean askReplyBean) {

        // Passes -1 for clickItemId and false for isLookHistory.
        bindAskReplyViewHolder(mContext, askReplyBean, -1, false);
    }

    /**
     * @param mContext     上下文
     * @param askReplyBean 数据实体
     */
    public void bindAskReplyViewHolder(final Context mContext, final AskReplyBean askReplyBean, int clickItemId, boolean isLookHistory) {
        if (askReplyBean == null)
            return;

        // The title gets a bracketed channel prefix when a channel name is present. Channel "Tax"
        // and title "Refund" give "【Tax】Refund", and an empty channel gives just "Refund".
        StringBuffer channelNameBuffer = new StringBuffer();

        //渠道不为空时拼接渠道
        if (!TextUtils.isEmpty(askReplyBean.getToChannelName())) {
            channelNameBuffer.append("【");
            channelNameBuffer.append(askReplyBean.getToChannelName());
            channelNameBuffer.append("】");
        }
        //显示标题
        channelNameBuffer.append(askReplyBean.getTitle());
        mFaqTitle.setText(channelNameBuffer);

        mFaqName.setText(askReplyBean.getShowName());
        mFaqTime.setText(DateUtil.getComDateTimeStr(askReplyBean.getCreateDate()));

        // The numeric publish state is mapped to display text by ViewHolderHelper.
        mReplyState.setText(ViewHolderHelper.getAskReplyPublishInfo(askReplyBean.getPublishState()));

        StringBuffer countBuffer = new StringBuffer();
        //设置关注度
        if (askReplyBean.getPraiseCnt() > 0) {
            countBuffer.append(StringHelper.getUIFormatCount(askReplyBean.getPraiseCnt()))
                    .append(" ").append(mContext.getResources().getString(R.string.faq_attent));
            mFaqCount.setVisibility(View.VISIBLE);
            mFaqCount.setText(countBuffer);
        } else {
            mFaqCount.setVisibility(View.GONE);
        }


        // The listener is replaced on each bind and captures the current bean, so a tap opens the
        // detail screen with type 1 and that bean's id.
        mWenzhenParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoActivityHelper.gotoAskAndHelpDetailActivity(mContext, 1, askReplyBean.getId());
            }
        });
    }
}
