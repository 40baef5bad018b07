// Stands in for com.tencent.qcloud.tim.uikit.base.IUIKitCallBack (Tencent TUIKit): result of a TUIKit call.
package com.tencent.qcloud.tim.uikit.base;

public interface IUIKitCallBack {
    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);
}
