/*
 * Input text paired with a flag marking it as required but empty.
 */
package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

data class SingleInputData(
    val text : String,
    val isTextRequiredAndItsNullOrEmpty : Boolean
)
