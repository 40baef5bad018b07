/*
 * String constants used as tags for the business area a message belongs to.
 */
package com.galnefen.topic.constans;

public class MsgBusinessType {
    public static final String COMMUNITY="community";
    public static final String LIVEROOM="liveroom";
    public static  final String CHAT="chat";//聊天消息
    public final static String COMMENT="commnet";
    public final static String INTERACTIVE="interactive";
    public final static String SCOOP="scoop";//爆料
}
