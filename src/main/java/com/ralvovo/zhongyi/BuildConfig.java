package com.ralvovo.zhongyi;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String APPLICATION_ID = "com.ralvovo.zhongyi";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "Beta";
  public static final int VERSION_CODE = 116;
  public static final String VERSION_NAME = "1.16";
}
