package com.galnefen.topic.constans;

/**
 * Topic screen variants; each value picks which interface is built.
 */
public enum TopicType {

    CHAT,//只有聊天界面
    LIVECHAT,
    COMMENT,
    LIVEHALL,     //皇房 界面一个聊天一个列表
}
