/*
 * Fills the history header with the blessing text, an amount, the sender's avatar and nickname,
 * and a claim summary. onBindData reads the sender-side Fatcat data and the optional Mine data
 * from the bean. When Mine is present, the header shows the viewer's own amount and a link to the
 * balance screen; otherwise it shows the packet total. ButterKnife locates the views at
 * construction, and tapping the account link opens the balance activity.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.topic.component.CollapsibleTextView;
import com.elnenix.library.util.CommonUtil;
import com.elnenix.yangfan.AppApplication;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.GotoActivityHelper;
import com.elnenix.yangfan.redpacket.bean.GetRedPacketBean;

public class RedPacketHistoryHeadView extends RecyclerView.ViewHolder {

    @BindView(R.id.get_redpacket_bless)
    CollapsibleTextView getRedpacketBless;
    @BindView(R.id.get_redpacket_money_prefix)
    TextView getRedpacketMoneyPrefix;
    @BindView(R.id.get_redpacket_money_num)
    TextView getRedpacketMoneyNum;
    @BindView(R.id.get_redpacket_money)
    LinearLayout getRedpacketMoney;
    @BindView(R.id.get_redpacket_account)
    TextView getRedpacketAccount;
    @BindView(R.id.get_redpacket_icon)
    RoundCornerImageView getRedpacketIcon;
    @BindView(R.id.get_redpacket_nickname)
    TextView getRedpacketNickname;
    @BindView(R.id.get_redpacket_open_num)
    TextView getRedpacketOpenNum;

    public RedPacketHistoryHeadView(ViewGroup viewGroup) {
        super(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_redpacket_history_head_view, viewGroup, false));
        // ButterKnife.bind fills the @BindView fields and attaches the click handler; until it
        // runs, those fields are null.
        ButterKnife.bind(this, itemView);
    }

    public void onBindData(GetRedPacketBean redPacketBean) {
        // fatcat is dereferenced below without a check, so the bean must carry it; mine may be
        // null.
        GetRedPacketBean.Fatcat fatcat = redPacketBean.getFatcat();
        GetRedPacketBean.Mine mine = redPacketBean.getMine();
        redPacketBean.getAll();

        getRedpacketBless.setFullString(fatcat.getDesc());
        // With no share of its own, the viewer sees the packet total with the prefix, and the
        // account link is hidden.
        if (mine == null) {
            getRedpacketMoneyPrefix.setVisibility(View.VISIBLE);
            getRedpacketAccount.setVisibility(View.GONE);
            // Amounts arrive as ints and are converted by CommonUtil.int2float before formatting.
            getRedpacketMoneyNum.setText(CommonUtil.formatFloat(CommonUtil
                    .int2float(fatcat.getTotal())));
        } else {
            // When the viewer has a share, that amount is shown and the account link replaces the
            // prefix.
            getRedpacketMoneyPrefix.setVisibility(View.GONE);
            getRedpacketAccount.setVisibility(View.VISIBLE);
            getRedpacketMoneyNum.setText(CommonUtil.formatFloat(CommonUtil
                    .int2float(mine.getTotal())));
        }

        // The default user icon is shown while loading and also when the load fails; the disk
        // cache keeps the transformed resource.
        RequestOptions options = new RequestOptions()
                .centerCrop()
                .placeholder(R.drawable.user_icon_default)
                .error(R.drawable.user_icon_default)
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE);
        // Glide is tied to the application context, so this request is not cancelled with any
        // activity's lifecycle.
        Glide.with(AppApplication.getApp().getApplicationContext()).load(fatcat.getAvatar_auto()).apply(options).into(getRedpacketIcon);
        getRedpacketNickname.setText(String.format(getContext().getString(R.string.string_redpacket_nickname), fatcat.getUser_nickname()));
        // The opened count is count minus remainCount: count 10 and remainCount 4 give 6 of 10,
        // followed by the used and total amounts.
        getRedpacketOpenNum.setText(String.format(getContext().getString(R.string.string_redpacket_open_state), fatcat.getCount() - fatcat.getRemainCount(), fatcat.getCount(), CommonUtil.formatFloat(CommonUtil.int2float(fatcat.getUsedMoney())), CommonUtil.formatFloat(CommonUtil.int2float(fatcat.getTotal()))));
    }

    private Context getContext() {
        return itemView.getContext();
    }

    /**
     * Only the account link view carries this handler.
     */
    @OnClick(R.id.get_redpacket_account)
    public void onViewClicked() {
        GotoActivityHelper.gotoMyBalanceActivity(getContext());
    }
}
