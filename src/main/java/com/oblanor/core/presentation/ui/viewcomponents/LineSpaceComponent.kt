/*
 * Inflates the line-space layout and attaches it to the given parent as soon as the component is
 * constructed, exposing the inflated views through its binding.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import com.oblanor.core.presentation.ui.databinding.LineSpaceComponentBinding

class LineSpaceComponent(context: Context, viewGroup: ViewGroup) : ConstraintLayout(context) {
    val lineSpaceBinding = LineSpaceComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
}
