/*
 * Binds one live-hall message into a list row: sender name, time, trimmed content, optional
 * address, avatar and previews of up to two child replies. The constructor does not look up views,
 * so a subclass must call initBaseView with the item view before bindBaseInfo, or the fields stay
 * null. bindBaseInfo hides the praise and reply-count rows on every bind, so this row never shows
 * them.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.text.SpannableString;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.MsgBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.List;

public class BaseLiveHallViewHolder extends BaseTopicViewHolder {
    private TextView tv_name;
    private TextView tv_time;
    private TextView tv_content;
    private TextView tv_address;
    private TextView tv_upvoteNum;
    private TextView tv_commentNum;

    private RoundCornerImageView userIcon;
    private LinearLayout ll_upvoteNum;
    private LinearLayout ll_commentNum;

    private TextView tv_child_one;
    private TextView tv_child_two;
    private LinearLayout ll_child_comment;
    public BaseLiveHallViewHolder(ViewGroup parent, int resid) {
        super(parent, resid);
    }
    /**
     * Looks up all views from the given root; this must run once before bindBaseInfo.
     */
    protected void initBaseView(View view) {
        tv_name = view.findViewById(R.id.name_tv);
        tv_time = view.findViewById(R.id.time_tv);
        tv_content = view.findViewById(R.id.comment_tv);
        tv_upvoteNum = view.findViewById(R.id.tv_upvoteNum);
        tv_commentNum = view.findViewById(R.id.tv_commentNum);
        tv_child_one=view.findViewById(R.id.tv_child_one);
        tv_child_two=view.findViewById(R.id.tv_child_two);
        userIcon = view.findViewById(R.id.user_iv);
        ll_upvoteNum = view.findViewById(R.id.ll_upvoteNum);
        ll_commentNum = view.findViewById(R.id.ll_commentNum);
        ll_child_comment=view.findViewById(R.id.ll_child_comment);
        tv_address = view.findViewById(R.id.address_tv);
    }

    /**
     * A null or empty childReply hides the reply container.
     */
    protected void bindBaseInfo(final MsgBean msgBody, List<SubMsgBean> childReply) {
        ll_upvoteNum.setVisibility(View.GONE);
        ll_commentNum.setVisibility(View.GONE);
        // The name is built from the whole message plus a context, not from the sender alone.
        tv_name.setText(TopicTools.getLiveHallSenderName(getContext(), msgBody));
        tv_time.setText(TopicViewHolderHelper.getFormatDate(msgBody.getTimestamp()));
        // The content is trimmed before both the emptiness check and display, so leading and
        // trailing whitespace is never shown.
        String msg = msgBody.getContent().trim();
        if (TextUtils.isEmpty(msg)) {
            tv_content.setVisibility(View.GONE);
        } else {
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(msg);
        }

        String addr = msgBody.getAddressTxt();
        // A null or empty address hides its line.
        if (TextUtils.isEmpty(addr)) {
            tv_address.setVisibility(View.GONE);
        } else {
            tv_address.setVisibility(View.VISIBLE);
            tv_address.setText(addr);
        }

        String head = TopicTools.getSenderAvatar(msgBody.getSender());
        int headSize = getContext().getResources().getDimensionPixelSize(R.dimen.topic_livehall_usericon_wh);
        TopicViewHolderHelper.showHeadIcon(getContext(), head, userIcon, headSize);

        // Only indices 0 and 1 are previewed; a list of four replies shows two.
        if(childReply!=null&&childReply.size()>0){
            ll_child_comment.setVisibility(View.VISIBLE);
            int size=childReply.size();
            if(size>=1){
                // Both previews are hidden first, so a recycled row keeps none from an earlier
                // bind; a reply whose built string is empty stays hidden.
                tv_child_two.setVisibility(View.GONE);
                tv_child_one.setVisibility(View.GONE);
                SpannableString spannableString_one= TopicViewHolderHelper.getChildCommentSpannableString(getContext(),childReply.get(0));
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
    }
}
