/*
 * Two string tags naming operations on a message.
 */
package com.galnefen.topic.constans;

public class MsgOperateType {
    public static final String PRAISE = "praise";
    public static final String CATCALL = "catcall";
}
