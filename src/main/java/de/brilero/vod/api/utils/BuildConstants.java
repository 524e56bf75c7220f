/*
 * String names for the debug, production, develop and automated-testing build variants.
 */
package de.brilero.vod.api.utils;

public class BuildConstants {
	public final static String DEBUG = "debug";
	public final static String PRODUCTION = "production";
	public final static String DEVELOP = "develop";
	public final static String AUTOMATED_TESTING = "atesting";
}
