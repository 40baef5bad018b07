/*
 * Carries a channelId with two ints, concernFlag and concernNum. The constructor copies them into
 * public fields without checking their values.
 */
package com.elnenix.yangfan.event;

public class ConcernResultEvent {
    public String channelId;
    public int concernFlag;
    public int concernNum;

    public ConcernResultEvent(String channelId, int concernFlag, int concernNum){
        this.channelId = channelId;
        this.concernFlag = concernFlag;
        this.concernNum = concernNum;
    }
}
