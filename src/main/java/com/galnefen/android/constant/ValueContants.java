/*
 * Defines the key "night_btn_switch" with its two string values, "1" for on and "0" for off; the
 * default is off.
 */
package com.galnefen.android.constant;

public class ValueContants {
    public static final String KEY_ALLOWED_NIGHT_SWITCH = "night_btn_switch";
    public static final String VALUE_NIGHT_SWITCH_ON = "1";
    public static final String VALUE_NIGHT_SWITCH_OFF = "0";
    public static final String DEFAULT_NIGHT_SWITCH = VALUE_NIGHT_SWITCH_OFF;
}
