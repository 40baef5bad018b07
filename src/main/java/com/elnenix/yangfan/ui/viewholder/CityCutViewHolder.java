/*
 * Supplies a header item for a RecyclerArrayAdapter list. It inflates the switch-city layout,
 * binds its button through ButterKnife, and forwards button taps to the listener given at
 * construction.
 */
package com.elnenix.yangfan.ui.viewholder;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galnefen.easyrecyclerview.adapter.RecyclerArrayAdapter;
import com.elnenix.yangfan.R;

/**
 * @describe 切换城市ViewHolder
 *
 */
public class CityCutViewHolder implements RecyclerArrayAdapter.ItemView {
    public interface OnCityCutListener {
        /**
         * 选择城市切换
         *
         */
        void onCityChoose();
    }
    @BindView(R.id.city_cut_btn)
    LinearLayout cityCutBtn;
    private OnCityCutListener mListener;

    public CityCutViewHolder(OnCityCutListener listener) {
        mListener = listener;
    }

    @Override
    public View onCreateView(ViewGroup parent) {
        // Passing the parent with attachToRoot false lets the root take layout params from the
        // parent without being added to it; the view is returned for the caller to attach.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.city_cut_view, parent, false);
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Nothing changes per bind, since the header only carries the button wired up in onCreateView.
     */
    @Override
    public void onBindView(View headerView) {
    }

    @OnClick({R.id.city_cut_btn})
    public void onViewClicked() {
        // A null listener makes taps a no-op.
        if (mListener != null) {
            mListener.onCityChoose();
        }
    }
}
