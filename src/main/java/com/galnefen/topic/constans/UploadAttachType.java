package com.galnefen.topic.constans;

/**
 * ADDTAG is a menu entry, not media, so it is not a real attachment.
 */
public enum  UploadAttachType {
    ADDTAG,//添加菜单项
     IMAGE,//图片
     VIDEO,//视频
     AUDIO;//音频
}
