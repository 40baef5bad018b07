/*
 * Static helpers shared by the topic view holders, plus the item view type constants. The helpers
 * hide a text view whose text is empty, load an avatar with an http prefix and a default icon, and
 * format timestamps. They also collect non-empty attachment URLs and build the two-colour
 * "name:content" line for a reply.
 */
package com.galnefen.topic.adapter.viewHolder;

import android.content.Context;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.topic.R;
import com.galnefen.topic.commonUtil.TopicTools;
import com.galnefen.topic.http.bean.AccessoriesBean;
import com.galnefen.topic.http.bean.SubMsgBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主要包含了各个子布局相关信息,各个viewtype用于怎么加载视图
 *
 */
public class TopicViewHolderHelper {

    /**
     * The type constants run from -99 to -107, each value distinct.
     */
    public static final int TOPIC_ITEM_TYPE_AUDIO = -103;
    public static final int TOPIC_ITEM_TYPE_EMPTY= -100;
    public static final int TOPIC_ITEM_TYPE_ERROR = -99;
    public static final int TOPIC_ITEM_TYPE_TEXT = -101;
    public static final int TOPIC_ITEM_TYPE_VIDEO = -102;
    public static final int TOPIC_ITEM_TYPE_PICTURE = -104;
    public static final int TOPIC_ITEM_TYPE_REWARD = -105;
    public static final int TOPIC_ITEM_TYPE_IMHB_GET = -106;
    public static final int TOPIC_ITEM_TYPE_IMHB_SEND = -107;

    /**
     * A null or empty text hides the view with GONE instead of leaving a blank line; a null view
     * is ignored.
     */
    public static void setTextViewTxt(TextView tv, String txt) {
        if (tv == null) {
            return;
        }
        if (TextUtils.isEmpty(txt)) {
            tv.setVisibility(View.GONE);
        } else {
            tv.setVisibility(View.VISIBLE);
            tv.setText(txt);
        }
    }

    public static void showHeadIcon(Context context, String headIconUrl, RoundCornerImageView head, int radius){
        if (!TextUtils.isEmpty(headIconUrl) && !headIconUrl.startsWith("http")) {
            headIconUrl="http:"+headIconUrl;
        }
        ImageHelper.loadReSizedImage(context,head,headIconUrl,radius,R.drawable.user_icon_default);
    }

    /**
     * The time is first turned into a "yyyyMMddHHmmss" string, the form getComDateTimeStr is
     * given.
     */
    public static String getFormatDate(long timeStamp) {
        String date = DateUtil.getDateTimeByFormatAndMs(timeStamp, "yyyyMMddHHmmss");
        return DateUtil.getComDateTimeStr(date);
    }

    public static String getHeadFormatDate(long timeStamp) {
        return DateUtil.getDateTimeByFormatAndMs(timeStamp, "yyyy-MM-dd HH:mm");
    }

    /**
     * Returns a list in every case, empty for null or empty input.
     */
    public static List<String> getAttachImageList(List<AccessoriesBean> accessories){
        List<String> urls = new ArrayList<>();
        if (accessories != null && accessories.size() > 0){
            for (AccessoriesBean accessory : accessories){
                if (!TextUtils.isEmpty(accessory.getUrl())){
                    urls.add(accessory.getUrl());
                }
            }
        }
        return urls;
    }

    /**
     * Returns null for a null reply.
     */
    public static SpannableString getChildCommentSpannableString(Context context, SubMsgBean subBean){
        if (subBean == null){
            return null;
        }
        String showName = TopicTools.getSenderName(subBean.getSender());
        String report_content = subBean.getContent();
        KLog.d(showName + ":" + report_content);
        // Name and content are joined by the colon resource. The name and the colon after it get
        // one colour and the rest another. index + 1 covers the colon only when the resource is
        // one character long.
        String allContent = showName + context.getResources().getString(R.string.topic_colon) + report_content;
        // For example, name "Tom" and content "hi" with a one-character colon give "Tom:hi",
        // coloured 0 to 4 ("Tom:") and 4 to 6 ("hi"). String.valueOf matches the concatenation,
        // which also writes "null" for a null name.
        if (allContent.length() > 1) {
            int index = String.valueOf(showName).length();
            SpannableString styledText = new SpannableString(allContent);
            styledText.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.topic_comment_cotent_hit)), 0, index + 1,
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            styledText.setSpan(new ForegroundColorSpan(
                            context.getResources().getColor(R.color.topic_color_787878)), index + 1,
                    allContent.length(),
                    SpannableString.SPAN_EXCLUSIVE_EXCLUSIVE);
            return styledText;
        }
        // Reached only when the joined text is at most one character long.
        return null;
    }
}
