/*
 * Limits money typed into a text field by refusing further edits once the existing text reaches a
 * maximum length. A decimal point is handled on its own, so the field accepts at most one.
 */
package com.elnenix.yangfan.redpacket.filter;

import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;

import com.galnefen.android.log.KLog;

public class MoneyInputFilter implements InputFilter {

    private static final int DEFAULT_MAX_LENGTH = 6;

    private int mMaxLength = DEFAULT_MAX_LENGTH;

    public static final String POINTER = ".";

    /**
     * A length of zero falls back to the default of 6. Any other value, negative ones included, is
     * used as given.
     */
    public MoneyInputFilter(int length){
        this.mMaxLength = length;
        if(mMaxLength == 0){
            mMaxLength = DEFAULT_MAX_LENGTH;
        }
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {

        KLog.d("source is " + source + " start is " + start + " end is " + end + " dest is " + dest + " dstart is " + dstart + " dend is " + dend);
        String sourceStr = source.toString().trim();
        String destStr = dest.toString().trim();
        // A second point is refused whenever the field already holds one. Both strings are trimmed
        // before the check.
        if(POINTER.equals(sourceStr) && !TextUtils.isEmpty(destStr) && destStr.contains(POINTER)){
            return "";
        }

        // Short text is always accepted. With the default of 6, any edit goes through while the
        // field holds at most 5 characters.
        if(TextUtils.isEmpty(destStr) || destStr.length() < mMaxLength){
            return source;
        }

        // A full field with no point accepts only a point inserted at or before the limit. For
        // example, "123456" with limit 6 accepts "." at position 6 but refuses "7".
        if(!destStr.contains(POINTER)){
            if(POINTER.equals(sourceStr) && dstart <= mMaxLength){
                return source;
            }
            return "";
        }else{
            // When the field has a point, an edit is accepted if it lands after the point. It is
            // also accepted if the point sits before the limit: "12345.6" with limit 6 has its
            // point at index 5, so every edit passes.
            if(dstart > destStr.indexOf(POINTER) || mMaxLength > destStr.indexOf(POINTER)){
                return source;
            }else{
                return "";
            }
        }
    }
}
