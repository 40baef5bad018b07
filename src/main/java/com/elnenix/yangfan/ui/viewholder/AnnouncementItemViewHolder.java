/*
 * Shows one announcement in a list: its title, its creation date formatted by DateUtil, and a dot
 * and title colour. The colour depends on whether ClickHistoryHelper has it recorded as read and
 * on whether night mode is on. Views are bound by ButterKnife in the constructor.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.util.CommonUtil;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.helper.ClickHistoryHelper;
import com.elnenix.yangfan.http.bean.AnnouncementAppBean;

public class AnnouncementItemViewHolder extends BaseViewHolder<AnnouncementAppBean> {

    @BindView(R.id.announcement_point)
    View announcementPoint;

    @BindView(R.id.announcement_title)
    TextView announcementTitle;

    @BindView(R.id.announcement_date)
    TextView announcementDate;

    public AnnouncementItemViewHolder(ViewGroup itemView) {
        super(LayoutInflater.from(itemView.getContext()).inflate(R.layout.announcement_list_item_view, itemView, false));
        // Fills the @BindView fields through AnnouncementItemViewHolder_ViewBinding; setData
        // relies on this having run.
        ButterKnife.bind(this, this.itemView);
    }

    @Override
    public void setData(AnnouncementAppBean data) {
        announcementTitle.setText(data.getTitle());
        announcementDate.setText(DateUtil.getComDateTimeStr(data.getCreateDate()));

        // Expects data and its action info to be non-null. Read state is looked up by action type
        // and announcement id; the dot drawable depends only on night mode, so read and unread
        // items differ only in title colour.
        if (ClickHistoryHelper.checkReadStatus(data.getActionInfo().getActionType(), data.getId())) {
            // 已读
            if (CommonUtil.checkIsNightMode()) {
                // 夜间模式
                announcementPoint.setBackgroundResource(R.drawable.point_night);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title_read_night));
            } else {
                announcementPoint.setBackgroundResource(R.drawable.point_gray);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title_read));
            }
        } else {
            // 未读
            if (CommonUtil.checkIsNightMode()) {
                announcementPoint.setBackgroundResource(R.drawable.point_night);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title_night));
            } else {
                announcementPoint.setBackgroundResource(R.drawable.point_gray);
                announcementTitle.setTextColor(getContext().getResources().getColor(R.color.announcement_title));
            }
        }

    }
}
