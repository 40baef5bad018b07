/*
 * Renders one program in the search results grid and opens its detail screen on tap. The
 * constructor finds each child view once. bindQueryProgramViewHolder then fills them from a
 * ProgramBean: a resized still, a status flag with a view count or replay duration, the title with
 * the search text coloured by ViewHolderHelper, and a combined start date and time.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class QueryProgramViewHolder extends RecyclerView.ViewHolder {
    /**
     * Holds the same view as RecyclerView.ViewHolder's own itemView, which the constructor assigns
     * after calling super.
     */
    public View itemView;
    public GlideImageView imageView;
    public TextView titleTextView;
    public View clickView;
    public ImageView liveIcon;
    // 直播标记 直播 或 回看
    public ImageView liveFlag;
    public TextView viewCount;
    public TextView timeTxt;
    public TextView video_duration_count;

    public QueryProgramViewHolder(View itemView) {
        super(itemView);
        this.itemView = itemView;
        imageView = itemView.findViewById(R.id.query_content_iv);
        titleTextView = itemView.findViewById(R.id.query_grid_title);
        clickView = itemView.findViewById(R.id.click_view);
        liveIcon = itemView.findViewById(R.id.live_icon);
        liveFlag = itemView.findViewById(R.id.live_flag);
        viewCount = itemView.findViewById(R.id.view_count);
        timeTxt = itemView.findViewById(R.id.timetext);
        video_duration_count = itemView.findViewById(R.id.video_duration_count);
    }

    public void bindQueryProgramViewHolder(Context context, ProgramBean bean,String searchText) {
        String stills = bean.getStills();
        // The grid cell dimension in pixels becomes the requested width passed to
        // ImageProcessHelper, so the loaded still matches the cell size.
        int dimension = context.getResources().getDimensionPixelSize(R.dimen.channel_query_grid_dimens);
        imageView.loadImageUrl(
                ImageProcessHelper.getResizedWidthImgUrl(stills, dimension));
        // 1: 预告, 2: 直播, 3: 回看
        liveFlag.setVisibility(View.VISIBLE);
        // Status 1 hides both counters. Status 2 hides the duration and may show the view count.
        // Status 3 shows the play length and may show the view count. Any other value hides the
        // flag.
        if (bean.getStatus() == 1) {
            liveFlag.setImageResource(R.drawable.preview_icon);
            viewCount.setVisibility(View.GONE);
            video_duration_count.setVisibility(View.GONE);
        } else if (bean.getStatus() == 2) {
            liveFlag.setImageResource(R.drawable.live_btn_searcher);
            video_duration_count.setVisibility(View.GONE);
            // A negative count hides the text instead of showing a negative figure; zero still
            // shows.
            if (bean.getViewCount() >= 0) {
                //直播状态 显示看过人数
                viewCount.setVisibility(View.VISIBLE);
                viewCount.setText(
                        StringHelper.getUIFormatCount(bean.getViewCount()) + "看过");
            } else {
                viewCount.setVisibility(View.GONE);
            }
        } else if (bean.getStatus() == 3) {
            video_duration_count.setVisibility(View.VISIBLE);
            // Both times are parsed as yyyyMMddHHmmss and their difference in seconds is shown as
            // hours, minutes and seconds. For example, a 19:00:00 start and a 20:30:15 end give
            // 5415 seconds.
            int sec = DateUtil.getDiffSecTime(bean.getStartTime(), "yyyyMMddHHmmss", bean.getEndTime(), "yyyyMMddHHmmss");
            video_duration_count.setText(DateUtil.formatSec2HHMMSS(sec, false));

            liveFlag.setImageResource(R.drawable.review_btn_searcher);
            if (bean.getViewCount() >= 0) {
                //回看状态 显示看过人数
                viewCount.setVisibility(View.VISIBLE);
                viewCount.setText(
                        StringHelper.getUIFormatCount(bean.getViewCount()) + "看过");
            } else {
                viewCount.setVisibility(View.GONE);
            }
        } else {
            liveFlag.setVisibility(View.GONE);
        }

        if (bean.getStatus() == 2) {
            liveIcon.setVisibility(View.GONE);
        } else {
            liveIcon.setVisibility(View.GONE);
        }


        titleTextView.setText(bean.getProgramName());
        // The title text is set first so that ViewHolderHelper colours the search text within the
        // current program's name.
        ViewHolderHelper.setSearchTextColor(searchText,titleTextView);
        String comDateTimeStr = DateUtil.getComDateTimeStr(bean.getStartTime());
        timeTxt.setText(comDateTimeStr);
        // An empty formatted string hides the time view instead of leaving a blank gap in the
        // cell.
        if (TextUtils.isEmpty(comDateTimeStr))
            timeTxt.setVisibility(View.GONE);
        else
            timeTxt.setVisibility(View.VISIBLE);

        // The listener is replaced on each bind and captures this call's context and bean, so a
        // tap opens the program the row now shows.
        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.i("是否是已收录节目的标记：" + bean.getEmbodyFlag());
                GotoActivityHelper.gotoSearchProgramDetailActivity(context, bean);
            }
        });
    }
}
