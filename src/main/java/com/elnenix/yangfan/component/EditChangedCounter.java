/*
 * Holds the tally shared by several EditChangedListener instances: how many fields must be valid,
 * how many currently are, and the button enabled when the two match.
 */
package com.elnenix.yangfan.component;

import android.widget.Button;

public class EditChangedCounter {
    private Button mBtnAction = null;
    private int mSumCount = 0;//输入框总数量
    /**
     * Fields currently counted as valid; it starts at 0, leaving the button's initial state to the
     * caller.
     */
    private int mCheckNum = 0;
    
    public EditChangedCounter(Button btnAction, int sumCount){
        this.mBtnAction = btnAction;
        this.mSumCount = sumCount;
    }

    public Button getmBtnAction() {
        return mBtnAction;
    }

    public int getmSumCount() {
        return mSumCount;
    }

    public int getmCheckNum() {
        return mCheckNum;
    }

    public void setmCheckNum(int mCheckNum) {
        this.mCheckNum = mCheckNum;
    }


    
}
