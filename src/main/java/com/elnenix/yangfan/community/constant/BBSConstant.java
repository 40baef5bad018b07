/*
 * Integer codes shared by the community screens: list type, subject click state, praise state,
 * publish or reply screen type, block subscription kind, and topic closed and chat flags. Values
 * repeat across groups; for example, 1 means home type, checked, praised, publish screen and
 * subscribed block. A code therefore means something only together with the field it is compared
 * against.
 */
package com.elnenix.yangfan.community.constant;

public class BBSConstant {

    public static final int COMMUNITY_MY_SUBJECT_TYPE = 0;   //我的主题
    public static final int COMMUNITY_HOME_TYPE = 1;          //首页主页

    public static final int COMMUNITY_SUBJECT_UNCLICK = 0;//主题未点击
    public static final int COMMUNITY_SUBJECT_CHECKED = 1;//主题点击中


    public static final int COMMUNITY_PRAISE_CLICKED = 1;//攒 状态
    public static final int COMMUNITY_PRAISE_UNCLICK = 0;//未攒

    public static final int COMMUNITY_COLUMN_PUBLISH_TYPE = 1;  // 版块页发布界面
    public static final int COMMUNITY_COLUMN_REPLY_TYPE = 2;    // 版块页回复界面
    public static final int COMMUNITY_COLUMN_RECOMMEND_TYPE = 3;  // 推荐页发布界面

    public static final int COMMUNITY_BLOCK_UNSUB = 0;         //普通版块(未订阅)
    public static final int COMMUNITY_BLOCK_SUB = 1;           //已订阅版块
    public static final int COMMUNITY_BLOCK_TYPE = 2;           //版块


    /*话题列表相关*/
    public static final int COMMUNITY_TOPIC_ISCOLLECTED_Y = 2;  //该话题已结帖
    public static final int COMMUNITY_TOPIC_ISCOLLECTED_N = 1;  // 该话题未结帖

    public static final int COMMUNITY_TOPIC_ISCHAT_Y = 1;       // 开始聊天
    public static final int COMMUNITY_TOPIC_ISCHAT_N = 0;       // 未开始聊天

}
