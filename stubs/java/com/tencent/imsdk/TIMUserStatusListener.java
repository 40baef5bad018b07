// Stands in for com.tencent.imsdk.TIMUserStatusListener (Tencent IM SDK): the logged-in user was kicked or
// the ticket expired.
package com.tencent.imsdk;

public interface TIMUserStatusListener {
    void onForceOffline();

    void onUserSigExpired();
}
