/*
 * Enumerates network connection kinds, each paired with the string value it carries.
 */
package de.cyletra.vp2gen.model.meta

enum class ConnectionType(
    val value: String
) {
    GPRS("GPRS"),
    WIFI("WIFI"),
    EDGE("EDGE"),
    LTE("LTE"),
    UMTS("UMTS"),
    TYPE_2G("2G"),
    TYPE_3G("3G"),
    TYPE_4G("4G"),
    TYPE_5G("5G")
}
