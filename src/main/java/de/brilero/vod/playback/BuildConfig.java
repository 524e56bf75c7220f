package de.brilero.vod.playback;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "de.brilero.vod.playback";
  public static final String BUILD_TYPE = "production";
}
