/*
 * Pairs a layout ID string with its view component and a mutable current language.
 */
package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

import com.oblanor.core.presentation.ui.viewcomponents.ViewComponent

data class LayoutIDAndViewComponent(
    val layoutID : String,
    val viewComponent : ViewComponent,
    var currentLanguage : String
)
