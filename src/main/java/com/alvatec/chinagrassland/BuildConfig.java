package com.alvatec.chinagrassland;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.alvatec.chinagrassland";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "TencentMarket";
  public static final int VERSION_CODE = 2;
  public static final String VERSION_NAME = "1.0.01";
  public static final String UMENG_PACKAGE_FROM = "9";
}
