package com.mirilia.sharedpark;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.mirilia.sharedpark";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "qiantuebo";
  public static final int VERSION_CODE = 23;
  public static final String VERSION_NAME = "1.1.3";
  public static final boolean LOG_DEBUG = false;
  public static final boolean HOST_DEBUG = false;
}
