package com.galnefen.topic.constans;

/**
 * Participant role; any check against it must cover all three values.
 */
public enum  ChatType {
    ANCHOR,//大咖
    LIVE,//皇房老板
    NORMAL//普通用户
}
