/*
 * A string and a flag marking it as required but empty.
 */
package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

data class StringData(val string : String, val isStringRequiredAndItsEmptyOrNull : Boolean)
