/*
 * Binds one user message into a list row whose layout depends on the numeric message type: setData
 * shows or hides the content, quoted origin, praise icon, go-to link and reply badge per type, and
 * hides the whole row for unknown types. getMixedQuoteString and getMixedReplyString render the
 * quoted origin and the reply lists as two-color spans. setData stores the bound bean as the item
 * view's tag, and the single onClick handler for the content, origin and go-to views reads it to
 * pick a screen from the view id and the type. Reply badge taps go to the ReplyClickListener with
 * the bean and its data position.
 */
package com.elnenix.yangfan.msgnotify.viewholder;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.UserMsgBean;

import java.util.List;

/**
 * 用户消息viewHolder.
 */
public class UserMsgViewHolder extends BaseViewHolder<UserMsgBean> implements View.OnClickListener {
    /**
     * Receives reply badge taps; null is allowed and makes those taps do nothing.
     */
    private ReplyClickListener replyClickListener = null;

    /**
     * Field initializers run after the super constructor has inflated the layout, so these lookups
     * find the child views of this row.
     */
    private TextView name = (TextView) $(R.id.tv_name);
    private TextView date = (TextView) $(R.id.tv_date);
    private TextView seenow = (TextView) $(R.id.tv_goto);
    private TextView content = (TextView) $(R.id.tv_content);
    private RoundCornerImageView userIcon = (RoundCornerImageView) $(R.id.user_icon);
    private BImageView praiseIcon = (BImageView) $(R.id.iv_praise);
    private TextView originContent = (TextView) $(R.id.tv_origin);
    /**
     * Unlike the other views, this one is looked up in the constructor body, which also runs after
     * inflation.
     */
    private TextView reply;//评论角标

    public UserMsgViewHolder(ViewGroup container, ReplyClickListener listener) {
        super(container, R.layout.item_usermsg_layout);
        // One listener instance serves these three views, and onClick tells them apart by view id.
        seenow.setOnClickListener(this);
        this.content.setOnClickListener(this);
        originContent.setOnClickListener(this);
        reply = (TextView) $(R.id.tv_reply);
        setReplyClickListener(listener);
    }

