/*
 * Shared keys, labels and numbers for HDCP reporting, config endpoints, the default bitrate and
 * security levels, used by name elsewhere.
 */
package de.cyletra.vp2gen.util

//Licenses
const val HDCP_LEVEL = "hdcpLevel"
const val MAX_HDCP_LEVEL = "maxHdcpLevel"
const val HDCP_NONE = "None"
const val HDCP_V1 = " HDCP-1"
const val HDCP_V2 = " HDCP-2"
const val HDCP_UNPROTECTED = "Unprotected"
const val HDCP_V2_1 = "HDCP-2.1"
const val HDCP_V2_2 = "HDCP-2.2"
const val HDCP_V2_3 = "HDCP-2.3"
const val HDCP_LEVEL_UNKNOWN = "Unknown"
const val HDCP_NO_DIGITAL_OUTPUT = "Disconnected"

const val SUI_GENERATOR_URL_PRE_PROD = "https://de-config-preproduction.sensic.net/suigenerator"
const val SUI_GENERATOR_URL_PROD = "https://de-config.sensic.net/suigenerator"

const val DEFAULT_QUALITY_BITRATE = 1_500_000

//SecurityLevels
const val SECURITY_LEVEL_PROPERTY_STRING = "securityLevel"
const val SECURITY_LEVEL_ONE = 1
const val SECURITY_LEVEL_THREE = 3
/**
 * Negative, so it can never equal SECURITY_LEVEL_ONE or SECURITY_LEVEL_THREE and marks any level
 * outside those two.
 */
const val SECURITY_LEVEL_UNKNOWN = -1
