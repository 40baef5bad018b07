package com.galnefen.easyrecyclerview;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  @Deprecated
  public static final String APPLICATION_ID = "com.galnefen.easyrecyclerview";
  public static final String BUILD_TYPE = "release_rmt";
  public static final String FLAVOR = "";
  public static final String LIBRARY_PACKAGE_NAME = "com.galnefen.easyrecyclerview";
  public static final int VERSION_CODE = -1;
  public static final String VERSION_NAME = "";
}
