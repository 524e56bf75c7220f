/*
 * Holds header names and a few fixed header values used when building HTTP requests and reading
 * responses, with each name kept next to its value. Because this is an interface, every field is
 * implicitly public, static and final.
 */
package de.brilero.de.data3ready.helper;

public interface HttpHeaderConstants {

    // Standard HTTP Header
    public static final String ACCEPT_LANGUAGE_HEADER = "Accept-Language";
    /**
     * A language priority list that is sent as is, with British English first and generic English
     * as the fallback.
     */
    public static final String ACCEPT_LANGUAGE_VALUE = "en-GB, en";

    // Custom HTTP Headers
    public static final String APP_VERSION_CODE_HEADER = "X-App-Version-Code";
    public static final String DEVICE_TYPE_HEADER = "X-Device-Type";
    public static final String DEVICE_ID = "X-Device-Id";
    public static final String DEVICE_BRAND = "X-Device-Brand";
    public static final String DEVICE_MODEL = "X-Device-Model";
    public static final String DEVICE_NAME = "X-Device-Name";
    public static final String DEVICE_OS = "X-Os";
    /**
     * The value paired with the DEVICE_OS header name.
     */
    public static final String DEVICE_OS_VALUE = "android";
    public static final String DEVICE_OS_VERSION = "X-Os-Version";
    public static final String CLIENT_VERSION_HEADER = "X-Client-Version";
    public static final String PLATFORM_TYPE = "X-Platform-Type";
    /**
     * These names are lowercase while the others are mixed case; HTTP header names match
     * case-insensitively, so the difference does not change how they are matched.
     */
    public static final String X_PAID_USER = "x-paid-user";
    public static final String X_AUTHORIZED_USER = "x-authorized-user";
    public static final String X_AGE_RANGE = "x-age-range";
    public static final String X_PREVIEW_MODE = "X-Preview-Mode";
    public static final String ADOBE_TARGET_HEADER = "X-Adobe-Target";
    /**
     * The two values paired with DEVICE_TYPE_HEADER.
     */
    public static final String DEVICE_TYPE_VALUE_MOBILE = "mobile";
    public static final String DEVICE_TYPE_VALUE_TABLET = "tablet";
    public static final String ANDROID_MOBILE = "AndroidMobile";

    public static final String X_JWT_TOKEN = "x-jwt-token";

    /**
     * The standard name of the response header that carries cookies.
     */
    public static final String HEADER_LOGIN_RESPONSE_COOKIE = "set-cookie";

    public static final String DEFAULT_CLIENT_VERSION_HEADER_VALUE = "1";

    /**
     * Fixed literal values; nothing in this class fills them in from the device.
     */
    public static final String DEVICE_OS_VERSION_VALUE = "x.x.x";
    public static final String DEVICE_ID_VALUE = "None";
}
