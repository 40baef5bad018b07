/*
 * Formats numbers and strings for display. Byte sizes become M or K values, upload progress
 * becomes current/total, and counts of 10,000 and more are shown in units of 10,000 with a w
 * suffix. Cover URLs get an http: scheme, and user text is reduced to letters, digits, CJK
 * ideographs and punctuation.
 */
package com.galnefen.android.helper;

import android.text.TextUtils;

import com.galnefen.android.log.KLog;

import java.text.DecimalFormat;
import java.util.regex.Pattern;

public class StringHelper {

    public static final String SIZE_FORMAT1 = "#.#";
    public static final String SIZE_FORMAT2 = "#";
    public static double CONSTANS_1M = 1024 * 1024;
    public static double CONSTANS_K = 1024;


    /**
     * 根据一定格式格式化文件大小
     */
    public static String getFileSize(long size, String fmtStr) {
        DecimalFormat decimalFormat = new DecimalFormat(fmtStr);
        // Example with "#.#": 1,572,864 bytes gives "1.5M". For 40,960 bytes, 0.039 in megabytes
        // rounds to "0", so it is reformatted as 40 kilobytes and gives "40K".
        String fileSizeString = decimalFormat.format(((double) size) / CONSTANS_1M);
        if ("0".equals(fileSizeString)) {
            fileSizeString = decimalFormat.format(((double) size) / CONSTANS_K);
            fileSizeString += "K";
        } else {
            fileSizeString += "M";
        }
        return fileSizeString;
    }

    /**
     * 根据上传进度获取文件大小Range，格式为 a.bM/b.cM
     */
    public static String getUploadSize(int percent, long total) {
        // percent * total is computed in long because total is long. For example, 50 percent of
        // 3,145,728 gives 1,572,864 and the result "1.5M/3M".
        long current = percent * total / 100;
        String currentSize = getFileSize(current, SIZE_FORMAT1);
        String totalSize = getFileSize(total, SIZE_FORMAT1);
        return String.format("%s/%s", currentSize, totalSize);
    }

    public static String getUIFormatCount(long count) {
        // The cast to int wraps counts above Integer.MAX_VALUE before they are formatted.
        return getUIFormatCount((int)count);
    }

    /** 将用户观看数/点赞数/评论数/打赏数 转换为UI层用户易读的格式 */
    public static String getUIFormatCount(int count) {
        KLog.d("count: " + count);
        // 12,345 becomes "1.2w", counts from 1 to 9,999 print as they are, and zero or negative
        // counts give an empty string.
        if (count >= 10000) {
            return new DecimalFormat("#.#w").format(count * 1f / 10000);
        } else if (count > 0){
            return count + "";
        } else {
            return "";
        }
    }


    /**
     * 格式化视频keyCover地址（补全http前缀）
     */
    public static String formatPlayerCoverUrl(String keyCover) {
        KLog.d("url: " + keyCover);
        if(!TextUtils.isEmpty(keyCover) && ( !keyCover.startsWith("http:")) && !keyCover.startsWith("https:")){
            keyCover = "http:" + keyCover;
        }
        KLog.d("url: " + keyCover);
        return keyCover;
    }

    /**格式化用户违规动作(点赞,评论)：去除字母、数字、汉字和标点以外的字符*/
    public static String formatIllegalUserBehaviorStr(String content) {
        KLog.d("orginal: " + content);
        Pattern pattern = Pattern.compile("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$");
        final StringBuilder newStr = new StringBuilder(content);
        // The loop walks from the end so that deleteCharAt does not shift characters still to be
        // checked. Each char is matched alone, so a character stored as two chars, such as an
        // emoji, has both halves removed.
        for (int i = content.length() - 1; i >= 0; i--) {
            String charStr = String.valueOf(content.charAt(i));
            if (!Pattern.matches("^[A-Za-z\\d\\u4E00-\\u9FA5\\p{P}‘’“”]+$", charStr)) {
                newStr.deleteCharAt(i);
            }
        }
        KLog.d("format: " + newStr.toString());
        return newStr.toString();
    }
}
