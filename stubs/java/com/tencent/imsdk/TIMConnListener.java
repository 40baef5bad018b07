// Stands in for com.tencent.imsdk.TIMConnListener (Tencent IM SDK): connection state of the IM client.
package com.tencent.imsdk;

public interface TIMConnListener {
    void onConnected();

    void onDisconnected(int code, String desc);

    void onWifiNeedAuth(String name);
}
