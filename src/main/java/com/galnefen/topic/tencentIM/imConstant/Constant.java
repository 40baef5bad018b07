package com.galnefen.topic.tencentIM.imConstant;

/**
 * 常量类
 */
public class Constant {
    /**
     * 本地无此群
     */
    public static final int CODE_GROUP_NOT_EXIST = 10010;
    /**
     * 已经是该群的成员
     */
    public static final int CODE_GROUP_MEMBER_ALLREADY = 10013;



}
