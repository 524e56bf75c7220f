/*
 * Enumerates three modes, Light, Dark and System, in that ordinal order.
 */
package com.oblanor.domain.models.layout

enum class ThemeMode {
    Light, Dark, System
}
