/*
 * Two direction strings, SEND and GET, and integer state codes 8000 to 8004 for red packets, each
 * described by its comment.
 */
package com.galnefen.topic.constans;

public class HbType {
    public static final String SEND = "send";
    public static final String GET = "get";

    public static final int REDPACKET_STATE_AVAILABLE = 8000;//红包可抢
    public static final int REDPACKET_STATE_OUT = 8001;//红包已经抢光
    public static final int REDPACKET_STATE_USED = 8002;//红包已经领取
    public static final int REDPACKET_STATE_EXPIRE = 8003;//红包已经失效
    public static final int REDPACKET_STATE_PROHIBIT = 8004;//红包已经被禁止
}
