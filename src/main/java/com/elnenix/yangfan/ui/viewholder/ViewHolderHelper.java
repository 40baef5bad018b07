/*
 * Static helpers shared by list adapters. They provide integer view-type codes and the functions
 * that pick one from an item's cover type or first attachment, and TextView setters that hide the
 * view when there is nothing to show. They also format counts, durations and dates, and route a
 * click to a detail screen by numeric content type. The String overloads of the type selectors
 * parse the item with fastjson into the matching bean and delegate to the bean overload, giving -1
 * for empty or unparsable input. The device size and picture widths are computed on first use and
 * kept in static fields. startDetailActivity records a click and, for some types, a history entry;
 * startDetailActivityFromHistory reopens saved entries without recording anything.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.text.Html;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.VerticalImageSpan;
import com.elnenix.yangfan.db.bean.HistoryBean;
import com.elnenix.yangfan.db.dao.HistoryDao;
import com.elnenix.yangfan.db.entity.HistoryEntity;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.AlbumBean;
import com.elnenix.yangfan.http.bean.ArticleAtlasBean;
import com.elnenix.yangfan.http.bean.AudioBean;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.GoodFunEatBean;
import com.elnenix.yangfan.http.bean.LinkDetailBean;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.http.bean.ScoopBean;
import com.elnenix.yangfan.http.bean.SubjectDataBean;
import com.elnenix.yangfan.http.bean.VideoBean;
import com.elnenix.yangfan.userbehavior.CollectBehaviorManager;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class ViewHolderHelper {

    /**
     * View-type codes returned by the selectors below, grouped in ranges by content kind (1xx
     * channels and live, 2xx info and links, 3xx scoops, 4xx video, 6xx audio, 12xx and 13xx the
     * eat and fun lists, and so on); all values are distinct and none is -1, which the selectors
     * use for an unrecognised item.
     */
    public static final int ITEM_VIEW_TYPE_COMM_CHN_2ROW = 101; // 普通频道两行布局

    public static final int ITEM_VIEW_TYPE_SHOW_CHN_2ROW = 102; // 说说频道两行布局

    public static final int ITEM_VIEW_TYPE_CHN_BROAD_TV = 103; // 电视广播频道细条布局

    public static final int ITEM_VIEW_TYPE_LIVE_BIG = 152; // 单个直播的大图布局

    public static final int ITEM_VIEW_TYPE_INFO_SINGLE_IMG = 201;//单个图像资讯布局

    public static final int ITEM_VIEW_TYPE_INFO_THREE_IMG = 202;//三个图像资讯布局

    public static final int ITEM_VIEW_TYPE_INFO_BIG_IMG = 203; //资讯大图布局

    public static final int ITEM_VIEW_TYPE_SCOOP_NOATTACH = 301;//爆料无附件类型

    public static final int ITEM_VIEW_TYPE_SCOOP_MULTIIMAGE = 302;//爆料多图类型

    public static final int ITEM_VIEW_TYPE_SCOOP_AUDIO = 303;//爆料音频类型

    public static final int ITEM_VIEW_TYPE_SCOOP_VIDEO = 304;//爆料视频类型

    public static final int ITEM_VIEW_TYPE_VIDEO_2ROW = 404; // 单个视频的两行布局大图布局

    public static final int ITEM_VIEW_TYPE_MULTI_LIVE_BIG = 151; // 正在直播的栏目分组 展示为单个直播的大图布局

    public static final int ITEM_VIEW_TYPE_MULTI_ASK_REPLY = 1001; // 问政回复的栏目分组

    public static final int ITEM_VIEW_TYPE_MULTI_SEEK_HELP = 1101; // 找找帮栏目分组

    public static final int ITEM_VIEW_TYPE_RCMD_ANNOUNCEMENT = 901; // 推荐公告

    public static final int ITEM_VIEW_TYPE_MULTI_SUBJECT = 501;//专题分组

    public static final int ITEM_VIEW_TYPE_MULTI_ALBUM = 701;//多个专辑的两行 布局

    public static final int ITEM_VIEW_TYPE_ALBUM_2ROW = 702;//专辑两行子项布局

    public static final int ITEM_VIEW_TYPE_MULTI_AUDIO_SINGLE_IMG = 601;//多个单图音频列表

    public static final int ITEM_VIEW_TYPE_MULTI_AUDIO_BIG_IMG = 602;//多个大图音频列表

    public static final int ITEM_VIEW_TYPE_MULTI_AUDIO_THREE_IMG = 603;//多个三图音频列表

    public static final int ITEM_VIEW_TYPE_MULTI_VIDEO_SINGLE_IMG = 401;//多个单图视频列表

    public static final int ITEM_VIEW_TYPE_MULTI_VIDEO_THREE_IMG = 403; //多个三图视频列表

    public static final int ITEM_VIEW_TYPE_MULTI_VIDEO_BIG_IMG = 402;//多个大图视频列表

    public static final int ITEM_VIEW_TYPE_MULTI_SHORT_VIDEO=801;//多个短视频列表
    public static final int ITEM_VIEW_TYPE_LINK_SINGLE_IMG = 251; //链接单图

    public static final int ITEM_VIEW_TYPE_LINK_THREE_IMG = 252; //链接三图

    public static final int ITEM_VIEW_TYPE_LINK_BIG_IMG = 253; //链接大图
    public static final int ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG = 1201; //好吃单图列表

    public static final int ITEM_VIEW_TYPE_GOOD_EAT_THREE_IMG = 1202;//好吃三图列表

    public static final int ITEM_VIEW_TYPE_GOOD_EAT_BIG_IMG = 1203;//好吃大图列表

    public static final int ITEM_VIEW_TYPE_GOOD_EAT_2ROW = 1204;//好吃两行列表

    public static final int ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG = 1301; //好玩多个单图列表

    public static final int ITEM_VIEW_TYPE_GOOD_FUN_THREE_IMG = 1302;//好玩多个三图列表

    public static final int ITEM_VIEW_TYPE_GOOD_FUN_BIG_IMG = 1303;//好玩多个大图列表

    public static final int ITEM_VIEW_TYPE_GOOD_FUN_2ROW = 1304;//好玩两行布局

    /**
     * Screen size from CommonUtil, filled by the first getDeviceSize call and then reused for the
     * rest of the process, so later size changes are not picked up.
     */
    private static Point deviceSize;

    /**
     * Cached widths in pixels; 0 means not yet computed, so a computed value of 0 would be
     * recomputed on every call.
     */
    private static int smallPicWidth;

    private static int middlePicWidth;

    // 在 TextView前加入 图标
    public static void appendIconToTextBefore(Context context, TextView textView, String preText, int iconRes) {
        // Replaces the view's whole text with an image span for iconRes and then appends the given
        // text after one space; a null view is ignored.
        if (textView != null) {
            textView.setText(getSpanString(context, iconRes));
            textView.append(" " + preText); //留出一个空格间隙
        }
    }

    /**
     * Decodes the drawable resource into a new Bitmap on every call and wraps it in a
     * VerticalImageSpan over a four-character placeholder, so the image is drawn in place of that
     * placeholder text.
     */
    private static SpannableString getSpanString(Context context, int iconRes) {
        Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), iconRes);
        VerticalImageSpan span = new VerticalImageSpan(context, bitmap);
        // The span below covers indexes 0 to 4, so this placeholder must stay exactly four
        // characters long or setSpan would cover too little or go out of range.
        SpannableString spannableString = new SpannableString("icon"); //4个字符长度
        //用这个bitmap去填充刚刚创建的字符串
        spannableString.setSpan(span, 0, 4, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    /**
     * Visibility is set on both branches, so a view hidden by an earlier call with null or empty
     * text shows again when it later gets text.
     */
    public static void setTextViewTxt(TextView view, String msg) {
        if (view == null) {
            return;
        }
        if (TextUtils.isEmpty(msg)) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(msg);
        }
    }

    /**
     * 根据开关显示视图信息，开关关闭时不显示
     *
     * @param view
     * @param msg
     */
    public static void setTextViewTxtWithFlag(TextView view, String msg) {
        if (view == null) {
            return;
        }
        // Hidden when the text is empty or when the app-wide SHOW_MEDIA_INFO switch is off,
        // whatever the text holds.
        if (TextUtils.isEmpty(msg) || !AppApplication.SHOW_MEDIA_INFO) {
            view.setVisibility(View.GONE);
        } else {
            view.setVisibility(View.VISIBLE);
            view.setText(msg);
        }
    }

    /**
     * Same show/hide rule as setTextViewTxt, but the text is run through Html.fromHtml so markup
     * in it becomes styled text instead of literal tags.
     */
    public static void setTextFormatTxt(TextView text, String textTip) {
        if (text == null) {
            return;
        }
        if (TextUtils.isEmpty(textTip)) {
            text.setVisibility(View.GONE);
        } else {
            text.setVisibility(View.VISIBLE);
            text.setText(Html.fromHtml(textTip));
        }
    }


    /**
     * Colours the first case-insensitive match of key in the view's current text with the
     * main_theme colour; if a match is found the text is replaced by a plain copy carrying only
     * that span, so earlier styling is dropped.
     */
    public static void setSearchTextColor(String key, TextView view) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(view.getText().toString());
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(view.getResources().getColor(R.color.main_theme));
        String title = view.getText().toString();
        if (TextUtils.isEmpty(key)) {//关键字为空不处理
            return;
        }
        // Both sides are lowercased so "abc" matches "ABC"; only the first occurrence is found,
        // and a later one stays uncoloured.
        int titleStartIndex = title.toLowerCase().indexOf(key.toLowerCase());
        if (titleStartIndex == -1) {
        } else {
            // The match index from the lowercased title is used on the original text, with the
            // key's length as the span length.
            spannableStringBuilder.setSpan(foregroundColorSpan, titleStartIndex, titleStartIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            view.setText(spannableStringBuilder);
        }
    }

    /**
     * Lazily cached; every picture-width helper goes through here, so the size is read from
     * CommonUtil once.
     */
    public static Point getDeviceSize(Context context) {
        if (deviceSize == null) {
            deviceSize = CommonUtil.getDeviceSize(context);
        }
        return deviceSize;
    }

    /**
     * Width for one of two pictures in a row: screen width minus the length_18dp and length_5dp
     * offsets, halved with integer division, computed once and cached.
     */
    public static int getWeMediaMiddlePicWidth(Context context) {
        if (middlePicWidth == 0) {
            // Example: a 1080 px screen with offsets of 54 and 15 px gives (1080 - 54 - 15) / 2 =
            // 505 px.
            middlePicWidth = (getDeviceSize(context).x
                    - context.getResources().getDimensionPixelOffset(R.dimen.length_18dp)
                    - context.getResources().getDimensionPixelOffset(R.dimen.length_5dp)
            ) / 2;
        }
        return middlePicWidth;
    }

    /**
     * Width for one of three pictures in a row: screen width minus the length_18dp and length_6dp
     * offsets, divided by 3. For example, 1080 - 54 - 18 = 1008 gives 336 px; the result is cached
     * like the two-picture width.
     */
    public static int getWeMediaSmallPicWidth(Context context) {
        if (smallPicWidth == 0) {
            smallPicWidth = (getDeviceSize(context).x
                    - context.getResources().getDimensionPixelOffset(R.dimen.length_18dp)
                    - context.getResources().getDimensionPixelOffset(R.dimen.length_6dp)
            ) / 3;
        }
        return smallPicWidth;
    }

    /**
     * Formats a duration given in milliseconds as minutes and seconds; UTC is set so the local
     * time-zone offset is not added to the value.
     */
    public static String GetFormatTime(int duration) {
        SimpleDateFormat sdf = new SimpleDateFormat("mm:ss", Locale.getDefault());
        sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
        // SimpleDateFormat treats the Integer as milliseconds since the epoch: 125000 gives
        // "02:05". Hours are not shown, so 3725000 (1 h 2 min 5 s) also gives "02:05".
        return sdf.format(duration);
    }

    /**
     * 此方法是用来获取频道主页listItem 显示的时间格式串，规则如下：
     * 1)如果是当天，显示“今天”
     * 2）如果是其他天，显示格式 日/月，如 05/08
     *
     * @param pastDateStr 格式为 yyyyMMddHHmmss 的时间串
     * @return
     */
    public static String getChannelMainShowDate(String pastDateStr) {
        // Stays empty when parsing fails or throws, so callers get "" rather than an exception.
        String dateStrShow = "";
        try {
            String formatType = "yyyyMMddHHmmss";
            Date pastDate = DateUtil.formatString2Date(pastDateStr, formatType);
            if (pastDate == null) {
                return "";
            }
            Calendar pastCal = Calendar.getInstance();
            pastCal.setTimeInMillis(pastDate.getTime());
            // A 0-day interval between the parsed time and now selects the "今天" label; any other
            // interval, past or future, falls through to the day/month form.
            int day = DateUtil.realDateIntervalDay(pastDate, Calendar.getInstance().getTime());
            if (day == 0) {
                dateStrShow = "今天";
            } else {
                dateStrShow = DateUtil.formatDate2String(pastDate, "MM-dd");
                // Reorders "MM-dd" into "dd/MM", for example "05-08" becomes "08/05"; the
                // substring indexes rely on the fixed five-character pattern above.
                dateStrShow = dateStrShow.substring(3, 5) + "/" + dateStrShow.substring(0, 2);
            }
        } catch (Exception e) {
            // Any failure in parsing or formatting is only logged, and the method returns whatever
            // dateStrShow held at that point.
            KLog.e(e);
        }
        return dateStrShow;
    }

    /**
     * 根据存入的数据跳转到点击目标页
     *
     * @param context
     * @param historyBean
     */
    public static void startDetailActivityFromHistory(Context context, HistoryBean historyBean) {
        // Dispatches on the saved content type, using the same codes as startDetailActivity, and
        // deserialises the stored content into the bean class for that type. A type not listed
        // here does nothing, with no toast.
        if (historyBean.getType() == 4) {  //专辑类别
            GotoActivityHelper.gotoAlbumDetailActivity(context, historyBean.getContentBean(AlbumBean.class).getId());
        } else if (historyBean.getType() == 22 || historyBean.getType() == 23) {  //资讯类
            GotoActivityHelper.gotoInforHtmlActivity(context, historyBean.getContentBean(ArticleAtlasBean.class).getModelUrl());
        } else if (historyBean.getType() == 39 || historyBean.getType() == 40) {
            GotoActivityHelper.gotoInforHtmlActivity(context, historyBean.getContentBean(GoodFunEatBean.class).getShareUrl());
        } else if (historyBean.getType() == 24) {  //音频类
            GotoActivityHelper.gotoPlayAudioActivity(context, historyBean.getContentBean(AudioBean.class).getId());
        } else if (historyBean.getType() == 5) {  //视频类
            GotoActivityHelper.gotoPlayVideoActivity(context, historyBean.getContentBean(VideoBean.class).getId());
        } else if (historyBean.getType() == 2) { //节目类
            ProgramBean internalData = historyBean.getContentBean(ProgramBean.class);
            if (internalData != null) {
                // The same hsvsFlag test as in startDetailActivity: a value of 2 opens the
                // full-screen player, and any other value opens the program detail page.
                if (internalData.getHsvsFlag() == 2) {//合屏视听直播
                    GotoActivityHelper.gotoShowFullScreenActivity(context, internalData.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(context, internalData.getId());
                }
            }
        } else if (historyBean.getType() == 12) { //专题类
            SubjectDataBean.DetailBean bean = historyBean.getContentBean(SubjectDataBean.DetailBean.class);
            if (bean != null) {
                GotoActivityHelper.gotoSubjectDetailActivity(context, bean.getId());
            }
        } else if (historyBean.getType() == 26) {
            ScoopBean bean = historyBean.getContentBean(ScoopBean.class);
            if (bean != null) {
                GotoActivityHelper.gotoScoopDetailActivity(context, bean.getId());
            }
        }
    }

    /**
     * 根据数据类型跳转
     *
     * @param context
     * @param columnContentBean
     */
    public static void startDetailActivity(Context context, ColumnContentBean columnContentBean) {
        // Each branch opens a screen for its content type; most branches also send a click event,
        // tagged with the type as a string, to CollectBehaviorManager. Types 22/23, 39/40 and 24
        // also add or update a HistoryEntity, and those entries are later reopened by
        // startDetailActivityFromHistory.
        if (columnContentBean.getType() == 1) {//标准频道节目单一级数据以频道进入
            ChannelBean channelBean = columnContentBean.getContentBean(ChannelBean.class);
            GotoActivityHelper.clickChannel(context, channelBean);
        } else if (columnContentBean.getType() == 7 || columnContentBean.getType() == 6) {//电视和广播直接进入节目单二级数据以节目进入

            ChannelBean channelBean = columnContentBean.getContentBean(ChannelBean.class);
            // If GotoActivityHelper handles this channel through its own configured route, it
            // returns true and nothing else here runs.
            if (GotoActivityHelper.checkH5BcTvCfgChannel(context, channelBean.getId())) return;
            ProgramBean currentProgram = channelBean.getCurrentProgram();
            // A channel with no current program still opens the program page, passing an empty
            // program id together with the channel id.
            String programID = currentProgram != null ? currentProgram.getId() : "";
            GotoActivityHelper.gotoProgramDetailAcitivity(context, programID, channelBean.getId());
        } else if (columnContentBean.getType() == 4) {  //专辑类别
            AlbumBean bean = columnContentBean.getContentBean(AlbumBean.class);
            GotoActivityHelper.gotoAlbumDetailActivity(context, bean.getId());
            // The click is recorded after the navigation call; the album branch writes no history
            // entry.
            CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");
        } else if (columnContentBean.getType() == 22
                || columnContentBean.getType() == 23) {  //资讯类
            ArticleAtlasBean bean = columnContentBean.getContentBean(ArticleAtlasBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(context, bean.getModelUrl());
            CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");
            // Info items are written to history only after the page is opened and the click is
            // recorded.
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(bean, columnContentBean.getType()));
        } else if (columnContentBean.getType() == 39 || columnContentBean.getType() == 40) {//好吃好玩类
            GoodFunEatBean bean = columnContentBean.getContentBean(GoodFunEatBean.class);
            GotoActivityHelper.gotoInforHtmlActivity(context, bean.getShareUrl());
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(bean, columnContentBean.getType()));
            CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");
        } else if (columnContentBean.getType() == 24) {  //音频类
            AudioBean bean = columnContentBean.getContentBean(AudioBean.class);
            GotoActivityHelper.gotoPlayAudioActivity(context, bean.getId());
            CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");
            HistoryDao.getDao().insertOrUpdate(new HistoryEntity(bean, columnContentBean.getType()));
        } else if (columnContentBean.getType() == 5) {  //视频类
            VideoBean bean = columnContentBean.getContentBean(VideoBean.class);
            GotoActivityHelper.gotoPlayVideoActivity(context, bean.getId());
            // Video opens and records a click, but writes no history entry.
            CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");

        } else if (columnContentBean.getType() == 2) { //节目类
            ProgramBean internalBean = columnContentBean.getContentBean(ProgramBean.class);
            if (internalBean != null) {
                if (internalBean.getHsvsFlag() == 2) {//合屏视听直播
                    GotoActivityHelper.gotoShowFullScreenActivity(context, internalBean.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(context, internalBean.getId());
                }
                CollectBehaviorManager.getInstance().click(internalBean.getId(), columnContentBean.getType() + "");
            }

        } else if (columnContentBean.getType() == 12) { //专题类
            SubjectDataBean.DetailBean bean = columnContentBean.getContentBean(SubjectDataBean.DetailBean.class);
            if (bean != null) {
                GotoActivityHelper.gotoSubjectDetailActivity(context, bean.getId());
                CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");
            }
        } else if (columnContentBean.getType() == 15) {  //链接
            LinkDetailBean bean = columnContentBean.getContentBean(LinkDetailBean.class);
            if (bean != null) {
                GotoActivityHelper.doLinkDataRedirect(context, bean);
                CollectBehaviorManager.getInstance().click(bean.getId(), columnContentBean.getType() + "");
            }
        } else {
            // Any type not matched above shows a short "unknown type" toast and opens nothing.
            Toast.makeText(context, R.string.unknown_type_tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Maps a recommendation's data type and its JSON text to a view type. Video, info (22/23),
     * link (15) and audio (24) items are parsed to read their cover type. Program (2), album (4)
     * and subject (12) get fixed group layouts.
     */
    public static int getRcmdTypeByDataType(int dataType, String bean) {
        if (dataType == 5) {  //视频类
            return getVideoItemViewType(bean);
        } else if (dataType == 2) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_LIVE_BIG;
        } else if (dataType == 4) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_ALBUM;
        } else if (dataType == 12) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_SUBJECT;
        } else if (dataType == 22 || dataType == 23) {
            return getInfoItemViewType(bean);
        } else if (dataType == 15) {
            return ViewHolderHelper.getLinkBeanItemViewType(bean);
        } else if (dataType == 24) {
            return getAudioBeanItemViewType(bean);
        }
        // Any other data type, including 1, 39 and 40, gives -1.
        return -1;
    }

    /**
     * Empty text gives -1; text that fastjson rejects with JSONException is logged and passed on
     * as null, which the bean overload also turns into -1.
     */
    public static int getInfoItemViewType(String bean) {
        if (TextUtils.isEmpty(bean)) {
            return -1;
        }
        ArticleAtlasBean articleAtlasBean = null;
        try {
            articleAtlasBean = JSON.parseObject(bean, ArticleAtlasBean.class);
        } catch (JSONException e) {
            KLog.e("json exception： " + e.getMessage());
        }
        return getInfoItemViewType(articleAtlasBean);
    }

    /**
     * Cover type 1 or 4 gives the single-image layout and 2 the big-image layout; 3 and any
     * unknown value give the three-image layout.
     */
    public static int getInfoItemViewType(ArticleAtlasBean bean) {
        if (bean == null) {
            return -1;
        }
        // Unlike video, audio and eat/fun items, whose unknown cover types fall back to the
        // big-image layout, info items fall back to three images.
        int type = ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG;

        switch (bean.getCoverType()) {
            case 1:
            case 4:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_INFO_SINGLE_IMG;
                break;
            case 2:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_INFO_BIG_IMG;
                break;
            case 3:
            default:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_INFO_THREE_IMG;
                break;
        }
        return type;
    }

    /**
     * Same parse-then-delegate steps as getInfoItemViewType(String): empty or unparsable JSON
     * gives -1.
     */
    public static int getVideoItemViewType(String bean) {
        if (TextUtils.isEmpty(bean)) {
            return -1;
        }
        VideoBean videoBean = null;
        try {
            videoBean = JSON.parseObject(bean, VideoBean.class);
        } catch (JSONException e) {
            KLog.e("json exception： " + e.getMessage());
        }
        return getVideoItemViewType(videoBean);
    }

    /**
     * Cover type 1 or 4 gives the single-image layout and 3 the three-image layout; 2 and any
     * unknown value give the big-image layout.
     */
    public static int getVideoItemViewType(VideoBean bean) {
        if (bean == null) {
            return -1;
        }
        int type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_VIDEO_BIG_IMG;

        switch (bean.getCoverType()) {
            case 1:
            case 4:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_VIDEO_SINGLE_IMG;
                break;
            case 3:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_VIDEO_THREE_IMG;
                break;
            case 2:
            default:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_VIDEO_BIG_IMG;
                break;
        }
        return type;
    }

    /**
     * Same cover-type mapping as the video selector, returning the good-eat list codes (1201 to
     * 1203); null gives -1.
     */
    public static int getGoodEatItemViewType(GoodFunEatBean bean) {
        if (bean == null) {
            return -1;
        }
        int type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_EAT_BIG_IMG;

        switch (bean.getCoverType()) {
            case 1:
            case 4:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_EAT_SINGLE_IMG;
                break;
            case 3:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_EAT_THREE_IMG;
                break;
            case 2:
            default:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_EAT_BIG_IMG;
                break;
        }
        return type;
    }


    /**
     * Same cover-type mapping again, returning the good-fun codes (1301 to 1303); null gives -1.
     */
    public static int getGoodFunItemViewType(GoodFunEatBean bean) {
        if (bean == null) {
            return -1;
        }
        int type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_FUN_BIG_IMG;

        switch (bean.getCoverType()) {
            case 1:
            case 4:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_FUN_SINGLE_IMG;
                break;
            case 3:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_FUN_THREE_IMG;
                break;
            case 2:
            default:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_GOOD_FUN_BIG_IMG;
                break;
        }
        return type;
    }


    /**
     * Parses audio JSON and delegates; empty text or a JSONException gives -1.
     */
    public static int getAudioBeanItemViewType(String bean) {
        if (TextUtils.isEmpty(bean)) {
            return -1;
        }
        AudioBean audioBean = null;
        try {
            audioBean = JSON.parseObject(bean, AudioBean.class);
        } catch (JSONException e) {
            KLog.e("json exception： " + e.getMessage());
        }
        return getAudioBeanItemViewType(audioBean);
    }

    /**
     * Cover type 1 or 4 gives the single-image layout and 3 the three-image layout; 2 and anything
     * else give the big-image layout.
     */
    public static int getAudioBeanItemViewType(AudioBean bean) {
        if (bean == null) {
            return -1;
        }
        int type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_AUDIO_BIG_IMG;

        switch (bean.getCoverType()) {
            case 1:
            case 4:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_AUDIO_SINGLE_IMG;
                break;
            case 3:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_AUDIO_THREE_IMG;
                break;
            case 2:
            default:
                type = ViewHolderHelper.ITEM_VIEW_TYPE_MULTI_AUDIO_BIG_IMG;
                break;
        }
        return type;
    }

    /**
     * Only the first attachment's sub-type decides the layout. A null bean gives -1, and a bean
     * with no attachments, or a sub-type other than the three listed, keeps the no-attachment
     * layout.
     */
    public static int getScoopItemViewType(ScoopBean bean) {
        int type = ITEM_VIEW_TYPE_SCOOP_NOATTACH;
        if (bean == null) {
            return -1;
        }
        if (bean.getAttachList() != null && bean.getAttachList().size() > 0) {
            // Switching on a String compares by equals, so the sub-type must match the quoted text
            // exactly.
            switch (bean.getAttachList().get(0).getvSubType()) {
                case "93"://多图贴子
                    type = ITEM_VIEW_TYPE_SCOOP_MULTIIMAGE;
                    break;
                case "92"://音频贴
                    type = ITEM_VIEW_TYPE_SCOOP_AUDIO;
                    break;
                case "91"://视频贴
                    type = ITEM_VIEW_TYPE_SCOOP_VIDEO;
                    break;
            }
        }
        return type;
    }

    /**
     * 将 json 串解析为链接对象，按封面类型返回对应布局
     *
     * @param bean
     * @return 类型, 无法识别则为-1
     */
    public static int getLinkBeanItemViewType(Object bean) {
        if (bean == null) {
            return -1;
        }
        LinkDetailBean linkDetailBean = null;
        try {
            // The argument's toString() is parsed, so a String holding JSON works directly; a
            // JSONException is logged at debug level and leaves the bean null, giving -1.
            linkDetailBean = JSON.parseObject(bean.toString(), LinkDetailBean.class);
        } catch (JSONException e) {
            KLog.d("json exception");
        }
        if (linkDetailBean == null) {
            return -1;
        }
        // Cover type 3 gives three images and 2 a big image; every other value, including 1 and 4,
        // gives the single-image layout.
        if (linkDetailBean.getCoverType() == 3) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_LINK_THREE_IMG;
        } else if (2 == linkDetailBean.getCoverType()) {
            return ViewHolderHelper.ITEM_VIEW_TYPE_LINK_BIG_IMG;
        }
        return ViewHolderHelper.ITEM_VIEW_TYPE_LINK_SINGLE_IMG;
    }

    /**
     * 列表项观看次数
     *
     * @param context
     * @param viewCount
     * @return
     */
    public static String getFormatViewCount(Context context, int viewCount) {
        // Only negative counts are hidden: 0 still produces the formatted zero followed by the
        // "look" label, unlike getRealTimeString, which drops zero.
        if (viewCount < 0) {
            return "";
        }
        String formatViewCount = null;
        StringBuilder builder = new StringBuilder();
        // StringHelper produces the display form of the number, and the localised channel_look
        // string is appended directly with no separator.
        formatViewCount = StringHelper.getUIFormatCount(viewCount);
        builder.append(formatViewCount + context.getResources().getString(R.string.channel_look));
        return builder.toString();
    }

    /**
     * Status codes 1, 2, 3, 5 and 6 each get a fixed label; 4 and any other code leave the label
     * empty.
     */
    public static void getSeekHelpPublishInfo(TextView view, int publishInfo) {
        String info = "";
        switch (publishInfo) {
            case 1:
                info = "待受理";
                break;
            case 2:
                info = "处理中";
                break;
            case 3:
                info = "审核未通过";
                break;
            case 5:
                info = "已办理";
                break;
            case 6:
                info = "已下线";
                break;
            default:
                break;
        }
        // An empty label hides the view; otherwise the text is set and the view is made visible
        // again, in case an earlier call hid it.
        if (TextUtils.isEmpty(info)) {
            view.setVisibility(View.GONE);
        } else {
            view.setText(info);
            view.setVisibility(View.VISIBLE);
        }

    }

    /**
     * A realtime flag of 4 means the caller's defaultRealtimeFlag decides which counter to show;
     * any other flag is used as is. A null bean gives "".
     */
    public static String getRealTimeData(Context context, ColumRealTimeBean realTimeBean, int defaultRealtimeFlag) {
        String realTimeData = "";
        if (realTimeBean != null) {
            // If the default flag passed in is itself 4, it matches no case in getRealTimeString
            // and the result is "".
            if (realTimeBean.getRealtimeFlag() == 4) {
                realTimeData = getRealTimeString(context, defaultRealtimeFlag, realTimeBean);
            } else {
                realTimeData = getRealTimeString(context, realTimeBean.getRealtimeFlag(), realTimeBean);
            }
        }
        return realTimeData;
    }

    /**
     * Chooses one counter and its label by flag, then joins the formatted number and the label.
     */
    public static String getRealTimeString(Context mContext, int realtimeFlag, ColumRealTimeBean realTimeBean) {
        String realTimeData = "";
        int data = -1;
        String realTimeTitle = "";
        switch (realtimeFlag) {
            // -1 and 1 both show the view count with the channel_look label.
            case -1:
                data = realTimeBean.getViewCount();
                realTimeTitle = mContext.getResources().getString(R.string.channel_look);
                break;
            case 1:
                data = realTimeBean.getViewCount();
                realTimeTitle = mContext.getResources().getString(R.string.channel_look);
                break;
            case 2:
                data = realTimeBean.getPraiseCnt();
                realTimeTitle = mContext.getResources().getString(R.string.channel_praise);
                break;
            case 3:
                data = realTimeBean.getComments();
                realTimeTitle = mContext.getResources().getString(R.string.channel_comments);
                break;
            default:
                break;
        }
        // data starts at -1 and stays there for unknown flags, so only a positive counter produces
        // text; zero or an unknown flag gives "".
        if (data > 0) {
            realTimeData = StringHelper.getUIFormatCount(data) + realTimeTitle;
        }
        return realTimeData;
    }

    /**
     * Converts a yyyyMMddHHmmss string to "yyyy-MM-dd HH:mm" through DateUtil; behaviour on bad
     * input is left to DateUtil.
     */
    public static String getDetailPageShowDate(String showDate) {
        return DateUtil.getNewFormatDateString(showDate, "yyyyMMddHHmmss", "yyyy-MM-dd HH:mm");
    }

    /**
     * 问政发布信息提示
     *
     * @param publishInfo
     * @return
     */
    public static String getAskReplyPublishInfo(int publishInfo) {
        String info = "";
        // Uses the same status codes as getSeekHelpPublishInfo but with reply-oriented labels, and
        // returns the label instead of setting a view; codes other than 1, 2, 3, 5 and 6 give "".
        switch (publishInfo) {
            case 1:
                info = "待审核";
                break;
            case 2:
                info = "待回复";
                break;
            case 3:
                info = "审核未通过";
                break;
            case 5:
                info = "已回复";
                break;
            case 6:
                info = "已下线";
                break;
            default:
                break;
        }
        return info;
    }

}
