/*
 * Binds one program entry of a channel schedule list to a row. The ProgramBean inside a
 * ColumnContentBean supplies the date header, status label, duration, view count, name, start
 * time, still image and click target. The constructor looks up the child views once, and
 * bindChannelLiveViewHolder fills them on each bind. The date header appears only on the first
 * row, or when a row's date differs from the previous row's, so programs on the same day share one
 * header. A tap opens either a full-screen page or a program detail page, keyed by the content id.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class ChannelLiveViewHolder extends BaseViewHolder<ColumnContentBean> {
    View channelLiveLL;
    TextView dateTxt;
    TextView programName;
    TextView timeTxt;
    // 直播标签
    TextView liveFlagTxt;
    // 直播节目时长
    TextView duration;
    GlideImageView programLogo;
    TextView viewCount;

    public ChannelLiveViewHolder(View itemView) {
        super(itemView);
        channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
        dateTxt = itemView.findViewById(R.id.date_txt);

        programLogo = itemView.findViewById(R.id.program_logo);
        liveFlagTxt = itemView.findViewById(R.id.live_flag);
        programName = itemView.findViewById(R.id.channel_name);
        timeTxt = itemView.findViewById(R.id.program_time);
        viewCount = itemView.findViewById(R.id.channel_view_count);
        duration = itemView.findViewById(R.id.live_duration_count);
    }

    /**
     * Whenever adapterPosition is above 0, lastCcBean must be non-null and hold a ProgramBean,
     * because it is read for the date comparison; at position 0 it is never read. Every branch
     * sets dateTxt, liveFlagTxt and viewCount visibility explicitly, so a recycled row never keeps
     * the previous item's header, label or count.
     */
    public void bindChannelLiveViewHolder(Context context, ColumnContentBean ccBean, ColumnContentBean lastCcBean, int adapterPosition) {
        final ProgramBean channelLive = ccBean.getContentBean(ProgramBean.class);
        String startTime = channelLive.getStartTime();
        String showDate = ViewHolderHelper.getChannelMainShowDate(startTime);
        if (!TextUtils.isEmpty(showDate)) {
            // The first row has no predecessor, so it shows its header whenever a date string
            // exists.
            if (adapterPosition == 0) {
                // The today label (今天) gets the large style for the whole text plus the channel
                // date colour; any other date is split into two styled runs.
                if ("今天".equals(showDate)) {
                    dateTxt.setText(showDate);
                    dateTxt.setTextAppearance(context, R.style.stylebig);
                    dateTxt.setTextColor(context.getResources().getColor(R.color.channel_main_date_color));
                } else {
                    SpannableString spannableString = new SpannableString(showDate);
                    // The first three characters get the large style and characters 3 to 4 the
                    // small style. showDate must therefore be at least five characters long, or
                    // setSpan throws IndexOutOfBoundsException.
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.stylebig), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new TextAppearanceSpan(context, R.style.stylesmall), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    dateTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
                }
                dateTxt.setVisibility(View.VISIBLE);
            } else {
                ColumnContentBean avItem2 = lastCcBean;
                ProgramBean channelLive2 = avItem2.getContentBean(ProgramBean.class);
                String startTime2 = channelLive2.getStartTime();
                String showDate2 = ViewHolderHelper.getChannelMainShowDate(startTime2);
                // This compares display strings, not timestamps. Two programs at different times
                // on the same day map to the same showDate, so the header is set to GONE and takes
                // no space.
                if (showDate.equals(showDate2)) {
                    dateTxt.setVisibility(View.GONE);
                } else {
                    if ("今天".equals(showDate)) {
                        dateTxt.setText(showDate);
                        dateTxt.setTextAppearance(context, R.style.stylebig);
                        dateTxt.setTextColor(context.getResources().getColor(R.color.channel_main_date_color));
                    } else {
                        SpannableString spannableString = new SpannableString(showDate);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.stylebig), 0, 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        spannableString.setSpan(new TextAppearanceSpan(context, R.style.stylesmall), 3, 5, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                        dateTxt.setText(spannableString, TextView.BufferType.SPANNABLE);
                    }
                    dateTxt.setVisibility(View.VISIBLE);
                }
            }
        } else {
            dateTxt.setVisibility(View.GONE);
        }
        // Status 2 shows the 直播 label with the live background and colour and clears the duration.
        // Status 3 shows 回看 in the completed style together with a duration. Any other status
        // hides the label.
        if (channelLive.getStatus() == 2) {
            liveFlagTxt.setVisibility(View.VISIBLE);
            liveFlagTxt.setBackgroundResource(R.drawable.channel_live_shap);
            liveFlagTxt.setTextColor(context.getResources().getColor(R.color.channel_live_color));
            liveFlagTxt.setText("直播");
            duration.setText("");
        } else if (channelLive.getStatus() == 3) {
            liveFlagTxt.setVisibility(View.VISIBLE);
            liveFlagTxt.setBackgroundResource(R.drawable.channel_live_complete_shap);
            liveFlagTxt.setTextColor(context.getResources().getColor(R.color.channel_live_compelete_color));
            liveFlagTxt.setText("回看");
            // The duration is the number of seconds between the start and end times, both parsed
            // with the yyyyMMddHHmmss pattern. For example, a start at 10:00:00 and an end at
            // 11:30:00 give 5400 seconds before formatting.
            duration.setText(DateUtil.formatSec2HHMMSS(DateUtil.getDiffSecTime(channelLive.getStartTime(), "yyyyMMddHHmmss", channelLive.getEndTime(), "yyyyMMddHHmmss"), false));
        } else {
            liveFlagTxt.setVisibility(View.GONE);
            duration.setText("");
        }
        // A negative count hides the view; zero is still shown, with the 看过 suffix.
        if (channelLive.getViewCount() >= 0) {
            viewCount.setVisibility(View.VISIBLE);
            viewCount.setText(StringHelper.getUIFormatCount(channelLive.getViewCount()) + "看过");
        } else {
            viewCount.setVisibility(View.GONE);
        }
        programName.setText(channelLive.getProgramName());
        timeTxt.setText(DateUtil.getNewFormatDateString(channelLive.getStartTime(), "yyyyMMddHHmmss", "HH:mm"));
        // The still image is requested at the channel_query_grid_dimens width, converted to
        // pixels.
        String logoUrl = ImageProcessHelper.getResizedWidthImgUrl(channelLive.getStills(), context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens));
        programLogo.loadImageUrl(logoUrl, false);

        channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // channelLive and ccBean are captured at bind time, and each bind replaces the
                // listener, so a recycled row opens the item it last bound. An HsvsFlag of 2 opens
                // the full-screen page; any other value opens the detail page.
                if (channelLive.getHsvsFlag() == 2) {
                    GotoActivityHelper.gotoShowFullScreenActivity(v.getContext(), ccBean.getContentId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), ccBean.getContentId());
                }
            }
        });
    }
}
