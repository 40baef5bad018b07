/*
 * Shows one subscribed channel as a list row. The constructor binds the view fields from
 * item_subscripe_layout, and setData rewrites the channel's name, summary and icon each time the
 * row is bound. The icon is fetched through Glide at a width of 40dp converted to pixels, or reset
 * to the default logo when the channel has no icon URL. Tapping has_subscripe passes the channel
 * id to the SubscribeListener given at construction, which may be null.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.components.VariableSizeTextView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ImageProcessHelper;
import com.elnenix.yangfan.http.bean.ChannelBean;
import com.elnenix.yangfan.ui.adapter.MySubscripeAdpter;

public class MyAttenViewHolder extends BaseViewHolder<ChannelBean> {

    @BindView(R.id.channel_icon)
    RoundCornerImageView channelIcon;
    @BindView(R.id.channl_name)
    VariableSizeTextView channlName;
    @BindView(R.id.channl_scripe)
    TextView channlScripe;
    @BindView(R.id.has_subscripe)
    TextView hasSubscripe;
    @BindView(R.id.channel)
    RelativeLayout channel;
    private MySubscripeAdpter.SubscribeListener mListener;

    public MyAttenViewHolder(ViewGroup parent, MySubscripeAdpter.SubscribeListener listener) {
        super(parent, R.layout.item_subscripe_layout);
        // Binding has to follow super, because itemView only exists once the parent constructor
        // has inflated the layout.
        ButterKnife.bind(this,itemView);
        mListener = listener;
    }

    @Override
    public void setData(final ChannelBean data) {
        channlName.setText(data.getName());
        channlScripe.setText(data.getSummary());
        String channelIcon1 = data.getChannelIcon();
        // The icon width is requested in device pixels, so the dp value goes through
        // CommonUtil.dp2px before it reaches ImageProcessHelper.
        int pixelSize = CommonUtil.dp2px(getContext(), 40);
        if (channelIcon1 != null) {
            RequestOptions requestOptions = new RequestOptions()
                    .centerCrop()
                    .placeholder(R.drawable.channel_logo_default_no_frame)
                    .error(R.drawable.channel_logo_default_no_frame)
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
            Glide.with(AppApplication.getApp().getApplicationContext())
                    .load(ImageProcessHelper.getResizedWidthImgUrl(channelIcon1, pixelSize))
                    .apply(requestOptions)
                    .into(channelIcon);
        } else {
            // This view is recycled, so any Glide request still loading a previous row's icon is
            // cleared first; otherwise it could overwrite the default logo set on the next line.
            Glide.with(AppApplication.getApp().getApplicationContext()).clear(channelIcon);
            channelIcon.setImageResource(R.drawable.channel_logo_default_no_frame);
        }
        // A new listener is set on every bind, so a tap carries the id of the channel now shown
        // rather than the one this recycled row showed before.
        hasSubscripe.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (mListener !=null){
                    mListener.subsribe(data.getId(),2);
                }
            }
        });
    }

}
