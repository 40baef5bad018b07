/*
 * No-field marker class, identified only by its type when used.
 */
package com.elnenix.yangfan.event;

public class SubscribeUpdateEvent {
    public SubscribeUpdateEvent() {
    }
}
