package com.wq.photo;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.wq.photo";
  public static final String BUILD_TYPE = "release_rmt";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 3;
  public static final String VERSION_NAME = "1.0.2";
  public static final String LIBRARY_PACKAGE_NAME = "com.wq.photo";
}
