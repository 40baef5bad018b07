/*
 * Binds one comment message into a list row: sender name, formatted time, content, avatar, praise
 * state and previews of up to two child replies. Subclasses call bindBaseInfo as the entry point.
 * It sets the visibility of each optional section on every bind, so a recycled holder does not
 * carry over those sections, and it connects the praise row to the adapter's listener. The praise
 * display logic sits in showPraiseInfo, which updatePraiseInfo reuses so a praise change can be
 * redrawn without a full rebind. The constructor looks up every view once, so bindBaseInfo can run
 * right after construction.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.topic.R;
import com.galnefen.topic.adapter.CommentTopicAdapter;
import com.galnefen.topic.callback.TopicCallbackUtil;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;
import java.util.Locale;

public class BaseCommentViewHolder extends BaseTopicViewHolder {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_upvoteNum;
    private TextView tv_commentNum;
    private ImageView iv_praiseIcon;
    private RoundCornerImageView userIcon;
    private LinearLayout ll_upvoteNum;
    private LinearLayout ll_commentNum;

    /**
     * Preview views for the first two child replies, held inside the ll_child_comment container.
     */
    private TextView tv_child_one;
    private TextView tv_child_two;
    private LinearLayout ll_child_comment;

    public BaseCommentViewHolder(ViewGroup parent, int resid) {
        super(parent, resid);
        initBaseView(itemView);
    }

    private void initBaseView(View view) {
        tv_name = view.findViewById(R.id.name_tv);
        tv_time = view.findViewById(R.id.time_tv);
        tv_content = view.findViewById(R.id.comment_tv);
        tv_upvoteNum = view.findViewById(R.id.tv_upvoteNum);
        tv_commentNum = view.findViewById(R.id.tv_commentNum);
        iv_praiseIcon = view.findViewById(R.id.iv_praiseIcon);
        userIcon = view.findViewById(R.id.user_iv);
        ll_upvoteNum = view.findViewById(R.id.ll_upvoteNum);
        ll_commentNum = view.findViewById(R.id.ll_commentNum);

        tv_child_one=view.findViewById(R.id.tv_child_one);
        tv_child_two=view.findViewById(R.id.tv_child_two);
        ll_child_comment=view.findViewById(R.id.ll_child_comment);
    }

    /**
     * When isShow is true, the praise and reply-count rows are hidden and the content line limit
     * is left unchanged. When it is false, both rows are shown, the reply count comes from
     * getSubcount, and the content is capped at three lines with a trailing ellipsis. A null or
     * empty childReply hides the reply container.
     */
    protected void bindBaseInfo(final MsgBean msgBody, List<SubMsgBean> childReply, boolean isShow, final CommentTopicAdapter.OnCommentOperateListener listener) {
        if (isShow) {
            ll_upvoteNum.setVisibility(View.GONE);
            ll_commentNum.setVisibility(View.GONE);
        } else {
            ll_upvoteNum.setVisibility(View.VISIBLE);
            ll_commentNum.setVisibility(View.VISIBLE);
            tv_commentNum.setText(String.valueOf(msgBody.getSubcount()));
            tv_content.setEllipsize(TextUtils.TruncateAt.END);
            tv_content.setMaxLines(3);
        }
        tv_time.setText(TopicViewHolderHelper.getFormatDate(msgBody.getTimestamp()));
        tv_name.setText(TopicTools.getSenderName(msgBody.getSender()));
        // Content that is only whitespace hides the text view; otherwise the content is shown
        // untrimmed.
        if (TextUtils.isEmpty(msgBody.getContent().trim())) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(msgBody.getContent());
        }

        showPraiseInfo(msgBody);

        String head = TopicTools.getSenderAvatar(msgBody.getSender());
        int headSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_comment_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), head, userIcon, headSize);
        userIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 点击头像不做处理，仅消费点击事件
            }
        });

        // Only the first two replies are previewed; with five replies, indices 0 and 1 are shown
        // and the rest are ignored.
        if(childReply!=null&&childReply.size()>0){
            ll_child_comment.setVisibility(View.VISIBLE);
            int size=childReply.size();
            if(size>=1){
                // Both previews are hidden before they are filled, so a recycled row cannot show a
                // leftover second reply when this message has only one.
                tv_child_two.setVisibility(View.GONE);
                tv_child_one.setVisibility(View.GONE);
                SpannableString spannableString_one= TopicViewHolderHelper.getChildCommentSpannableString(getContext(),childReply.get(0));
                // A reply whose built spannable text is empty stays hidden.
                if(!TextUtils.isEmpty(spannableString_one)){
                    tv_child_one.setVisibility(View.VISIBLE);
                    tv_child_one.setText(spannableString_one);
                }
            }

            if(size>=2){
                SpannableString spannableString_two= TopicViewHolderHelper.getChildCommentSpannableString(getContext(),childReply.get(1));
                if(!TextUtils.isEmpty(spannableString_two)){
                    tv_child_two.setVisibility(View.VISIBLE);
                    tv_child_two.setText(spannableString_two);
                }
            }
        }else {
            ll_child_comment.setVisibility(View.GONE);
        }

        // A click reaches the listener only when a listener was given and isUserLogin(true)
        // returns true; otherwise it is dropped.
        ll_upvoteNum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null && new TopicCallbackUtil().isUserLogin(true)) {
                    listener.onPraiseClick(msgBody);
                }
            }
        });
    }

    /**
     * The count is the size of the praise sender list, or 0 when that list is null. A count of 3
     * shows "3", while a count of 0 shows the topic_character_praise label instead of a number.
     * The icon's selected state follows isPraised.
     */
    private void showPraiseInfo(MsgBean msgBody) {
        boolean isPraise = msgBody.isPraised();
        int praiseCnt = msgBody.getPraiseSenders() == null ? 0 : msgBody.getPraiseSenders().size();
        KLog.d(String.format(Locale.getDefault(), "praise:%b,praiseCnt:%d", isPraise, praiseCnt));
        iv_praiseIcon.setSelected(isPraise);
        tv_upvoteNum.setText(praiseCnt > 0 ? String.valueOf(praiseCnt) : getContext().getResources().getString(R.string.topic_character_praise));
    }

    /**
     * Redraws only the praise icon and count, so a praise change can be shown without rebinding
     * the whole row.
     */
    public void updatePraiseInfo(MsgBean body) {
        showPraiseInfo(body);
    }
}
