/*
 * Shows ProgramBean orders in an easyrecyclerview list with two row kinds chosen by status. Status
 * 1 gets a MyOrderUnliveViewHolder, which reports cancellations to the listener passed at
 * construction, and any other status gets a MyOrderLivingViewHolder. getViewType picks the kind,
 * OnCreateViewHolder builds the holder and OnBindViewHolder hands the bean to the matching bind
 * method.
 */
package com.elnenix.yangfan.ui.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.galnefen.android.log.KLog;
import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.http.bean.ProgramBean;
import com.elnenix.yangfan.ui.viewholder.EmptyViewHolder;
import com.elnenix.yangfan.ui.viewholder.MyOrderLivingViewHolder;
import com.elnenix.yangfan.ui.viewholder.MyOrderUnliveViewHolder;

public class MyOrderAdpter extends RecyclerArrayAdapter<ProgramBean> {

    private static final int UNKNOWN_TYPE = -1;
    private static final int UNLIVE_TYPE = 1;
    private static final int LIVING_TYPE = 2;

    private MyOrderUnliveViewHolder.CancelBookListener mListener;

    public MyOrderAdpter(Context context, MyOrderUnliveViewHolder.CancelBookListener listener) {
        super(context);
        this.mListener = listener;
    }

    /**
     * Any status other than 1, including unexpected values, is treated as living; -1 occurs only
     * when the adapter is empty.
     */
    @Override
    public int getViewType(int position) {
        int count = getCount();
        if (count>0){
            ProgramBean order = getItem(position);
            if(order.getStatus() == 1){
                return UNLIVE_TYPE;
        }else {
            return LIVING_TYPE;
            }
        }
        return UNKNOWN_TYPE;
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        switch (viewType) {
            case UNLIVE_TYPE:
                return new MyOrderUnliveViewHolder(parent,mListener);
            case LIVING_TYPE:
                return new MyOrderLivingViewHolder(parent);
            // -1 or any other code yields an EmptyViewHolder, which the bind step skips with an
            // error log.
            default:
                return new EmptyViewHolder(parent);
        }
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, int position) {
        ProgramBean orderBean = getItem(position);
        if(holder instanceof MyOrderUnliveViewHolder){
            ((MyOrderUnliveViewHolder) holder).bindUnliveOrder(orderBean);
        }else if(holder instanceof MyOrderLivingViewHolder){
            ((MyOrderLivingViewHolder) holder).bindLivingOrder(orderBean);
        }else{
            KLog.e("ignore holder");
        }

    }
}
