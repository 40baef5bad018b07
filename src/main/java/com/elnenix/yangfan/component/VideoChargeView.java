/*
 * Lazily builds one paywall view with price text and a button, and reuses it across calls. Button
 * clicks are forwarded to the OnChargeListener given at construction.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.elnenix.yangfan.R;

public class VideoChargeView implements View.OnClickListener{
    private Context mContext;
    private View mChargeView;
    private TextView mChargeTxt;
    private TextView mChargeBtn;
    private OnChargeListener mListener;
    public VideoChargeView(Context context,OnChargeListener listener){
        mContext = context;
        mListener = listener;
    }

    public View getChargeView(String mPlayPrice) {
        // Inflated only on the first call. Later calls return the same view and only update the
        // price text.
        if(mChargeView == null){
            mChargeView = View.inflate(mContext, R.layout.video_charge_layout,null);
            mChargeTxt = mChargeView.findViewById(R.id.video_charge_txt);
            mChargeBtn = mChargeView.findViewById(R.id.video_charge_btn);
            mChargeBtn.setOnClickListener(this);
        }
        // The price string is placed as-is into markup that Html.fromHtml renders in bold and
        // color.
        String price = "本视频需付费观看 价格 <strong><font color=#FF753F>"+mPlayPrice +"</font></strong>";
        mChargeTxt.setText(Html.fromHtml(price));
        return mChargeView;
    }

    @Override
    public void onClick(View view) {
        // With a null listener a click does nothing.
        if (mListener != null) {
            mListener.onChargeClick();
        }
    }

    public interface OnChargeListener{
        void onChargeClick();
    }
}
