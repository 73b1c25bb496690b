package com.solrator.app.fosrocinternational;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "com.solrator.app.fosrocinternational";
  public static final String BUILD_TYPE = "release";
  public static final int VERSION_CODE = 17;
  public static final String VERSION_NAME = "2.1";
  // Fields from default config.
  public static final String BASE_URL = "https://mobile.vendor.example/";
  public static final String IMAGE_BASE_URL = "https://www.vendor.example/";
}
