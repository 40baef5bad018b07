/*
 * Lists the four corners where a watermark can be placed.
 */
package com.elnenix.yangfan.watermark;

public enum WatermarkPosition {
    //水印方位：左上角，右上角，左下角，右下角
    TOPLEFT, TOPRIGHT, BUTTOMLEFT, BUTTOMRIGHT
}
