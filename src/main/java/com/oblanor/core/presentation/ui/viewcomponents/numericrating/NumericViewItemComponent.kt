/*
 * Inflates the numeric item layout directly into the given parent and attaches it there, while the
 * LinearLayoutCompat itself holds no children.
 */
package com.oblanor.core.presentation.ui.viewcomponents.numericrating

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.NumericViewItemComponentBinding

class NumericViewItemComponent(context: Context, viewGroup: ViewGroup) : LinearLayoutCompat(context) {
    val numericItemBinding = NumericViewItemComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)
}
