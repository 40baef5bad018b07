/*
 * Renders a ProgramBean as a row in a related-programs list. The row shows a status icon, a view
 * count, the program name, the start time and a still image sized from dimension resources.
 * setData runs on each bind. It sets or hides every view it manages, so a recycled row keeps
 * nothing from its previous program. The click listener routes on hsvsFlag to either a full-screen
 * screen or a program detail screen.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.helper.StringHelper;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class LiveDetailRelativedViewHolder extends BaseViewHolder<ProgramBean> {

    private View channelLiveLL;
    private TextView timeTxt, programName,  viewCount;
    private GlideImageView programLogo;
    private ImageView programStatusIconIv;

    public LiveDetailRelativedViewHolder(View itemView) {
        super(itemView);
        channelLiveLL = itemView.findViewById(R.id.channel_live_bg_ll);
        programLogo = itemView.findViewById(R.id.program_logo);
        programStatusIconIv = itemView.findViewById(R.id.program_status_icon);
        programName = itemView.findViewById(R.id.channel_name);
        timeTxt = itemView.findViewById(R.id.program_time);
        viewCount = itemView.findViewById(R.id.channel_view_count);
    }

    @Override
    public void setData(final ProgramBean data) {

        // Status 1, 2 and 3 each set an icon. Any other status hides the icon.
        if(data.getStatus() == 1){
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.preview_icon);
        }else if( data.getStatus() == 2){
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.live_btn_searcher);
        }else if( data.getStatus() == 3){
            programStatusIconIv.setVisibility(View.VISIBLE);
            programStatusIconIv.setImageResource(R.drawable.reviewbtn);
        }else{
            programStatusIconIv.setVisibility(View.GONE);
        }


        // A count of zero is still shown. Only a negative count hides the label.
        if(data.getViewCount() >= 0){
            viewCount.setVisibility(View.VISIBLE);
            // The count is formatted by StringHelper and given a fixed "看过" suffix.
            viewCount.setText(StringHelper.getUIFormatCount(data.getViewCount()) + "看过");
        }else{
            viewCount.setVisibility(View.GONE);
        }

        programName.setText(data.getProgramName());

        timeTxt.setText(DateUtil.getComDateTimeStr(data.getStartTime()));

        // The still is loaded at fixed sizes from two dimension resources rather than at the
        // view's measured size.
        int programRelativiAnimWidth = getContext().getResources().getDimensionPixelSize(R.dimen.chn_main_livelist_cover_width);
        int programRelativiAnimHeight = getContext().getResources().getDimensionPixelSize(R.dimen.chn_main_livelist_cover_height);
        programLogo.loadImageUrl(data.getStills(), programRelativiAnimWidth, programRelativiAnimHeight);

        // The listener holds the bound ProgramBean. Each setData call replaces it, so clicks
        // follow the latest data.
        channelLiveLL.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A flag of 2 opens the full-screen screen with only the program id. Every other
                // value opens the detail screen with the program id and channel id.
                if (data.getHsvsFlag() == 2) {
                    GotoActivityHelper.gotoShowFullScreenActivityFromDetailRelative(v.getContext(), data.getId());
                } else {
                    GotoActivityHelper.gotoProgramDetailAcitivity(v.getContext(), data.getId(), data.getChannelId());
                }
            }
        });
    }
}
