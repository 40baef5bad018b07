/*
 * Tab content type codes for text only, picture only, or both.
 */
package com.flyco.tablayout.utils;

public class ValueContent {
    // tab 显示的内容几种类型
    public static int TITLE_TYPE_TXT = 0;
    public static int TITLE_TYPE_PIC = 1;
    public static int TITLE_TYPE_ALL = 2;

}
