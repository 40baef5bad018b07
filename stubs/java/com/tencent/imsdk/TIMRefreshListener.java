// Stands in for com.tencent.imsdk.TIMRefreshListener (Tencent IM SDK): local data was synced after login.
package com.tencent.imsdk;

public interface TIMRefreshListener {
    void onRefresh();
}
