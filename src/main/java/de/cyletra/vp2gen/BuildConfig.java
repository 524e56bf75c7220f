package de.cyletra.vp2gen;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String LIBRARY_PACKAGE_NAME = "de.cyletra.vp2gen";
  public static final String BUILD_TYPE = "release";

  public static final String CBC_PLAYER_VERSION = "87.0.0";
  public static final String EXOPLAYER_VERSION = "2.18.3";

}
