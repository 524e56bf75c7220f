/*
 * Builds a LinearLayoutCompat whose item layout is inflated through view binding and exposed as
 * itemBinding.
 */
package com.oblanor.core.presentation.ui.viewcomponents.npscomponent

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import com.oblanor.core.presentation.ui.databinding.NpsViewItemComponentBinding

class NPSViewItemComponent(context: Context, viewGroup: ViewGroup) :
    LinearLayoutCompat(context) {
    /**
     * Because attachToParent is true, the inflated root is added to viewGroup itself, not to this
     * LinearLayoutCompat.
     */
    val itemBinding = NpsViewItemComponentBinding.inflate(
        LayoutInflater.from(context), viewGroup, true
    )
}
