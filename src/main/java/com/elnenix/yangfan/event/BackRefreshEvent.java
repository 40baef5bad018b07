/*
 * Holds a public id string and an int count, both set by the constructor.
 */
package com.elnenix.yangfan.event;

public class BackRefreshEvent {

    public String id;
    public int count;

    public BackRefreshEvent(String id, int count) {
        this.id = id;
        this.count = count;
    }
}
