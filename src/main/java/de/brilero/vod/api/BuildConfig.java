package de.brilero.vod.api;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "de.brilero.vod.api";
  public static final String BUILD_TYPE = "production";
}
