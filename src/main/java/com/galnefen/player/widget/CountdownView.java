/*
 * Shows a countdown of days, hours, minutes and seconds in one TextView inflated from a layout.
 * setCountDownSecond cancels any running timer and starts a new one that rewrites the text every
 * second, with digits drawn larger than unit characters, and calls the listener at zero.
 * destoryView cancels the timer so no further ticks or finish callback follow.
 */
package com.galnefen.player.widget;

import android.content.Context;
import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnefen.android.util.DateUtil;
import com.galnefen.player.R;

public class CountdownView extends LinearLayout {
    /**
     * Four placeholders, each followed by exactly one unit character; the span offsets in onTick
     * depend on this layout.
     */
    private static final String FORMAT1 = "%s天%s时%s分%s秒";

    private TextView               mCountDownTv;
    private CountDownTimer         timer   = null;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_countdown_view,this);
        mCountDownTv = view.findViewById(R.id.countdown);
    }

    public void setCountDownSecond(int second, final OnCountDownFinishListener listener) {
        // Cancelled first so an earlier timer can't keep writing into the same TextView next to
        // the new one.
        if (timer != null) {
            timer.cancel();
        }
        if(second > 0){
            // The long multiplication keeps large second counts from overflowing int milliseconds.
            timer = new CountDownTimer(second * 1000L, 1 * 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    String[] times = DateUtil.formatSec2DDHHMMSS((int)(millisUntilFinished/1000));
                    String format1 = String.format(FORMAT1,times[0],times[1],times[2],times[3]);
                    SpannableString spannableString = new SpannableString(format1);
                    // Digits get 17dp and each unit character 11dp. Example for times
                    // {"1","02","03","04"}: an 11-character text with days [0,1), unit [1,2),
                    // hours [2,4), unit [4,5), minutes [5,7), unit [7,8), seconds [8,10), unit
                    // [10,11). Only the day string's length is read; the other three are taken as
                    // two characters.
                    int start = 0;
                    int end = start+ times[0].length();
                    spannableString.setSpan(new AbsoluteSizeSpan(17, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), end, ++end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // Arguments are evaluated left to right, so the span starts at the old end
                    // before the assignment moves end two characters on.
                    spannableString.setSpan(new AbsoluteSizeSpan(17, true), end, end = end+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), end, ++end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(17, true), end, end = end+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), end, ++end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(17, true), end, end+2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    spannableString.setSpan(new AbsoluteSizeSpan(11, true), end+2, end+3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

                    mCountDownTv.setText(spannableString);
                }

                @Override
                public void onFinish() {
                    if(listener != null){
                        listener.onCountdownFinish();
                    }
                }
            };
            timer.start();
            mCountDownTv.setVisibility(View.VISIBLE);
        }else{
            // Zero or negative seconds hide the text and never call the listener.
            mCountDownTv.setVisibility(View.GONE);
        }
    }

    public void destoryView() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }

    public interface OnCountDownFinishListener {
        void onCountdownFinish();
    }
}
