/*
 * Shows one reply to an ask-help item: the replier's icon, name, time, text and attachments, plus
 * an evaluation area. bindAskHelpReplyViewHolder stores the politics id and reply bean, and
 * submitEval reads both when the submit button is clicked, so a bind with a non-null bean must
 * come before any click. The evaluation area has two panels that are never both visible: a
 * read-only result panel and a submit form. Which one shows depends on the reply's evaluate code
 * (1 satisfied, 2 unsatisfied), the login state and whether the current user is the publisher. A
 * successful submit writes the result back into the bean and swaps the panels.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.askhelp.bean.AskHelpAttachBean;
import com.elnenix.yangfan.askhelp.bean.PoliticsReplyBean;
import com.elnenix.yangfan.askhelp.biz.AskReplayEvaluateHelper;
import com.elnenix.yangfan.askhelp.view.AttachView;
import com.elnenix.yangfan.data.UserData;

import java.util.List;

/**
 * 每个回复 view
 */
public class AskHelpReplyViewHolder extends BaseViewHolder {

    @BindView(R.id.replay_icon)
    RoundCornerImageView mReplayIcon;
    @BindView(R.id.reply_name)
    TextView mReplyName;
    @BindView(R.id.reply_time)
    TextView mReplyTime;
    @BindView(R.id.reply_content)
    TextView mReplyContent;
    @BindView(R.id.attach_view)
    AttachView attachView;
    @BindView(R.id.rb_good)
    RadioButton mRbGood;
    @BindView(R.id.rb_bad)
    RadioButton mRbBad;
    @BindView(R.id.radiogroup)
    RadioGroup mRadiogroup;
    @BindView(R.id.et_description)
    EditText mEtDescription;
    @BindView(R.id.rl_submit_parent)
    RelativeLayout mRlSubmitParent;
    @BindView(R.id.evaluate_info)
    TextView mEvaluateInfo;
    @BindView(R.id.evaluate_content)
    TextView mEvaluateContent;
    @BindView(R.id.rl_evaluate_parent)
    RelativeLayout mRlEvaluateParent;
    /**
     * Reply from the most recent non-null bind. submitEval takes the reply id from it, and it
     * stays null until such a bind happens.
     */
    private PoliticsReplyBean mPoliticsReplyBean;
    /**
     * Politics id from the most recent non-null bind, sent with the evaluation request.
     */
    private String politicsId;

