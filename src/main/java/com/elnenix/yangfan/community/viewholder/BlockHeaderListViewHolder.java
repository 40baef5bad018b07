/*
 * Binds a block bean into a header-list cell showing an icon and a name. The constructor inflates
 * bbs_block_header_list_view and binds its views through ButterKnife. An item with an empty id
 * becomes a "more" entry with a fixed add icon and string. Any other item loads its logo at
 * community_user_icon size, with a default logo as fallback, and shows its block name.
 */
package com.elnenix.yangfan.community.viewholder;

import android.text.TextUtils;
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

/**
 * 社区组件具体的Block头部列表显示
 */
public class BlockHeaderListViewHolder extends BaseViewHolder<BBSPersonalBlockBean> {

    @BindView(R.id.block_item_icon)
    RoundCornerImageView blockItemIcon;
    @BindView(R.id.block_item_name)
    TextView blockItemName;

    public BlockHeaderListViewHolder(ViewGroup parent) {
        super(LayoutInflater.from(parent.getContext()).inflate(R.layout.bbs_block_header_list_view, parent, false));
        // Binding has to follow super(), because itemView only exists once the parent constructor
        // has run.
        ButterKnife.bind(this, itemView);
    }

    @Override
    public void setData(BBSPersonalBlockBean data) {
        super.setData(data);
        // TextUtils.isEmpty is true for both null and "", so either value shows the "more" entry.
        if(TextUtils.isEmpty(data.getId())){
            blockItemIcon.setImageResource(R.drawable.channel_add_nor);
            blockItemName.setText(getContext().getString(R.string.string_block_more));
        }else {
            ImageProcessHelper.loadLogoImg(blockItemIcon,data.getLogo(),
                    getContext().getResources().getDimensionPixelOffset(R.dimen.community_user_icon), R.drawable.channel_logo_default);

            blockItemName.setText(data.getBlockName());
        }
    }
}
