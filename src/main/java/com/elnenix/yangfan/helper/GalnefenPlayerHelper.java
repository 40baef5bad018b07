/*
 * Picks one play URL out of a comma-separated list by file suffix. extractPlayUrl delegates to
 * extractFlvUrl. extractFlvUrl and extractM3u8Url follow the same steps: parse each entry as a
 * Uri, return the first whose path ends in .flv or .m3u8 ignoring case, and otherwise return the
 * first entry. Null or empty input gives an empty string.
 */
package com.elnenix.yangfan.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class GalnefenPlayerHelper {

    /**
     * 从以逗号分隔的多个播放地址中优先选择flv格式，
     * 其次截取第一个。
     * @param requestUrl 可能是以逗号分隔的多个播放地址
     * @return 播放url
     */
    public static String extractPlayUrl(String requestUrl){
        return extractFlvUrl(requestUrl);
    }


    /**
     * 从多个播放url中提取.flv格式的链接，如果链接中没有，就默认取第一个链接地址。
     * @param requestUrl 可能是以逗号分隔的多个播放地址
     * @return .flv后缀的url
     */
    public static String extractFlvUrl(String requestUrl){
        if (TextUtils.isEmpty(requestUrl)){
            return "";
        }
        // String.split drops trailing empty strings, so input made only of commas, such as ",,",
        // gives an empty array. The length check then skips the loop, and the input is returned
        // unchanged.
        String[] strings = requestUrl.split(",");
        if (strings.length > 0){
            for (String tempUrl : strings){
                try {
                    Uri uri = Uri.parse(tempUrl);
                    if (uri != null && uri.getPath() != null && uri.getPath().toLowerCase().endsWith(".flv")){
                        return tempUrl;
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
            // No entry matched, so the first one is used; for example "a.mp4,b.m3u8" gives
            // "a.mp4".
            return strings[0];
        }
        return requestUrl;
    }

    /**
     * 从多个播放url中提取.m3u8格式的链接，如果链接中没有，就默认取第一个链接地址。
     * @param requestUrl 可能是以逗号分隔的多个播放地址
     * @return .m3u8后缀的url
     */
    public static String extractM3u8Url(String requestUrl){
        if (TextUtils.isEmpty(requestUrl)){
            return "";
        }
        String[] strings = requestUrl.split(",");
        if (strings.length > 0){
            for (String tempUrl : strings){
                try {
                    Uri uri = Uri.parse(tempUrl);
                    if (uri != null && uri.getPath() != null && uri.getPath().toLowerCase().endsWith(".m3u8")){
                        return tempUrl;
                    }
                } catch (Exception e) {
                    KLog.e(e);
                }
            }
            // Fallback when nothing ends in .m3u8; for example "a.mp4,b.flv" gives "a.mp4".
            return strings[0];
        }
        return requestUrl;
    }
}
