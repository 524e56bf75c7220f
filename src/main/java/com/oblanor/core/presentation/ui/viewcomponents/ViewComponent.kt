/*
 * Defines the contract every form component implements on top of a ConstraintLayout: identity
 * through type and layoutID, flags for visibility, page attachment and error display, hooks for
 * theming and resetting, and getData, which passes the current answer to a callback instead of
 * returning it.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context

import androidx.constraintlayout.widget.ConstraintLayout

import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.domain.models.layout.Theme

/**
 * Base class for all view components, built on a ConstraintLayout.
 */
abstract class ViewComponent(context: Context) : ConstraintLayout(context) {
    //override variables
    abstract val type: String
    abstract val layoutID: String
    abstract var isComponentVisible: Boolean
    abstract var isComponentAttachedToPage: Boolean
    abstract fun getData(data: (ViewComponentModel?) -> Unit)

    // override fun
    abstract fun checkComponentVisibility(): Boolean
    abstract var canComponentShowErrors: Boolean
    abstract fun resetView()

    // theme
    abstract fun setTheme(theme: Theme?)
}
