/*
 * Returns the first pinyin letter of a string's first character, using pinyin4j with a shared
 * output format set to drop tones; a character with no reading is returned unchanged.
 */
package com.galnefen.android.pinyinlib;

import android.text.TextUtils;

import net.sourceforge.pinyin4j.PinyinHelper;
import net.sourceforge.pinyin4j.format.HanyuPinyinOutputFormat;
import net.sourceforge.pinyin4j.format.HanyuPinyinToneType;
import net.sourceforge.pinyin4j.format.exception.BadHanyuPinyinOutputFormatCombination;

public class PinyinUtil {
    private static HanyuPinyinOutputFormat format = new HanyuPinyinOutputFormat();

    public static String getFirstCharacter(String hanZi){
        if (TextUtils.isEmpty(hanZi)){
            return "";
        }
        // The format is a shared static, so the tone type is set on every call before it is used.
        format.setToneType(HanyuPinyinToneType.WITHOUT_TONE);
        String[] result = null;
        char firstHanZi = hanZi.charAt(0);
        try {
            result = PinyinHelper.toHanyuPinyinStringArray(firstHanZi, format);
        } catch (BadHanyuPinyinOutputFormatCombination badHanyuPinyinOutputFormatCombination) {
            badHanyuPinyinOutputFormatCombination.printStackTrace();
        }
        // For "北京" the first reading is "bei", giving "b"; for "abc" pinyin4j yields no reading,
        // so "a" is returned.
        return result != null && result.length > 0 ? String.valueOf(result[0].charAt(0)) : String.valueOf(firstHanZi);
    }
}
