package de.brilero.vod.handler;

/**
 * Automatically generated file. DO NOT MODIFY
 */
public final class R {
  private R() {}
}
