/*
 * Fills one row of the order list with a program's still image, title, start time and a status
 * badge. The constructor binds the view fields from order_living_item_view. bindLivingOrder is
 * then called with each ProgramBean to refresh them; it keeps no reference to the bean, and this
 * row sets no click handling.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galnefen.android.components.GlideImageView;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class MyOrderLivingViewHolder extends BaseViewHolder<ProgramBean> {


    @BindView(R.id.living_cover)
    GlideImageView livingCover;
    @BindView(R.id.living_state)
    ImageView livingState;
    @BindView(R.id.living_title)
    TextView livingTitle;
    @BindView(R.id.living_time)
    TextView livingTime;

    public MyOrderLivingViewHolder(ViewGroup parent) {
        super(parent, R.layout.order_living_item_view);
        ButterKnife.bind(this,itemView);
    }

    public void bindLivingOrder(ProgramBean data) {
        String url = data.getStills();
        // The cover is requested at the length_100dp by length_56dp dimension resources, read as
        // pixel offsets for the current screen.
        livingCover.loadImageUrl(url,getContext().getResources().getDimensionPixelOffset(R.dimen.length_100dp),
                getContext().getResources().getDimensionPixelOffset(R.dimen.length_56dp));
        // Status 2 shows live_btn_searcher and status 3 shows review_btn_searcher. Any other
        // status hides the badge, so a recycled row never keeps the previous program's badge.
        if (data.getStatus()==2){
            livingState.setImageResource(R.drawable.live_btn_searcher);
            livingState.setVisibility(View.VISIBLE);
        }else if (data.getStatus()==3){
            livingState.setImageResource(R.drawable.review_btn_searcher);
            livingState.setVisibility(View.VISIBLE);
        }else {
            livingState.setVisibility(View.GONE);
        }
        livingTitle.setText(data.getProgramName());
        // Start time arrives as a 14-digit yyyyMMddHHmmss string and only hour:minute is shown. An
        // empty value clears the time text.
        if (!TextUtils.isEmpty(data.getStartTime())) {
            String startTime = DateUtil
                    .getNewFormatDateString(data.getStartTime(), "yyyyMMddHHmmss", "HH:mm");
            livingTime.setText(startTime);
        }else {
            livingTime.setText("");
        }

    }
}
