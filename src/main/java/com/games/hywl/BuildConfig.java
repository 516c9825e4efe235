package com.games.hywl;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.games.pbkj.snbqt.mumayi";
  public static final String BUILD_TYPE = "release";
  public static final String VERSION_NAME = "20240410_1.0";
  public static final int VERSION_CODE = 2024041010;
}
