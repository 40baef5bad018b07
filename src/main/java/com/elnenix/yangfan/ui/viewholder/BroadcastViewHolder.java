/*
 * Binds a live channel column item: the channel name, an optional summary, a live-status line and
 * a logo image. The logo box size is fixed once in the constructor. bindChannelData unwraps the
 * ChannelBean from the column item and fills the texts. It picks the cover image or falls back to
 * the channel icon, then sets a click handler that opens the detail page from the column item. The
 * live-status line appears only for item types 6 and 7.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class BroadcastViewHolder extends BaseViewHolder<ColumnContentBean>{

    /**
     * The clickable container that opens details.
     */
    private View       content;       //内容

    private GlideImageView logo;    //LOGO

    private TextView program_name;    //频道名
    private TextView program_summary; //摘要
    private TextView channel_name;   //直播状态 当前节目名


    public BroadcastViewHolder(View itemView) {
        super(itemView);
        content = itemView.findViewById(R.id.content);
        logo    = (GlideImageView) itemView.findViewById(R.id.channel_logo);

        /*Logo大小*/
        ViewGroup.LayoutParams params = logo.getLayoutParams();
        // The logo box is a third of the screen width at a 3:2 ratio, e.g. 360 × 240 px on a 1080
        // px screen. This is set once per holder, not on every bind.
        params.width = CommonUtil.getDeviceSize(getContext()).x / 3;
        params.height = params.width * 2/3;
        logo.setLayoutParams(params);

        program_name        = (TextView) itemView.findViewById(R.id.program_name);
        program_summary     = (TextView) itemView.findViewById(R.id.program_summary);
        channel_name        = (TextView) itemView.findViewById(R.id.channel_name);
    }

    public void bindChannelData(final ColumnContentBean channelData, final Context mContext) {

        final ChannelBean channel  = channelData.getContentBean(ChannelBean.class);

        program_name.setText(channel.getName());

        // An empty or null summary hides its view. Otherwise the view is made visible again, which
        // matters when the holder is reused.
        if(TextUtils.isEmpty(channel.getSummary())) { // 摘要
            program_summary.setVisibility(View.GONE);
        } else {
            program_summary.setVisibility(View.VISIBLE);
            program_summary.setText(channel.getSummary());
        }

        ProgramBean currportv = channel.getCurrentProgram(); //获取当前播放的节目信息
        // 7、6: 直播频道类型
        if(channelData.getType() == 7 || channelData.getType() == 6) {

            channel_name.setVisibility(View.VISIBLE);
            String tvProgramName = "";

            if(currportv != null) {
                // The program name follows a full-width colon only when a current program exists.
                // Otherwise the line ends at the live text.
                tvProgramName = "：" + currportv.getProgramName();
            }
            // Channel type 1 gets the TV live icon and every other type gets the broadcast icon.
            // Both are followed by the same live text, which append adds after the icon span.
            if(channel.getChannelType() == 1) {
                channel_name.setText(CommonUtil.getSpanString(mContext,R.drawable.live_tv));
                channel_name.append("  正在直播" + tvProgramName);
            } else {
                channel_name.setText(CommonUtil.getSpanString(mContext,R.drawable.live_braodcast));
                channel_name.append("  正在直播" + tvProgramName);
            }
        } else {
            // For types other than 6 and 7, the live-status line is hidden.
            channel_name.setVisibility(View.GONE);
        }

        String cover_logo = channel.getChannelCover();
        // Without a cover, the channel icon is shown with FIT_CENTER so the whole icon stays
        // visible. A real cover uses CENTER_CROP to fill the box.
        if(TextUtils.isEmpty(cover_logo)) {
            cover_logo = channel.getChannelIcon();
            logo.setScaleType(ImageView.ScaleType.FIT_CENTER);
        } else {
            logo.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }

        logo.loadImageUrl(cover_logo);
        // The click handler captures the column item rather than the unwrapped ChannelBean when
        // opening details.
        content.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ViewHolderHelper.startDetailActivity(mContext, channelData);
            }
        });

    }



}
