/*
 * Holds the icon, label and clickable container of one payment-option row. They are looked up by
 * id once, when the holder is created, so PayChooseModelAdapter can refill them on every bind
 * without searching the view tree again.
 */
package com.elnenix.yangfan.redpacket.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.elnenix.yangfan.R;

public class PayChooseModelViewHolder extends RecyclerView.ViewHolder {

    public ImageView payChooseModelIcon;
    public TextView payChooseModelName;
    /**
     * Root layout of the row; it receives the click listener.
     */
    public RelativeLayout payChooseModel;

    public PayChooseModelViewHolder(@NonNull View itemView) {
        super(itemView);
        payChooseModelIcon = itemView.findViewById(R.id.pay_choose_model_icon);
        payChooseModelName = itemView.findViewById(R.id.pay_choose_model_name);
        payChooseModel = itemView.findViewById(R.id.pay_choose_model);
    }
}
