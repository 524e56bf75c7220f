/*
 * Supplies two ready-made bottom character styles, one with a solid background colour resource and
 * one with a three-colour gradient parsed from hex strings on each access.
 */
package de.brilero.vod.ui.generic.view.menu.view

import de.brilero.vod.api.generic.helper.ColorUtils
import de.brilero.vod.ui.R

object BottomCharacterViewStyles {
    private const val TOGGOLINO_BACKGROUND_GRADIENT_ONE = "#bbd303"
    private const val TOGGOLINO_BACKGROUND_GRADIENT_TWO = "#accc0b"
    private const val TOGGOLINO_BACKGROUND_GRADIENT_THREE = "#92be16"

    /**
     * A getter rather than a stored value, so each read builds a fresh style object.
     */
    val brilero: BottomCharacterViewStyle
        get() = BottomCharacterViewStyle(
            colorResId = R.color.character_bottom_brilero_circle_color,
            backgroundSolid = R.color.character_bottom_brilero_background_color,
            backgroundGradient = null,
            repeatablePatternResId = null,
        )
    /**
     * Any string for which ColorUtils.parseColor gives null becomes 0, so the gradient array
     * always keeps three entries in order.
     */
    val brileroLino: BottomCharacterViewStyle
        get() = BottomCharacterViewStyle(
            colorResId = R.color.character_bottom_toggolino_circle_color,
            backgroundSolid = null,
            backgroundGradient = intArrayOf(
                ColorUtils.parseColor(TOGGOLINO_BACKGROUND_GRADIENT_ONE) ?: 0,
                ColorUtils.parseColor(TOGGOLINO_BACKGROUND_GRADIENT_TWO) ?: 0,
                ColorUtils.parseColor(TOGGOLINO_BACKGROUND_GRADIENT_THREE) ?: 0
            ),
            repeatablePatternResId = null
        )
}
