/*
 * Holds one shared composable lambda that draws an NPS option's label as Text, with its color
 * chosen by a selected flag.
 */
package com.oblanor.core.presentation.ui.viewcomponents.npscomponent

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color

import com.oblanor.core.presentation.ui.compose.textGray
import com.oblanor.domain.models.submodels.Element

object ComposableSingletonsNetPromoterScoreComponentKt {
  // Label of an NPS option, white when selected and gray otherwise
  internal val `lambda-1`: @Composable (Element, Boolean) -> Unit = { element, selected ->
    Text(
      text = element.label ?: "",
      color = if (selected) Color.White else textGray
    )
  }
}
