/*
 * Pairs a contentIds string with an int collectState. Both public fields are assigned in the
 * constructor without checks.
 */
package com.elnenix.yangfan.event;

public class CollectResultEvent {
    public String contentIds;
    public int collectState;

    public CollectResultEvent(String contentIds, int collectState){
        this.contentIds = contentIds;
        this.collectState = collectState;
    }
}
