/*
 * Plain helper, not itself a View, that inflates a bar of send-message, pay and praise buttons
 * plus a praise count. It forwards each button click to an OnActionPlayListener. Callers attach
 * the bar obtained from getActionView and refresh the praise icon and count through
 * updatePraiseView.
 */
package com.elnenix.yangfan.component;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.helper.StringHelper;
import com.elnenix.yangfan.R;

public class VedioActionView  implements View.OnClickListener{

    private ImageView mSbPlayerSendMessage;

    private ImageView mSbPlayerPay;

    private ImageView mSbPlayerPraise;

    private TextView mTvPlayerPraiseCount;

    private View mActionView;

    private Context mContext;

    private OnActionPlayListener mActionPlayListener;


    public VedioActionView(Context context) {
        mContext = context;
        createActionView();

    }

    private void createActionView() {
        // Inflated without a parent, so the view has no layout params until getActionView assigns
        // them.
        mActionView =  View.inflate(mContext, R.layout.vedio_aciton_layout, null);
        mSbPlayerSendMessage = (ImageView) mActionView.findViewById(R.id.sb_player_send_message);
        mSbPlayerSendMessage.setOnClickListener(this);
        mSbPlayerPay = (ImageView) mActionView.findViewById(R.id.sb_player_pay);
        // The pay button starts hidden and nothing in this class shows it again, though its click
        // is still wired.
        mSbPlayerPay.setVisibility(View.GONE);
        mSbPlayerPay.setOnClickListener(this);
        mSbPlayerPraise = (ImageView) mActionView.findViewById(R.id.sb_player_praise);
        mSbPlayerPraise.setOnClickListener(this);
        mTvPlayerPraiseCount = (TextView) mActionView.findViewById(R.id.tv_player_praise_count);
    }

    public View getActionView() {
        if (mActionView != null) {
            // Params are replaced on every call with wrap-content width and match-parent height,
            // as LinearLayout params for a horizontal parent.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            mActionView.setLayoutParams(layoutParams);
        }
        return mActionView;
    }

    @Override
    public void onClick(View view) {
        // Clicks are dropped until a listener is set.
        if(mActionPlayListener==null){
            return;
        }
        int id = view.getId();
        if (id == R.id.sb_player_send_message) {
            mActionPlayListener.sendComments();

        } else if (id == R.id.sb_player_pay) {
            mActionPlayListener.pay();

        } else if (id == R.id.sb_player_praise) {
            mActionPlayListener.praise();

        }
    }

    public void updatePraiseView(boolean isPraised,int count){
        mSbPlayerPraise.setImageResource(isPraised ? R.drawable.dk_action_praise_press : R.drawable.dk_action_praise_normal);
        // Positive counts are formatted by StringHelper.getUIFormatCount; zero or negative counts
        // show blank text instead of a number.
        if (count > 0) {
            mTvPlayerPraiseCount.setText(StringHelper.getUIFormatCount(count));
        } else {
            mTvPlayerPraiseCount.setText("");
        }
    }

    public void setOnActionPlayListener(OnActionPlayListener actionPlayListener){
        this.mActionPlayListener = actionPlayListener;
    }

    public  interface OnActionPlayListener{
        void sendComments();
        void pay();
        void praise();
    }

}
