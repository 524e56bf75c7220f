package com.oblanor.lite.ui

/**
 * File-private constant, visible only within this file.
 */
private const val FIFTY = 50
