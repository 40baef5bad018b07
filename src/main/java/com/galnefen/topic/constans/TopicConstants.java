/*
 * Shared constants for the topic module: list item types for comments, page sizes, the HTTP API
 * version string, the comment length and image-count limits, attachment size limits in bytes,
 * user-type codes and a version for extra info, and a key string. The size limits are multiplied
 * out in int and then widened to long; the largest, 150*1024*1024 = 157,286,400 bytes, stays well
 * inside the int range, and 20*1024*1024 = 20,971,520 bytes.
 */
package com.galnefen.topic.constans;

public class TopicConstants {

    /**
     * 列表页的单行文本评论
     * 仅评论文本消息,单行显示,表示此消息无图片无音频无视频等
     */
    public static final int SINGLE_LINE_COMMENT_TYPE = 1;

    /**
     * 列表页的多行文本评论
     * 仅评论文本消息,多行显示,表示此消息无图片无音频无视频等
     */
    public static final int MULTI_LINE_COMMENT_TYPE = 2;
    /**
     * 列表页的图文混排评论
     * 评论信息包括文本+图片/视频/音频等信息,需要进行图文混排
     */
    public static final int IMAGE_TEXT_COMMENT_TYPE = 3;
    /**
     * 默认分页大小
     */
    public static final int DEFAULT_DATA_PAGE_SIZE = 20;
    /**
     * 一次性拉取数据
     */
    public static final int ALL_DATA_PAGE_SIZE = 500;

    public final static String HTTP_API_VERSION="1.2";

    /**
     * 评论支持的最大字数
     */
    public final static int MAX_COMMENT_WORDS_COUNT = 500;

    /**
     * 评论最多支持的图片数量
     */
    public final static int MAX_COMMENT_ATTACH_IMG_COUNT = 9;

    //图片最大不得超过20MB
    public final static long PHOTO_SIZE_LIMIT = 20*1024*1024;

    //音频文件最大不得超过5MB
    public final static long AUDIO_SIZE_LIMIT = 5*1024*1024;

    //视频文件最大不得150MB
    public final static long VIDEO_SIZE_LIMIT = 150*1024*1024;

    public final static String EXTRAINFO_UTYPE_SYS="0";//系统消息

    public final static String EXTRAINFO_UTYPE_TERMINAL="1";//个人用户

    public final static String EXTRAINFO_UTYPE_ADMIN="2";//管理员用户

    public final static String EXTRAINFO_VERSION="2.0";

    public final static String KEY_FOLLOW_NEW_TOPICID = "key_follow_new_topicid";
}
