/*
 * Renders a list of payment options in a RecyclerView and reports which one the user picks. In
 * onBindViewHolder, the payModel string of each PayModelBean selects the row's icon and label. A
 * click on the row passes that string to the PayChooseListener registered through
 * setChooseModelListener. When the account-balance option is marked gray, it gets a gray colour
 * and a low-balance label, and its clicks are dropped, so the listener only hears about options
 * that can be used.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.redpacket.bean.PayModelBean;

import java.util.List;

public class PayChooseModelAdapter extends RecyclerView.Adapter<PayChooseModelViewHolder> {
    /**
     * Kept by reference, not copied; a null list shows zero rows.
     */
    private List<PayModelBean> mPayModelList;
    /**
     * Used to resolve the format strings and colours applied in onBindViewHolder.
     */
    private Context mContext;
    /**
     * Optional; while it is null, row clicks do nothing.
     */
    private PayChooseListener mChooseListener;

    public PayChooseModelAdapter(Context context, List<PayModelBean> payModelList) {
        this.mContext = context;
        this.mPayModelList = payModelList;
    }

    @NonNull
    @Override
    public PayChooseModelViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflated with attachToRoot false, because RecyclerView adds the row to its parent
        // itself.
        return new PayChooseModelViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.dialog_choose_pay_model_item, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull PayChooseModelViewHolder payChooseModelViewHolder, int i) {
        PayModelBean model = mPayModelList.get(i);
        // Only three payModel values are rendered; any other value is logged and leaves the row's
        // previous icon and text as they were.
        if ("system_account_pay".equals(model.getPayModel())) {
            if (model.isGray()) {
                // The bean's payMoney is inserted into the low-balance format string and shown in
                // gray.
                payChooseModelViewHolder.payChooseModelName.setText(String.format(mContext.getString(R.string.string_yue_low_pay), model.getPayMoney()));
                payChooseModelViewHolder.payChooseModelName.setTextColor(mContext.getResources().getColor(R.color.funds_pay_dialog_fee_gray));
            } else {
                payChooseModelViewHolder.payChooseModelName.setText(String.format(mContext.getString(R.string.string_yue_pay), model.getPayMoney()));
                payChooseModelViewHolder.payChooseModelName.setTextColor(mContext.getResources().getColor(R.color.dialog_send_redpacket_nor_text));
            }
            payChooseModelViewHolder.payChooseModelIcon.setImageResource(R.drawable.my_fund);
        } else if ("alipay".equals(model.getPayModel())) {
            payChooseModelViewHolder.payChooseModelIcon.setImageResource(R.drawable.pay_alipay);
            payChooseModelViewHolder.payChooseModelName.setText(R.string.string_ali_pay);
        } else if ("wx".equals(model.getPayModel())) {
            payChooseModelViewHolder.payChooseModelIcon.setImageResource(R.drawable.pay_wechat);
            payChooseModelViewHolder.payChooseModelName.setText(R.string.string_wechat_pay);
        } else {
            KLog.e("unkonwn model :" + model.getPayModel());
        }
        // A new listener replaces the old one on every bind, so a recycled row reports the model
        // at its current position rather than an earlier one.
        payChooseModelViewHolder.payChooseModel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A gray account-balance row stays visible but cannot be selected.
                if ("system_account_pay".equals(model.getPayModel()) && model.isGray())
                    return;
                if (mChooseListener != null) {
                    mChooseListener.OnChoosedModel(model.getPayModel());
                }
            }
        });
    }


    @Override
    public int getItemCount() {
        if (mPayModelList != null) {
            return mPayModelList.size();
        }
        return 0;
    }

    public void setChooseModelListener(PayChooseListener listener) {
        mChooseListener = listener;
    }

    public interface PayChooseListener {
        void OnChoosedModel(String payModel);
    }
}
