/*
 * Renders the red envelope's ready-to-open state: a total-credits line, a per-draw credits line
 * with its number colored, and a remaining-draws line. Its close and open buttons report to an
 * OnRedEnvelopeClickListener as onClose and onGrabPrize. Every constructor funnels into initView,
 * which inflates the layout and caches the three text views. After that, the refresh methods can
 * be called repeatedly to update the same views.
 */
package com.elnenix.yangfan.interactive.redenvelope;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.galnefen.android.log.KLog;
import com.elnenix.yangfan.R;
import com.elnenix.yangfan.interactive.shakeLottery.constant.ShakeConstant;

public class StateOpenView extends FrameLayout implements View.OnClickListener {
    private OnRedEnvelopeClickListener mListener;
    private Context mContext;
    private TextView mAllCredits; //总共积分
    private TextView mOnceCredits;//每次抽奖积分
    private TextView mCount;      //抽奖次数/用光提示

    public StateOpenView(Context context) {
        this(context, null);
    }

    public StateOpenView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public StateOpenView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.view_redenvelope_open, this);
        findViewById(R.id.ibtn_redenvelope_close).setOnClickListener(this);
        findViewById(R.id.btn_redenvelope_open).setOnClickListener(this);
        mAllCredits = findViewById(R.id.all_credit);
        mOnceCredits = findViewById(R.id.once_credit);
        mCount = findViewById(R.id.count);
    }

    public void setClickListener(OnRedEnvelopeClickListener listener) {
        mListener = listener;
    }

    /**
     * 显示已抽取积分
     * @param allCredits 总积分
     * @param onceCredits 每次抽奖可获取的积分
     */
    public void refreshCredits(int allCredits, int onceCredits){
        // A non-positive per-draw value hides both credit lines with INVISIBLE, which keeps their
        // space, and allCredits is then ignored.
        if(onceCredits > 0){
            mAllCredits.setText(String.format(mContext.getString(R.string.all_credit_txt),allCredits));
            String onceCreditsStr = String.format(mContext.getString(R.string.once_credit_txt),onceCredits);
            SpannableStringBuilder style=new SpannableStringBuilder(onceCreditsStr);
            // The colored range runs from index 7 to two characters before the end. It relies on
            // the formatted once_credit_txt keeping exactly that prefix and suffix around the
            // number; a string shorter than 9 characters would put the span end before its start.
            style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.once_credit_txt)),7, onceCreditsStr.length()-2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mOnceCredits.setText(style);
            mAllCredits.setVisibility(VISIBLE);
            mOnceCredits.setVisibility(VISIBLE);
        }else{
            mAllCredits.setVisibility(INVISIBLE);
            mOnceCredits.setVisibility(INVISIBLE);
        }
    }

    /**
     * 显示剩余抽奖次数
     *
     * @param count 剩余次数
     */
    public void refreshRemainderCnt(int count) {
        KLog.d("\u5269\u4f59\u62bd\u5956\u6b21\u6570:" + count);
        // Visibility is reset first, so a count that follows an unlimited one makes the line
        // reappear.
        mCount.setVisibility(View.VISIBLE);
        if (count > 0) {
            String toastStr = String.format(getResources().getString(R.string.redpack_remainde), count);
            SpannableString sp = new SpannableString(toastStr);
            sp.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.shake_remainder_txt)),
                    4, 4 + String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            mCount.setText(sp);
        } else if (ShakeConstant.SHAKE_TIME_NO_LIMIT == count) { //无限次数，隐藏此View
            mCount.setVisibility(View.INVISIBLE);
        } else {
            mCount.setText(R.string.redpack_times_used_up);
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ibtn_redenvelope_close:
                if (mListener != null) {
                    mListener.onClose();
                }
                break;
            case R.id.btn_redenvelope_open:
                if (mListener != null) {
                    mListener.onGrabPrize();
                }
                break;
            default:
                break;
        }
    }

}
