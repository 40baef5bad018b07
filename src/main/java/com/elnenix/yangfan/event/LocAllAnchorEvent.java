/*
 * Marker class without fields, so only its type tells it apart.
 */
package com.elnenix.yangfan.event;

public class LocAllAnchorEvent {

    public LocAllAnchorEvent() {
    }
}
