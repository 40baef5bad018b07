/*
 * Field-less marker class, so an instance means nothing beyond its type.
 */
package com.elnenix.yangfan.event;

public class PageRefreshEvent {
    public PageRefreshEvent() {
    }
}
