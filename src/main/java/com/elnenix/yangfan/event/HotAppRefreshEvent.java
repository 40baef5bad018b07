/*
 * Empty marker class with no fields, so an instance carries only its type.
 */
package com.elnenix.yangfan.event;

public class HotAppRefreshEvent {

    public HotAppRefreshEvent() {
    }
}
