/*
 * Key strings for the credits code: four name the per-user preference entries, and two pick URLs
 * out of one JSON settings value.
 */
package com.elnenix.yangfan.creditstask;

public class CreditsConstants {

    public static final String KEY_LEVEL = "level";
    public static final String KEY_SIGNFLAG = "sign_in";
    public static final String KEY_LEVELTITLE = "levelTitle";
    public static final String KEY_LEVELICON = "levelIcon";

    public static final String KEY_CREDITTASK_URL = "creditTaskUrl";
    public static final String KEY_CREDITLEVEL_URL = "myLevelUrl";
}
