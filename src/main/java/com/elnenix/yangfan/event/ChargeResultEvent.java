package com.elnenix.yangfan.event;

/**
 * Posted after a purchase went through; id is the bought content, empty when the payer does not name it.
 */
public class ChargeResultEvent {
    private String id;

    public ChargeResultEvent(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
