// Stands in for com.tencent.imsdk.TIMConversationType (Tencent IM SDK).
package com.tencent.imsdk;

public enum TIMConversationType {
    C2C,
    Group
}