    @Override
    public void setData(final UserMsgBean data) {

        showUserIcon(data, userIcon);
        // A null or empty name clears the text, so a recycled row never keeps the previous
        // message's name.
        if (!TextUtils.isEmpty(data.getUserName())) {
            name.setText(data.getUserName());
        } else {
            name.setText("");
        }
        date.setText(DateUtil.getComDateTimeStr(data.getCreateDate()));
        // A recycled row may have been hidden by an unknown type or may still show the reply badge
        // from type 91, so both are reset before the type switch.
        itemView.setVisibility(View.VISIBLE);
        reply.setVisibility(View.GONE);
        // Each known type's case sets the visibility of the content, origin, go-to and praise
        // views itself; a case that skipped one would leave it as the last bound message had it.
        switch (data.getType()) {
            case 1: //我的话题被赞
                seenow.setVisibility(View.GONE);
                content.setVisibility(View.GONE);
                originContent.setVisibility(View.VISIBLE);
                praiseIcon.setVisibility(View.VISIBLE);
                originContent.setText(getMixedQuoteString(data));
                break;
            case 2: //我的话题被评论
                content.setVisibility(View.VISIBLE);
                originContent.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                originContent.setText(getMixedQuoteString(data));
                break;
            case 3: //我的节目评论被赞
                content.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                originContent.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                break;
            case 4: //我的爆料被删
            case 5: //我的爆料被评论
                content.setVisibility(View.VISIBLE);
                originContent.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                originContent.setText(getMixedQuoteString(data));
                break;
            case 6: //正在直播好友
                seenow.setVisibility(View.VISIBLE);
                content.setVisibility(View.VISIBLE);
                originContent.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                break;
            case 7://我的意见反馈被回复
                content.setVisibility(View.VISIBLE);
                originContent.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                originContent.setText(getMixedQuoteString(data));
                break;
            // Type 8 shows the topic message content field rather than the content field.
            case 8://余额上升
                content.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                originContent.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getTopicMsgContent());
                break;
            case 9: //我的求助被评论
            case 10: //我的求助被采纳
                content.setVisibility(View.VISIBLE);
                originContent.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                originContent.setText(getMixedQuoteString(data));
                break;
            case 11: //爆料被采纳
                content.setVisibility(View.VISIBLE);
                originContent.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                originContent.setText(getMixedQuoteString(data));
                break;
            // The reply badge listener is created on each bind so that it captures this bean; the
            // position is read at tap time through getDataPosition.
            case 91://用户消息回复
                content.setVisibility(View.VISIBLE);
                seenow.setVisibility(View.GONE);
                originContent.setVisibility(View.GONE);
                praiseIcon.setVisibility(View.GONE);
                content.setText(data.getContent());
                reply.setVisibility(View.VISIBLE);
                reply.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (replyClickListener != null) {
                            replyClickListener.onReplyClick(data, getDataPosition());
                        }
                    }
                });
                // Origin was hidden above and is shown only when the message has at least one
                // reply, listing the replies one per line.
                List<UserMsgBean.ReplayBean> replayMsgList = data.getReplayMsgList();
                if (replayMsgList != null && replayMsgList.size() > 0) {
                    SpannableStringBuilder replyString = getMixedReplyString(replayMsgList);
                    originContent.setVisibility(View.VISIBLE);
                    originContent.setText(replyString);
                }
                break;
            // Unknown types hide the row, yet the tag below is still set, so the bean stays
            // attached to the hidden view.
            default:
                itemView.setVisibility(View.GONE);
                break;
        }
        // onClick reads the bean back from this tag, so the tag must be set on every bind to match
        // what the row shows.
        itemView.setTag(R.id.content, data);
    }

    /**
     * The image size is the length_21dp dimension in pixels. Types 1, 2, 10 and 11 pass
     * user_icon_default as the drawable argument, and all other types pass my_notice_unread.
     */
    private void showUserIcon(UserMsgBean data, RoundCornerImageView imageView) {
        String iconUrl = data.getOperatorAvatar();
        int size = getContext().getResources().getDimensionPixelSize(R.dimen.length_21dp);
        switch (data.getType()) {
            case 1: //我的话题被赞
            case 2: //我的话题被评论
            case 10://我的求助被采纳
            case 11://爆料被采纳
                ImageProcessHelper.loadLogoImg(imageView, iconUrl, size, R.drawable.user_icon_default);
                break;
            default:
                ImageProcessHelper.loadLogoImg(imageView, iconUrl, size, R.drawable.my_notice_unread);
                break;
        }
    }

    /**
     * Builds the prefix plus the topic message content, with the prefix in the main_theme color
     * and the rest in black_c9. The prefix comes from string resources by type; types without a
     * case get an empty prefix, so all the text takes black_c9. For a 4-character prefix and the
     * content "abc", the spans cover 0 to 4 and 4 to 7.
     */
    private SpannableString getMixedQuoteString(UserMsgBean data) {
        String quoteHead = "";
        switch (data.getType()) {
            case 1:
            case 2:
                quoteHead = getContext().getResources().getString(R.string.usermsg_prefix_mytopic);
                break;
            case 9:
            case 10:
                quoteHead = getContext().getResources().getString(R.string.usermsg_prefix_myhelp);
                break;
            case 4:
            case 5:
            case 11:
                quoteHead = getContext().getResources().getString(R.string.usermsg_prefix_myscoop);
                break;
            case 7:
                quoteHead = getContext().getResources().getString(R.string.usermsg_prefix_myfeedback);
                break;
        }

        String originString = data.getTopicMsgContent();
        String quoteString = quoteHead + originString;
        SpannableString mixedString = new SpannableString(quoteString);
        ForegroundColorSpan greenSpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color
                .main_theme));
        ForegroundColorSpan graySpan = new ForegroundColorSpan(getContext().getResources().getColor(R.color
                .black_c9));
        mixedString.setSpan(greenSpan, 0, quoteHead.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        mixedString.setSpan(graySpan, quoteHead.length(), quoteString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        return mixedString;
    }

    /**
     * Makes two passes over the same list: the first appends "nickname：content" for each non-null
     * entry with a newline between entries, and the second colors each entry using a running
     * offset. Null entries are skipped in both passes so that the offsets stay aligned with the
     * text.
     */
    private SpannableStringBuilder getMixedReplyString(List<UserMsgBean.ReplayBean> data) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        if (data == null || data.size() <= 0) {
            return spannableStringBuilder;
        }
        int size = data.size();
        for (int i = 0; i < size; i++) {
            UserMsgBean.ReplayBean item = data.get(i);
            if (item == null) {
                continue;
            }
            spannableStringBuilder.append(item.getReplyerNickName());
            spannableStringBuilder.append("：");
            spannableStringBuilder.append(item.getReplyContent());
            if (i != size - 1) {
                spannableStringBuilder.append("\n");
            }
        }
        // temp is the start of the current entry; the nickname plus the one-character full-width
        // colon take main_theme, and the reply content takes black_c9. For ("Al","hi") then
        // ("Bo","ok"), the text is "Al：hi\nBo：ok" and the spans are 0–3 and 3–5; temp then becomes
        // 6, giving 6–9 and 9–11.
        int temp = 0;
        for (int i = 0; i < size; i++) {
            UserMsgBean.ReplayBean item = data.get(i);
            if (item == null) {
                continue;
            }
            // Lengths are read directly, so each non-null entry needs a non-null nickname and
            // content.
            int nickNameLen = item.getReplyerNickName().length();
            int replyLen = item.getReplyContent().length();
            ForegroundColorSpan foregroundColorSpan1 = new ForegroundColorSpan(getContext().getResources().getColor
                    (R.color.main_theme));
            spannableStringBuilder.setSpan(foregroundColorSpan1, temp, temp + nickNameLen + 1, Spannable
                    .SPAN_EXCLUSIVE_EXCLUSIVE);

            ForegroundColorSpan foregroundColorSpan2 = new ForegroundColorSpan(getContext().getResources().getColor
                    (R.color
                            .black_c9));
            spannableStringBuilder.setSpan(foregroundColorSpan2, temp + nickNameLen + 1, temp + nickNameLen + 1 +
                    replyLen, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            // The extra one counts the newline that follows every entry but the last; after the
            // last entry temp is no longer used.
            temp += nickNameLen + 1 + replyLen + 1;
        }

        return spannableStringBuilder;
    }

    @Override
    public void onClick(View v) {
        // Returns early when no bean has been bound yet.
        UserMsgBean data = (UserMsgBean) itemView.getTag(R.id.content);
        if (data == null) {
            return;
        }
        switch (v.getId()) {
            // Only types 8 and 91 react to a content tap: type 8 opens the balance screen, and
            // type 91 opens the full-screen view with the content id.
            case R.id.tv_content:
                switch (data.getType()) {
                    case 8: //余额上升
                        GotoActivityHelper.gotoMyBalanceActivity(getContext());
                        break;
                    case 91://查看大图
                        GotoActivityHelper.gotoShowFullScreenActivity(getContext(), data.getContentId());
                        break;
                }
                break;
            // Opens the program detail only when the content id is non-empty; setData shows this
            // view only for type 6.
            case R.id.tv_goto: //前往正在直播的直播间
                if (!TextUtils.isEmpty(data.getContentId())) {
                    GotoActivityHelper.gotoProgramDetailAcitivity(getContext(), data.getContentId());
                }
                break;
            // Topic types 1 and 2 navigate by the topic message id and the other handled types by
            // the content id; types without a case, such as 7, do nothing on tap.
            case R.id.tv_origin:
                switch (data.getType()) {
                    case 1: //我的话题被赞
                    case 2: //我的话题被评论
                        if (!TextUtils.isEmpty(data.getTopicMsgId())) {
                            GotoActivityHelper.gotoTopicDetailActivity(getContext(), data.getTopicMsgId());
                        }
                        break;
                    case 4: //我的爆料被删
                    case 5: //我的爆料被评论
                    case 11: //爆料被采纳
                        if (!TextUtils.isEmpty(data.getContentId())) {
                            GotoActivityHelper.gotoScoopDetailActivity(getContext(), data.getContentId());
                        }
                        break;
                    case 9: //我的求助被评论
                    case 10: //我的求助被采纳
                        if (!TextUtils.isEmpty(data.getContentId())) {
                            GotoActivityHelper.gotoAskAndHelpDetailActivity(getContext(), 2,
                                    data.getContentId());
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    public ReplyClickListener getReplyClickListener() {
        return replyClickListener;
    }

    public void setReplyClickListener(ReplyClickListener replyClickListener) {
        this.replyClickListener = replyClickListener;
    }

    /**
     * Implemented by the list's owner to handle taps on the type 91 reply badge; position is the
     * holder's data position at tap time.
     */
    public interface ReplyClickListener {
        void onReplyClick(UserMsgBean msgBean, int position);
    }
}
