/*
 * String tags for message content types: text, video, picture, audio, reward and red-packet
 * messages.
 */
package com.galnefen.topic.constans;

public class MsgDataType {
    public static final String TEXT2="text2";//文本
    public static final String VIDEOMESSAGE2="videomessage2";//视频
    public static final String PICTURE2="picture2";//图片
    public static final String AUDIO2="audio2";//音频
    public static final String IMREWARD = "imreward";   //添彩消息
    public static final String IMHB = "imhb";   //红包消息
}
