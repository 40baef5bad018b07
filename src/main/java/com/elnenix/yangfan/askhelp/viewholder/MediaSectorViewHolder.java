/*
 * Shows one media channel choice: its icon, its name and a selection mark driven by the bean's
 * isSelect flag. The fields are bound in the constructor, and a null bean leaves the views
 * unchanged.
 */
package com.elnenix.yangfan.askhelp.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.BImageView;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ChannelBean;

/**
 * 媒体列表板块
 */
public class MediaSectorViewHolder extends BaseViewHolder<ChannelBean>{
    @BindView(R.id.media_icon)
    RoundCornerImageView mMediaIcon;
    @BindView(R.id.media_name)
    TextView mMediaName;
    @BindView(R.id.media_select_icon)
    BImageView mMediaSelectIcon;

    public MediaSectorViewHolder(ViewGroup parent) {
        super(parent,R.layout.media_sector_item_view);
        ButterKnife.bind(this,itemView);
    }

    @Override
    public void setData(ChannelBean data) {
        if(data!=null){
            String channelIcon= data.getChannelIcon();
            // Falls back to the default user icon drawable for the channel icon.
            ImageHelper.loadImage(getContext(),mMediaIcon,channelIcon,R.drawable.user_icon_default);
            mMediaName.setText(data.getName());
            // Only the mark reflects the selection, while the icon and the name look the same
            // whether the channel is selected or not.
            mMediaSelectIcon.setSelected(data.isSelect());
        }


    }
}
