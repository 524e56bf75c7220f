package de.brilero.vod.cache;

public final class BuildConfig {
    public static final String BUILD_TYPE = "production";
    public static final boolean DEBUG = false;
    public static final String LIBRARY_PACKAGE_NAME = "de.brilero.vod.cache";
}
