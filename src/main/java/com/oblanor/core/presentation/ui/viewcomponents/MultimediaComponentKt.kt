@file:JvmName("MultimediaComponentKt")

package com.oblanor.core.presentation.ui.viewcomponents

private const val EMPTY_STRING = ""

private const val PERCENTAGE_SYMBOL = "%"
