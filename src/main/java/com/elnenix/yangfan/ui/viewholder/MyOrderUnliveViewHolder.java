/*
 * Shows one order-list row for a program and lets the user cancel it. bindUnliveOrder stores the
 * bean and writes its title and its start time, split into an HH:mm time and an MM/dd date. A
 * later tap on living_order passes the stored bean's id to the CancelBookListener given at
 * construction.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.android.log.KLog;
import com.galnefen.android.util.DateUtil;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.ProgramBean;

public class MyOrderUnliveViewHolder extends BaseViewHolder<ProgramBean> {

    private CancelBookListener mListener;

    @BindView(R.id.living_time)
    TextView livingTime;
    @BindView(R.id.living_date)
    TextView livingDate;
    @BindView(R.id.living_title)
    TextView livingTitle;

    /**
     * Set by bindUnliveOrder; until the first bind it stays null, and a tap is ignored.
     */
    private ProgramBean mBean;

    public MyOrderUnliveViewHolder(ViewGroup parent,CancelBookListener listener) {
        super(parent, R.layout.order_unlive_item_view);
        ButterKnife.bind(this,itemView);
        mListener = listener;
    }

    public void bindUnliveOrder(ProgramBean data) {
        mBean = data;

        // Without a start time, the date view is hidden and the time view shows my_order_no_time.
        // Otherwise both texts are parsed from the same yyyyMMddHHmmss value, one keeping HH:mm
        // and the other MM/dd.
        if (TextUtils.isEmpty(data.getStartTime())) {
            livingDate.setVisibility(View.GONE);
            livingTime.setText(R.string.my_order_no_time);
        } else {
            String startTime = DateUtil
                    .getNewFormatDateString(data.getStartTime(), "yyyyMMddHHmmss", "HH:mm");
            String startDate = DateUtil
                    .getNewFormatDateString(data.getStartTime(), "yyyyMMddHHmmss", "MM/dd");
            KLog.d("startTime : " + startTime + " startDate : " + startDate);
            livingTime.setText(startTime);
            livingDate.setText(startDate);
            // The date has to be made visible again, because an earlier bind of this recycled row
            // may have hidden it.
            livingDate.setVisibility(View.VISIBLE);
        }

        livingTitle.setText(data.getProgramName());
    }

    @OnClick(R.id.living_order)
    public void onViewClicked() {
        if (mListener != null && mBean != null) {
            mListener.onCancel(mBean.getId());
        }
    }

    public interface CancelBookListener {
        void onCancel(String prgID);
    }
}
