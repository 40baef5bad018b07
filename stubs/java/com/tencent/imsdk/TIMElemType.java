// Stands in for com.tencent.imsdk.TIMElemType (Tencent IM SDK): kind of a message element.
package com.tencent.imsdk;

public enum TIMElemType {
    Text,
    Custom
}
