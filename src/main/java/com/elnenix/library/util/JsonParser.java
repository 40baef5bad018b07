/*
 * Joins the first candidate word of each segment in the result's "ws" array into plain text; any
 * failure returns whatever was joined before it.
 */
package com.elnenix.library.util;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galnefen.android.log.KLog;

/**
 * Parses speech dictation (iat) results.
 */
public class JsonParser {

    /**
     * Joins the best candidate word of every segment of a result such as
     * {"sn":1,"ws":[{"cw":[{"w":"你好"}]},{"cw":[{"w":"。"}]}]} into "你好。".
     */
    public static String parseIatResult(String json) {
        StringBuilder ret = new StringBuilder();
        try {
            JSONObject result = JSONObject.parseObject(json);
            // A null parse or a result without "ws" gives the empty string.
            JSONArray words = result == null ? null : result.getJSONArray("ws");
            if (words == null) {
                return ret.toString();
            }
            for (int i = 0; i < words.size(); i++) {
                JSONArray items = words.getJSONObject(i).getJSONArray("cw");
                // A segment with no "cw" list, or an empty one, adds nothing; only the first
                // candidate counts, even when there are more.
                if (items != null && items.size() > 0) {
                    String w = items.getJSONObject(0).getString("w");
                    if (w != null) {
                        ret.append(w);
                    }
                }
            }
        } catch (Exception e) {
            // A malformed segment, such as a null entry in "ws", is logged here, and the text
            // joined so far is still returned.
            KLog.e(e);
        }
        return ret.toString();
    }
}
