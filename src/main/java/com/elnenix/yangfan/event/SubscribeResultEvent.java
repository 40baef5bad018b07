/*
 * Pairs an id string with an int operateFlag. Both are set in the constructor and exposed through
 * getters and setters, and the flag's values are neither checked nor interpreted here.
 */
package com.elnenix.yangfan.event;

public class SubscribeResultEvent {

    private String mId;
    private int mOperateFlag;

    public SubscribeResultEvent(String id, int operateFlag) {
        mId = id;
        mOperateFlag = operateFlag;
    }

    public String getId() {
        return mId;
    }

    public void setId(String id) {
        mId = id;
    }

    public int getOperateFlag() {
        return mOperateFlag;
    }

    public void setOperateFlag(int operateFlag) {
        mOperateFlag = operateFlag;
    }
}
