/*
 * Builds the result view for a lottery shake that did not win. create() reads the result code from
 * the bean given to setData, inflates one of two layouts and wires that layout's buttons to one
 * shared click handler. The handler maps each button id to a call on the listener given to
 * setListener. Both setters must therefore run before create(), or the view shows no data and
 * clicks reach no one. Without a bean, create() returns null.
 */
package com.elnenix.yangfan.interactive.shakeLottery.ui.Component;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.http.bean.PrizeResultBean;
import com.elnenix.yangfan.interactive.shakeLottery.OnShakeResultClickListener;

public class ResultLostView {
    public static class Builder {
        private Context context;
        private ViewGroup container;
        private LayoutInflater inflater;
        private PrizeResultBean resultBean;
        private OnShakeResultClickListener listener;
        /**
         * Shared by every wired button; a click arriving while no listener is set does nothing.
         */
        private View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int id = v.getId();
                switch (id) {
                    case R.id.btn_shakeAgain:
                        if (listener != null) {
                            listener.onShakeAgain();
                        }
                        break;

                    case R.id.btn_share:
                        if (listener != null) {
                            listener.onShare();
                        }
                        break;

                    case R.id.btn_close:
                        if (listener != null) {
                            listener.onClose();
                        }
                        break;

                    case R.id.btn_viewPrize:
                        if (listener != null) {
                            // The view-prize button here always reports prize type 0 to the
                            // listener.
                            listener.onViewPrize(0);
                        }
                        break;
                }
            }
        };


        public Builder(Context context, LayoutInflater inflater, ViewGroup container) {
            this.context = context;
            this.inflater = inflater;
            this.container = container;
        }

        public Builder setData(PrizeResultBean activityBean) {
            this.resultBean = activityBean;
            return this;
        }

        public Builder setListener(OnShakeResultClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Must run after setData, because resultBean is read only here; a later setData does not
         * change a view already created. When container is non-null, inflate attaches the layout
         * to it and returns the container, and the findViewById calls below still reach the
         * inflated children through it.
         */
        public View create() {
            View rootView = null;
            if (resultBean != null) {
                int resultCode = resultBean.getResultCode();
                KLog.d(resultCode);
                // Codes -6 and -5 use the no-chance layout with share hidden and only close wired.
                // Codes -13 and -12 use the same layout with share visible and wired. Every other
                // code uses the not-hit layout with close, view-prize and shake-again wired.
                switch (resultCode) {
                    case -6:
                    case -5:
                        //没有摇奖机会，不显示分享按钮
                        rootView = inflater.inflate(R.layout.view_shake_result_lost_nochance, container);
                        TextView tvDesc = rootView.findViewById(R.id.tv_desc);
                        tvDesc.setText(resultBean.getResultMsg());
                        View btnShare = rootView.findViewById(R.id.btn_share);
                        // GONE rather than INVISIBLE, so the hidden share button takes no space in
                        // the layout.
                        btnShare.setVisibility(View.GONE);
                        View buttonClose = rootView.findViewById(R.id.btn_close);
                        buttonClose.setOnClickListener(clickListener);
                        break;

                    case -13:
                    case -12:
                        //没有摇奖机会，显示分享按钮
                        rootView = inflater.inflate(R.layout.view_shake_result_lost_nochance, container);
                        TextView tvNoChanceDesc = rootView.findViewById(R.id.tv_desc);
                        tvNoChanceDesc.setText(resultBean.getResultMsg());
                        View btnShareNo = rootView.findViewById(R.id.btn_share);
                        btnShareNo.setVisibility(View.VISIBLE);
                        View buttonCloseNo = rootView.findViewById(R.id.btn_close);
                        buttonCloseNo.setOnClickListener(clickListener);
                        rootView.findViewById(R.id.btn_share).setOnClickListener(clickListener);
                        break;

                    default:
                        rootView = inflater.inflate(R.layout.view_shake_result_lost_nothit, container);
                        ((TextView) rootView.findViewById(R.id.tv_desc)).setText(resultBean.getResultMsg());
                        rootView.findViewById(R.id.btn_close).setOnClickListener(clickListener);
                        rootView.findViewById(R.id.btn_viewPrize).setOnClickListener(clickListener);
                        rootView.findViewById(R.id.btn_shakeAgain).setOnClickListener(clickListener);
                        break;
                }
            }
            return rootView;
        }
    }
}
