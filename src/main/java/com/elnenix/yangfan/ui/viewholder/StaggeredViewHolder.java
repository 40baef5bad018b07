/*
 * A two-column grid cell for column content. The cover container's size is computed from the
 * screen width and the holder's view type. For channel-type items, it fills the channel name, the
 * current program name and a real-time statistic from a ChannelBean. A tap on the click area hands
 * the bean to the detail screen. Other content types get empty text, an empty cover URL and a
 * hidden program row.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.http.bean.ColumRealTimeBean;
import com.elnenix.yangfan.http.bean.ColumnContentBean;

public class StaggeredViewHolder extends BaseViewHolder<ColumnContentBean> {
    /**
     * Refreshed from the bean on every bind and passed to getRealTimeData to choose what the
     * statistic shows.
     */
    private int columRealTimeFlag=-1;
    /**
     * Fixed at construction, so one holder always uses the same cover shape.
     */
    int viewType;
    RelativeLayout imgRl;
    GlideImageView coverIv;
    TextView programNameTv;
    View clickView;
    View programNameRl;
    TextView subCntTv;
    TextView channelNameTv;

    public StaggeredViewHolder(View itemView,int viewType) {
        super(itemView);
        this.viewType=viewType;
        imgRl= (RelativeLayout) itemView.findViewById(R.id.img_rl);
        coverIv= (GlideImageView) itemView.findViewById(R.id.cover_iv);
        programNameTv= (TextView) itemView.findViewById(R.id.program_name_tv);
        clickView=itemView.findViewById(R.id.click_view);
        programNameRl=itemView.findViewById(R.id.program_name_rl);
        subCntTv= (TextView) itemView.findViewById(R.id.sub_cnt_tv);
        channelNameTv= (TextView) itemView.findViewById(R.id.channel_name_tv);
    }

    public void bindStaggeredViewHolder(final Context mContext, final ColumnContentBean bean, boolean isAnim){
        this.columRealTimeFlag=bean.getColumRealTimeFlag();
        ViewGroup.LayoutParams layoutParams=imgRl.getLayoutParams();

        int staggerViewSeperator = mContext.getResources().getDimensionPixelSize(R.dimen.channel_grid_show_item_seperator);
        // Two columns share the screen minus one separator: (1080 - 12) / 2 = 534 pixels per item.
        int staggerViewItemWidth = (ViewHolderHelper.getDeviceSize(mContext).x - staggerViewSeperator) / 2;
        int staggerViewItemHeight = staggerViewItemWidth;
        // view type 102 shows a square cover, the others a 16:9 one
        if(viewType==102) {
            staggerViewItemHeight = staggerViewItemWidth;
        }else{
            // Integer 16:9 height, e.g. 534 * 9 / 16 = 300 pixels.
            staggerViewItemHeight = staggerViewItemWidth*9/16;
        }
        layoutParams.height=staggerViewItemHeight;
        imgRl.setLayoutParams(layoutParams);

        // Empty defaults mean non-channel items clear old text and hide the program row on a
        // recycled holder.
        String channelName="";
        String programName="";
        String channelCover="";

        String realTime="";

        // content types 1, 6 and 7 carry a channel
        if(bean.getType()==1||bean.getType()==6||bean.getType()==7) {
            ChannelBean channelBean = bean.getContentBean(ChannelBean.class);
            channelName = channelBean.getName();
            // A program name is shown only when a current program exists and its status equals 2;
            // otherwise programName stays empty.
            if(channelBean.getCurrentProgram()!=null&&channelBean.getCurrentProgram().getStatus()==2)
                programName = channelBean.getCurrentProgram().getProgramName();
            channelCover = channelBean.getChannelCover();
            // Only the channel's realtime flag and view count are supplied; the other two fields
            // of ColumRealTimeBean are passed as -1.
            realTime=ViewHolderHelper.getRealTimeData(mContext,new ColumRealTimeBean(channelBean.getRealtimeFlag(),channelBean.getViewCount(),-1,-1),this.columRealTimeFlag);
        }

        // The cover URL is resized to the item width, and the image is loaded at exactly the width
        // and height computed above.
        coverIv.loadImageUrl(ImageProcessHelper.getResizedWidthImgUrl(channelCover,staggerViewItemWidth),staggerViewItemWidth,staggerViewItemHeight,isAnim);
        ViewHolderHelper.setTextViewTxt(channelNameTv,channelName);
        // The row and its text are shown or hidden together, so an empty name leaves no gap.
        if(TextUtils.isEmpty(programName)){
            programNameRl.setVisibility(View.GONE);
            programNameTv.setVisibility(View.GONE);
        }else{
            programNameRl.setVisibility(View.VISIBLE);
            programNameTv.setVisibility(View.VISIBLE);
            programNameTv.setText("");
            programNameTv.append(programName);
        }

        // The real-time text is set even when empty, which clears a value from a previously bound
        // item.
        ViewHolderHelper.setTextViewTxt(subCntTv,realTime);

        clickView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KLog.d("点击双列");
                // The whole bean goes to startDetailActivity, which picks the screen to open.
                ViewHolderHelper.startDetailActivity(mContext,bean);
            }
        });
    }
}
