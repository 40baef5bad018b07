/*
 * Shows a list of PrizesBean rows and lets the user toggle each row in or out of a selection kept
 * by bean id. Each click flips the row's state in the shared map, repaints that row and reports
 * the new selection size to the registered listener. Binding reads selection from the map, not
 * from the view, so it survives scrolling and view recycling. getChooseGoods hands out a snapshot
 * of the chosen beans.
 */
package com.elnenix.yangfan.y1y.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.galnefen.easyrecyclerview.adapter.BaseViewHolder;
import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.y1y.bean.PrizesBean;
import com.elnenix.yangfan.y1y.viewholder.PrizeViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeAdapter extends RecyclerArrayAdapter<PrizesBean>{
    /**
     * Selected beans keyed by id, so two beans with the same id count once and the size sent to
     * the listener counts distinct ids.
     */
    private Map<String, PrizesBean> mSelectMap = new HashMap<>();
    private OnSelectChangeListener mListener;
    public PrizeAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
        return new PrizeViewHolder(parent);
    }

    @Override
    public void OnBindViewHolder(BaseViewHolder holder, final int position) {
        if(holder != null && holder instanceof PrizeViewHolder){
            final PrizeViewHolder prizeHolder = (PrizeViewHolder) holder;
            final PrizesBean bean = getItem(position);
            if(bean != null && !TextUtils.isEmpty(bean.getId())) {
                prizeHolder.setData(bean);
                // A recycled holder may still show the previous row's state, so selection is
                // reapplied from the map on every bind.
                prizeHolder.changeSelectState(mSelectMap.containsKey(bean.getId()));
                prizeHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The map is read at click time, not bind time: clicking A, then B, then A
                        // again leaves only B selected and reports 1.
                        if(mSelectMap.containsKey(bean.getId())){
                            mSelectMap.remove(bean.getId());
                            prizeHolder.changeSelectState(false);
                        }else{
                            mSelectMap.put(bean.getId(), bean);
                            prizeHolder.changeSelectState(true);
                        }
                        // Needs a listener set through setOnSelectChangeListener before the first
                        // click; it receives the count after the toggle.
                        mListener.onSelectChange(mSelectMap.size());
                    }
                });
            } else {
                // Rows without a bean or id cannot be selected; dropping the listener stops a
                // handler left by a recycled row from toggling another row's id.
                prizeHolder.itemView.setOnClickListener(null);
                prizeHolder.itemView.setClickable(false);
                prizeHolder.changeSelectState(false);
            }
        }
    }

    public List<PrizesBean> getChooseGoods(){
        // A new list, so later toggles do not change what the caller holds; order follows the
        // HashMap, not the adapter's item order.
        return new ArrayList<>(mSelectMap.values());
    }

    public void setOnSelectChangeListener(OnSelectChangeListener listener){
        mListener = listener;
    }

    public interface OnSelectChangeListener{
        void onSelectChange(int num);
    }
}
