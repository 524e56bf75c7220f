/*
 * Inflates the dot layout and attaches it to the supplied parent rather than to this view,
 * exposing dotBinding so callers can set the dot's number and background.
 */
package com.oblanor.core.presentation.ui.viewcomponents.dotview

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.appcompat.widget.LinearLayoutCompat

import com.oblanor.core.presentation.ui.databinding.DotViewComponentBinding

class DotComponent(
    context: Context,
    viewGroup: ViewGroup
) : LinearLayoutCompat(context) {

    val dotBinding = DotViewComponentBinding
        .inflate(LayoutInflater.from(context), viewGroup, true)


}
