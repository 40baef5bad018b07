// Stand-in for the Aliyun short-video SDK (com.aliyun.svideosdk.common.struct.common): VideoQuality.
package com.aliyun.svideosdk.common.struct.common;

public enum VideoQuality {
    SSD, HD, SD, LD, PD, EPD
}
