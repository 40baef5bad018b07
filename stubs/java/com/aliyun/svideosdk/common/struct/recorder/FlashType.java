// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk.common.struct.recorder): FlashType.
package com.aliyun.svideosdk.common.struct.recorder;

public enum FlashType {
    ON, OFF, AUTO, TORCH
}
