// Stands in for com.tencent.imsdk.TIMCallBack (Tencent IM SDK): result of an IM call without a value.
package com.tencent.imsdk;

public interface TIMCallBack {
    void onError(int code, String desc);

    void onSuccess();
}
