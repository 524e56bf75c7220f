package de.brilero.vod.data3ready;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
