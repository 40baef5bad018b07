package com.elnenix.yangfan;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.galnefen.intellipeony2";
  public static final String BUILD_TYPE = "release_rmt";
  public static final String FLAVOR = "flavor_rmt";
  public static final String PRIVACY_URL = "http://portal.example/app/common/page/declare.html";
  public static final String APP_PROJECT_NAME = "mdrmapp";
  public static final String HTTP_API_VERSION = "1.0";
  public static final int VERSION_CODE = 10000100;
  public static final String VERSION_NAME = "1.0.1";
  public static final String APP_ID_QQ = "YOUR_QQ_APP_ID";
  public static final String APP_SCAN_PROTOCAL_SCHEMA = "mdrmapp";
  public static final String FLYTEK_VOICE_APP_ID = "YOUR_IFLYTEK_APP_ID";
  public static final String SCAN_REGEX_ROOTURL_SHORT = "portal.example/h";
  public static final String SERVER_IP_PORT = "https://api.example/upm/";
  public static final boolean UPLOAD_USERACTION = true;
  public static final boolean OPEN_EVENT_LOG = false;
}
