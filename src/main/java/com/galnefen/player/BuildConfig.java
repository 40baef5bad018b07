package com.galnefen.player;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "com.galnefen.player";
  /**
   * @deprecated For the library package name use LIBRARY_PACKAGE_NAME
   */
  @Deprecated
  public static final String APPLICATION_ID = "com.galnefen.player";
  public static final String BUILD_TYPE = "release_rmt";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 251;
  public static final String VERSION_NAME = "1.0.1";
}
