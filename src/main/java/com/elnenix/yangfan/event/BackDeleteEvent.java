/*
 * Holds one public id string, set by the constructor and changeable afterwards.
 */
package com.elnenix.yangfan.event;

public class BackDeleteEvent {

    public String id;

    public BackDeleteEvent(String id) {
        this.id = id;
    }
}
