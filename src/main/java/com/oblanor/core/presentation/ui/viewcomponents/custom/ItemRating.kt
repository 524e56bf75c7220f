package com.oblanor.core.presentation.ui.viewcomponents.custom

import android.content.Context
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.platform.LocalContext
import com.oblanor.core.presentation.ui.R
import com.oblanor.presentation.utils.ex.getColorResource

/**
 * A Composable function that provides a design wrap for rating control items
 *
 * @param modifier Modifier class used to style the wrapper
 * @param controlColor The selection Color
 * @param uncheckBackgroundColor The background Color with white default
 * @param isBarItem Flag to distinguish whether the wrapper is directed for Bar control or not
 * @param isSelected Flag to distinguish whether the item is selected or not
 * @param barItemLabel LabelType string for the Bar ItemRating
 * @param content Composable content to be placed inside the wrapper
 */
@Composable
fun ItemRating(
    modifier: Modifier = Modifier,
    controlColor: Color?,
    uncheckBackgroundColor: Color = Color.White,
    isBarItem: Boolean = false,
    isSelected: Boolean = false,
    barItemLabel: String?,
    content: @Composable () -> Unit
) {
    val context = LocalContext.current

    // The background is recomputed on recomposition, so toggling isSelected starts a new color
    // transition.
    Box(
        modifier = modifier
            .background(
                color = provideBackgroundColor(
                    isSelected,
                    context,
                    isBarItem,
                    barItemLabel,
                    controlColor,
                    uncheckBackgroundColor
                )
            ),
        contentAlignment = Alignment.Center,
        content = { content() }
    )
}

/**
 * A private method that provide Composable animation color
 *
 * @param isSelected flag that distinguished whether the item is selected or not
 * @param context Context for fetching the color
 * @param isBarItem flag that distinguished whether the item is a bar controller item
 * @param barItemLabel Bar Item label string
 * @param controlColor general selection Color
 * @param uncheckBackgroundColor flat-out background color with white default
 *
 * @return Color animation based on isSelected value
 */
@Composable
private fun provideBackgroundColor(
    isSelected: Boolean,
    context: Context,
    isBarItem: Boolean,
    barItemLabel: String?,
    controlColor: Color?,
    uncheckBackgroundColor: Color
): Color {
    // Bar items ignore controlColor. An unselected one, or one with a null or empty label, gets
    // uncheckBackgroundColor.
    val backgroundSelectionColor = if (isBarItem) {
        when {
            isSelected && !barItemLabel.isNullOrEmpty() -> {
                // A selected bar item is colored by the state whose value equals its label
                // exactly, so "+" gives LIKE's green. A label matching no state returns plain
                // white at once, ignoring uncheckBackgroundColor and skipping the transition.
                val barRatingState = BarRatingStates.values()
                    .firstOrNull { it.value == barItemLabel } ?: return Color.White

                when (barRatingState) {
                    BarRatingStates.HATE -> Color(context.getColorResource(R.color.oblanor_selected_hate_red))
                    BarRatingStates.DISLIKE -> Color(context.getColorResource(R.color.oblanor_selected_dislike_red))
                    BarRatingStates.NEUTRAL -> Color(context.getColorResource(R.color.oblanor_selected_neutral_yellow))
                    BarRatingStates.LIKE -> Color(context.getColorResource(R.color.oblanor_selected_like_green))
                    BarRatingStates.LOVE -> Color(context.getColorResource(R.color.oblanor_selected_love_green))
                }
            }
            else -> uncheckBackgroundColor
        }

    } else {
        // Without controlColor, a non-bar item always shows uncheckBackgroundColor, returned
        // directly without animation, whatever isSelected is.
        controlColor ?: return uncheckBackgroundColor
        if (isSelected) {
            controlColor
        } else {
            uncheckBackgroundColor
        }
    }

    // Each change of target color fades over 300 ms instead of switching instantly. The label only
    // names the animation for inspection.
    return animateColorAsState(
        targetValue = backgroundSelectionColor,
        animationSpec = tween(
            durationMillis = 300,
        ),
        label = if (isBarItem)"BarRating Background Color selection animation"
        else "Generic Background Color selection animation"
    ).value
}
