/*
 * Holds a contentId with an int count and an int praiseState. The constructor order is id, count,
 * then state, which is unlike HeartResultEvent, where state comes before count.
 */
package com.elnenix.yangfan.event;

public class PraiseResultEvent {
    public String contentId;
    public int count;
    public int praiseState;
    public PraiseResultEvent(String contentId, int count, int praiseState){
        this.contentId = contentId;
        this.count = count;
        this.praiseState = praiseState;
    }
}
