// Stand-in for ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils): WXAppExtendObject, app data in a message.
package cn.sharesdk.wechat.utils;

public class WXAppExtendObject implements WXMediaMessage.IMediaObject {
    public String extInfo;
    public String filePath;
    public byte[] fileData;
}
