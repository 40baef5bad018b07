/*
 * Holds the ID and type of the current content in static fields. CollectBehaviorManager's
 * playDuration, comment(String) and share(String) read them when they run. reset empties both, so
 * those methods then skip their records.
 */
package com.elnenix.yangfan.userbehavior;

public class ContentConfig {

    /** 内容 id，本地缓存，协助额外事件数据触发处理 */
    private static String contentId = "";

    /** 内容 类型，本地缓存，协助额外事件数据触发处理 */
    private static String contentType = "";

    public static String getContentId() {
        return ContentConfig.contentId;
    }

    public static void setContentId(String contentId) {
        ContentConfig.contentId = contentId;
    }

    public static String getContentType() {
        return ContentConfig.contentType;
    }

    public static void setContentType(String contentType) {
        ContentConfig.contentType = contentType;
    }

    public static void reset() {
        ContentConfig.contentId = "";
        ContentConfig.contentType = "";
    }
}
