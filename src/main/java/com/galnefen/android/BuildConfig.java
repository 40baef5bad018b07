package com.galnefen.android;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galnefen.android";
  public static final String BUILD_TYPE = "release_rmt";
  public static final String IMG_URL_REGEX = "^(https|http)://.+\\.(butel|homecdn)\\.com.*";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
  @Deprecated
  public static final String APPLICATION_ID = "com.galnefen.android";
}
