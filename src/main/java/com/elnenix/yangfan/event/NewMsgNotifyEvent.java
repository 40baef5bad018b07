/*
 * Marker class carrying no data beyond its own type.
 */
package com.elnenix.yangfan.event;

public class NewMsgNotifyEvent {

    public NewMsgNotifyEvent() {}
}