    public AskHelpReplyViewHolder(ViewGroup parent) {
        // attachToRoot is false because the RecyclerView adds the item view to the parent itself.
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.ask_help_reply_item_view, parent, false));
        // Binding has to follow super(), which sets itemView, and it has to precede intView, which
        // uses a bound view.
        ButterKnife.bind(this, itemView);
        intView();
    }

    private void intView() {
        // Starts with the satisfied option checked, so submitEval sends 1 unless the user picks
        // the other button.
        mRbGood.setChecked(true);
    }

    /**
     * 绑定回复
     *
     * @param context
     * @param politicsReplyBean
     */
    public void bindAskHelpReplyViewHolder(Context context, String politicsId,
                                           PoliticsReplyBean politicsReplyBean, String publisherId, boolean isShowEvaluate) {
        // A null bean returns before anything is written, so the stored politics id and bean keep
        // their earlier values.
        if (politicsReplyBean == null)
            return;
        this.politicsId = politicsId;
        mPoliticsReplyBean = politicsReplyBean;
        ImageHelper.loadImage(context, mReplayIcon, politicsReplyBean.getReplyerPic(), R.drawable.user_icon_default);
        mReplyName.setText(politicsReplyBean.getReplyerName());
        mReplyTime.setText(DateUtil.getComDateTimeStr(politicsReplyBean.getCreateDate()));
        mReplyContent.setText(politicsReplyBean.getContent());

        //如果有附件  显示附件
        List<AskHelpAttachBean> replyattachList = politicsReplyBean.getReplyattachList();

        // The 24dp dimension is converted to pixels and given to the attach view before its
        // attachment list and reply id are set.
        attachView.setExtraWidth(context.getResources().getDimensionPixelOffset(R.dimen.length_24dp));
        attachView.setAttachFileData(replyattachList, mPoliticsReplyBean.getId());

        // When isShowEvaluate is false, both panels are hidden whatever the evaluate code is.
        if (isShowEvaluate) {
            int mEvaluate = politicsReplyBean.getEvaluate();

            // Codes 1 and 2 show the stored result, with the word passed into the
            // faq_evaluate_info format string. Any other code, for example 0, falls through to the
            // login check below.
            if (mEvaluate == 1) {//满意
                mRlEvaluateParent.setVisibility(View.VISIBLE);
                mRlSubmitParent.setVisibility(View.GONE);
                mEvaluateInfo.setText(String.format(context.getResources().getString(R.string.faq_evaluate_info), "满意"));
                mEvaluateContent.setText(mPoliticsReplyBean.getEvaluateContent());
            } else if (mEvaluate == 2) {//不满意
                mRlEvaluateParent.setVisibility(View.VISIBLE);
                mRlSubmitParent.setVisibility(View.GONE);
                mEvaluateInfo.setText(String.format(context.getResources().getString(R.string.faq_evaluate_info), "不满意"));
                mEvaluateContent.setText(mPoliticsReplyBean.getEvaluateContent());
            } else if (UserData.getInstance().isLogin()) {
                mRlEvaluateParent.setVisibility(View.GONE);
                if (UserData.getInstance().getUserId().equals(publisherId))
                    mRlSubmitParent.setVisibility(View.VISIBLE);
                else
                    mRlSubmitParent.setVisibility(View.GONE);
            } else {
                // Logged out and not yet evaluated, so neither panel is shown.
                mRlEvaluateParent.setVisibility(View.GONE);
                mRlSubmitParent.setVisibility(View.GONE);
            }
        } else {
            mRlSubmitParent.setVisibility(View.GONE);
            mRlEvaluateParent.setVisibility(View.GONE);
        }

    }

    /**
     * The binding class's listener on reply_submit calls this method. The switch has a single
     * case.
     */
    @OnClick(R.id.reply_submit)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.reply_submit:
                submitEval();
                break;
        }
    }

    private void submitEval() {
        int mEvaluate;
        // Only rb_good maps to 1. Any other result, including rb_bad or no selection (-1), maps to
        // 2.
        if (mRadiogroup.getCheckedRadioButtonId() == R.id.rb_good) {
            mEvaluate = 1;
        } else {
            mEvaluate = 2;
        }
        // Trimmed input, which may be empty. It is sent as the evaluation text and later shown in
        // the result panel.
        final String evaluateContent = mEtDescription.getText().toString().trim();
        final int evaluateState = mEvaluate;
        // These final copies are captured by the callback, so it updates the bean that was bound
        // when submit was pressed, even if the holder is rebound before the response arrives.
        final PoliticsReplyBean replyBean = mPoliticsReplyBean;
        AskReplayEvaluateHelper.requestEvaluate(politicsId, mPoliticsReplyBean.getId(), mEvaluate, evaluateContent, new AskReplayEvaluateHelper.OnCallBackListener() {
            @Override
            public void onCallBack(boolean isSuccess) {
                // On failure nothing changes and the submit form stays visible.
                if (isSuccess) {

                    // The reply keeps the evaluation, so a later bind shows it as well.
                    replyBean.setEvaluate(evaluateState);
                    replyBean.setEvaluateContent(evaluateContent);
                    // Mirrors the evaluate 1/2 branch of the bind method, hiding the form and
                    // showing the result.
                    mRlSubmitParent.setVisibility(View.GONE);
                    mRlEvaluateParent.setVisibility(View.VISIBLE);

                    if (evaluateState == 1) {
                        // No Context parameter is available here, so the string resource is read
                        // through itemView's context.
                        mEvaluateInfo.setText(String.format(itemView.getContext().getResources().getString(R.string.faq_evaluate_info), "满意"));
                    } else {
                        mEvaluateInfo.setText(String.format(itemView.getContext().getResources().getString(R.string.faq_evaluate_info), "不满意"));
                    }
                    mEvaluateContent.setText(evaluateContent);
                }
            }
        });
    }
}
