/*
 * Shows a related broadcast channel as a small round-corner icon next to its name. The super
 * constructor inflates the item layout, and ButterKnife then binds the two annotated fields.
 * setData loads the channel icon through Glide into the icon view and sets the name, so it relies
 * on that binding having run in the constructor.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ChannelBean;

public class BroadcastRelativedViewHolder extends BaseViewHolder<ChannelBean> {

    @BindView(R.id.broadcast_icon)
    RoundCornerImageView broadcastIcon;
    @BindView(R.id.broadcast_name)
    TextView broadcastName;

    /**
     * Binding must follow super(), because itemView exists only after the layout has been inflated
     * there.
     */
    public BroadcastRelativedViewHolder(ViewGroup parent) {
        super(parent, R.layout.broadcast_relatived_item_view);
        ButterKnife.bind(this, itemView);
    }


    @Override
    public void setData(ChannelBean data) {
        // The icon is requested at a square pixel size taken from the 22dp dimension. The default
        // channel logo is shown both while loading and when loading fails.
        int iconSize = getContext().getResources().getDimensionPixelOffset(R.dimen.length_22dp);
        RequestOptions errRequestOptions = new RequestOptions()
                .placeholder(R.drawable.channel_logo_default)
                .error(R.drawable.channel_logo_default)
                .override(iconSize, iconSize);

        // asBitmap loads the icon as a still bitmap into the round-corner view.
        Glide.with(getContext()).asBitmap()
                .load(data.getChannelIcon())
                .apply(errRequestOptions)
                .into(broadcastIcon);
        broadcastName.setText(data.getName());

    }
}
