package com.elnenix.yangfan.event;

/**
 * Login state change: loginType 1 is a user signed in, 2 is a sign-out back to guest.
 */
public class UserLoginEvent {
    private int loginType;

    public int getLoginType() {
        return loginType;
    }

    public void setLoginType(int loginType) {
        this.loginType = loginType;
    }
}
