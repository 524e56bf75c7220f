package de.brilero.vod.ui.generic.dialog

/**
 * A compile-time constant, inlined wherever it is used.
 */
const val GENERIC_ERROR_CODE = "A002"
