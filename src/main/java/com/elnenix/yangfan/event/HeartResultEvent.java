/*
 * Holds a contentIds string plus heartState and heartCnt ints in public fields. The constructor
 * assigns all three without validation.
 */
package com.elnenix.yangfan.event;

public class HeartResultEvent {
    public String contentIds;
    public int heartState;
    public int heartCnt;

    public HeartResultEvent(String contentIds, int heartState, int heartCnt){
        this.contentIds = contentIds;
        this.heartState = heartState;
        this.heartCnt = heartCnt;
    }
}
