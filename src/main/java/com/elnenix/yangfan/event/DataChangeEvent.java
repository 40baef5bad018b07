package com.elnenix.yangfan.event;

/**
 * Carries the new item total of a community block list, with the block type it was counted for.
 */
public class DataChangeEvent {
    private int mBlockType;
    private int mTotal;

    public int getmBlockType() {
        return mBlockType;
    }

    public void setmBlockType(int mBlockType) {
        this.mBlockType = mBlockType;
    }

    public int getmTotal() {
        return mTotal;
    }

    public void setmTotal(int mTotal) {
        this.mTotal = mTotal;
    }
}
