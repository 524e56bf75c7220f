@file:JvmName("LinkComponentKt")

package com.oblanor.core.presentation.ui.viewcomponents

/**
 * The opening and closing markers are distinct two-character strings private to this file.
 */
private const val START_LINK_TEXT_DELIMITER = "/*"
private const val END_LINK_TEXT_DELIMITER = "*/"
