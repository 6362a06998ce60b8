package com.belritia.ydtalk;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.belritia.ydtalk";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "";
  public static final int VERSION_CODE = 1;
  public static final String VERSION_NAME = "1.0";
  // Fields from build type: release
  public static final String IMBASE_SERVER_URL = "https://imbase.example/";
  public static final int IMWB_SERVER_PORT = 8900;
  public static final String IMWB_SERVER_URL = "wbim.example";
  public static final int IM_SERVER_PORT = 8899;
  public static final String IM_SERVER_URL = "im.example";
}
