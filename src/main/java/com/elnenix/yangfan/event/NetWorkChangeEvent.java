/*
 * Holds one int netWorkState, set by the constructor, and the value is not checked.
 */
package com.elnenix.yangfan.event;

public class NetWorkChangeEvent {
    public int netWorkState ;

    public NetWorkChangeEvent(int netWorkState) {
        this.netWorkState = netWorkState;
    }
}
