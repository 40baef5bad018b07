/*
 * Renders one claim record of a red packet: the claimer's avatar and nickname, the claim time, the
 * amount, and a badge when that claim was the largest. ButterKnife binds the views in the
 * constructor. onBindData then overwrites every one of them, so a recycled row shows no data left
 * over from an earlier record.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.util.DateUtil;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

public class RedPacketHistoryItem extends RecyclerView.ViewHolder {
    @BindView(R.id.item_user_icon)
    RoundCornerImageView itemUserIcon;
    @BindView(R.id.item_user_nickname)
    TextView itemUserNickname;
    @BindView(R.id.item_user_time)
    TextView itemUserTime;
    @BindView(R.id.item_user_money)
    TextView itemUserMoney;
    @BindView(R.id.item_user_get_most)
    TextView itemUserGetMost;

    public RedPacketHistoryItem(@NonNull ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_get_redpacket_user, viewGroup, false));
        // Must run before onBindData, which writes to the bound fields.
        ButterKnife.bind(this, itemView);
    }

    public void onBindData(GetRedPacketBean.All all) {
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.user_icon_default)
                .error(R.drawable.user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // The default user icon covers both loading and failure; the application context keeps the
        // request independent of any activity.
        Glide.with(AppApplication.getApp().getApplicationContext()).load(all.getAvatar_auto()).apply(options).into(itemUserIcon);
        itemUserNickname.setText(all.getUser_nickname());

        // Parses the record time as "yyyy-MM-dd HH:mm:ss" and shows it as "MM-dd HH:mm", dropping
        // the year and seconds.
        String timeString = DateUtil.getNewFormatDateString(all.getTime(),
                "yyyy-MM-dd HH:mm:ss", "MM-dd HH:mm");
        itemUserTime.setText(timeString);
        // The int amount is converted by CommonUtil.int2float, formatted, and placed into a format
        // string with a yuan suffix.
        itemUserMoney.setText(String.format(getContext().getString(R.string.item_red_packet_suffix_yuan), CommonUtil.formatFloat(CommonUtil.int2float(all.getTotal()))));
        // Set both ways so a recycled row does not keep a badge from an earlier record.
        itemUserGetMost.setVisibility(all.isMost() ? View.VISIBLE : View.GONE);
    }

    private Context getContext() {
        return itemView.getContext();
    }
}
