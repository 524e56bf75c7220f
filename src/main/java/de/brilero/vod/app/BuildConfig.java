package de.brilero.vod.app;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.brilero";
  public static final String BUILD_TYPE = "production";
  public static final int VERSION_CODE = 2060373630;
  public static final String VERSION_NAME = "4.62.6.0-AM";
  // Field from build type: production
  public static final String ADOBE_ANALYTICS_KEY = "YOUR_ADOBE_LAUNCH_ENVIRONMENT_ID";
}
