/*
 * Shows a row of anchors, each with a name and a round-cornered icon loaded through ImageHelper,
 * for a flow layout that asks which positions start selected. setDates copies the given anchors
 * into the adapter's own list and redraws. getView builds a fresh view every time instead of
 * reusing convertView. isSelectedPosition answers false, so no anchor starts selected.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.galnefen.android.components.RoundCornerImageView;
import com.galnefen.android.helper.ImageHelper;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.component.flowlayout.OnInitSelectedPosition;
import com.elnenix.yangfan.http.bean.AnchorBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 主播
 */
public class ChannelAnchorAdapter extends BaseAdapter implements OnInitSelectedPosition{
    private Context mContext;
    /**
     * Owned by the adapter; setDates copies into it, so callers' lists are never held.
     */
    private List<AnchorBean> mAnchorBeans = new ArrayList<>();

    public ChannelAnchorAdapter(Context context) {
        mContext = context;
    }

    public void setDates(List<AnchorBean> anchorBeans){
        // Clearing first makes setDates a full replace; an empty argument leaves the adapter with
        // no rows.
        mAnchorBeans.clear();
        mAnchorBeans.addAll(anchorBeans);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return mAnchorBeans.size();
    }

    @Override
    public AnchorBean getItem(int position) {
        return mAnchorBeans.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order rather than the anchor itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.channel_anchor_layout, null);
        RoundCornerImageView iv_icon = (RoundCornerImageView) view.findViewById(R.id.iv_anchor_icon);
        TextView tv_name = (TextView) view.findViewById(R.id.tv_anchor_name);
        AnchorBean bean = mAnchorBeans.get(position);
        tv_name.setText(bean.getName());
        // Shows the default head drawable as the placeholder while the icon loads or when it
        // cannot be shown.
        ImageHelper.loadImage(mContext, iv_icon, bean.getIcon(), R.drawable.anchor_head_normal);
        return view;
    }



    @Override
    public boolean isSelectedPosition(int position) {
        return false;
    }
}
