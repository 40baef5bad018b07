/*
 * A TextWatcher that checks one field's length on each change and updates the shared
 * EditChangedCounter. It enables the counter's button once every required field is valid and
 * disables it when any field becomes invalid. A watcher set with setCustomTextWatcher receives all
 * three callbacks, after this check in onTextChanged.
 */
package com.elnenix.yangfan.component;

import android.text.Editable;
import android.text.TextWatcher;

public class EditChangedListener implements TextWatcher {
    /**
     * -1 turns a bound off; otherwise a length below min or above max is invalid.
     */
    private int min = -1;
    private int max = -1;
    private boolean check = false;
    /**
     * True while this field is not counted in the shared tally, so the count changes only on
     * valid/invalid transitions, not on every keystroke.
     */
    private boolean check_ = true;
    private EditChangedCounter mCounter;

    public EditChangedListener(int min, int max, EditChangedCounter mCounter) {
        this.min = min;
        this.max = max;
        this.mCounter = mCounter;
    }

    public EditChangedListener(EditChangedCounter mCounter){
        this(-1,-1, mCounter);
    }

    public EditChangedListener setCustomTextWatcher(TextWatcher watcher){
        this.textWatcher = watcher;
        return this;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if(textWatcher != null){
            textWatcher.afterTextChanged(s);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        if(textWatcher != null){
            textWatcher.beforeTextChanged(s, start, count, after);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Example with min 6 and max 11: lengths 6 to 11 are valid and 5 or 12 are invalid; empty
        // text is invalid even with no bounds.
        int length = s.length();                //输入框当前位数
        if(min != -1 && length < min){
            check = false;
        }else if(max != -1 && length > max){
            check = false;
        }else if(length == 0){
            check = false;
        }else{
            check = true;
        }
        if(check && check_) {
            //  判断必输项都写完了
            check_ = false;
            mCounter.setmCheckNum(mCounter.getmCheckNum() + 1);
            if(mCounter.getmCheckNum() == mCounter.getmSumCount()) {
                mCounter.getmBtnAction().setEnabled(true);  // 确定按钮
            }
        }else if(!check && !check_){
            //  有必输项变为未填写完
            check_ = true;
            mCounter.setmCheckNum(mCounter.getmCheckNum() - 1);
            // Disabled on any drop, since the tally can no longer equal the total.
            mCounter.getmBtnAction().setEnabled(false);
        }
        if(textWatcher != null){
            textWatcher.onTextChanged(s, start, before, count);
        }
    }

    private TextWatcher textWatcher = null;
}
