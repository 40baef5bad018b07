/*
 * Holds one public giftId string set by the constructor and has no other state.
 */
package com.elnenix.yangfan.event;

public class GiftClickEvent {

    public String giftId;

    public GiftClickEvent(String giftId) {
        this.giftId = giftId;
    }
}
