// Stand-in for ShareSDK's WeChat utilities (cn.sharesdk.wechat.utils): WXMediaMessage, a message from WeChat.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {
    public String title;
    public String description;
    public IMediaObject mediaObject;

    public interface IMediaObject {
    }
}
