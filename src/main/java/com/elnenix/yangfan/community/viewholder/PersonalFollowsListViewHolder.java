/*
 * Shows one followed block in a list row. The logo is loaded at community_user_icon size with a
 * default fallback, followed by the block name and a summary line. The constructor inflates
 * bbs_personal_follow_list_item_view and binds its three views.
 */
package com.elnenix.yangfan.community.viewholder;

import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.community.bean.BBSPersonalBlockBean;
import com.elnenix.yangfan.helper.ImageProcessHelper;

public class PersonalFollowsListViewHolder extends BaseViewHolder<BBSPersonalBlockBean> {
    @BindView(R.id.item_subject_icon)
    RoundCornerImageView itemSubjectIcon;
    @BindView(R.id.item_subject_name)
    TextView itemSubjectName;
    @BindView(R.id.item_subject_count)
    TextView itemSubjectCount;

    public PersonalFollowsListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_personal_follow_list_item_view, parent, false));
        ButterKnife.bind(this, itemView);
    }

    /**
     * Holds the bean from the latest setData call.
     */
    private BBSPersonalBlockBean mBlockBean;

    @Override
    public void setData(BBSPersonalBlockBean data) {
        super.setData(data);
        this.mBlockBean = data;
        ImageProcessHelper.loadLogoImg(itemSubjectIcon, data.getLogo(),
                getContext().getResources().getDimensionPixelOffset(R.dimen.community_user_icon), R.drawable.channel_logo_default);
        itemSubjectName.setText(data.getBlockName());
        // The three totals fill string_personal_follow_count in order: subject, chat, then today.
        // String.format throws if the format string needs more than three arguments.
        itemSubjectCount.setText(String.format(getContext().getString(R.string.string_personal_follow_count), data.getSubjectTotal(), data.getChatTotal(), data.getTodayTotal()));
    }
}
