/*
 * Layout holding one star item, inflated into itself when constructed.
 */
package com.oblanor.core.presentation.ui.viewcomponents.starrating

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import androidx.appcompat.widget.LinearLayoutCompat
import com.oblanor.core.presentation.ui.databinding.StarItemViewComponentBinding

@SuppressLint("ViewConstructor")
class StarViewItemComponent(context: Context) : LinearLayoutCompat(context) {

    /**
     * Passing true attaches the inflated layout to this view; callers reach its child views here.
     */
    val starViewBinding: StarItemViewComponentBinding = StarItemViewComponentBinding.inflate(
        LayoutInflater.from(context), this, true
    )

}
