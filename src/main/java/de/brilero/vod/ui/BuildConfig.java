package de.brilero.vod.ui;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class BuildConfig {
}
