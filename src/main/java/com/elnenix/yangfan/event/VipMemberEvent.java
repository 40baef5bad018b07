/*
 * Holds one public boolean refresh flag, which the constructor sets.
 */
package com.elnenix.yangfan.event;

public class VipMemberEvent {

    public boolean refresh;

    public VipMemberEvent(boolean refresh) {
        this.refresh = refresh;
    }
}
