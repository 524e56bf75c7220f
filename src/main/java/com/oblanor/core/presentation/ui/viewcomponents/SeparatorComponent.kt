/*
 * Inflates the separator layout into the given viewGroup on construction, so the binding's root
 * becomes a child of that parent rather than of this LinearLayoutCompat.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.SeparatorBinding

class SeparatorComponent(context: Context, viewGroup: ViewGroup) :
    LinearLayoutCompat(context) {
    val separatorBinding =
        SeparatorBinding.inflate(LayoutInflater.from(context), viewGroup, true)
}
