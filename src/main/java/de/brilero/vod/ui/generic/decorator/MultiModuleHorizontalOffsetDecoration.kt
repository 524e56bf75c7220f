package de.brilero.vod.ui.generic.decorator

import android.content.Context

/**
 * Spacing between the items of a multi-item editorial module laid out in a row (tablets).
 */
class MultiModuleHorizontalOffsetDecoration(context: Context, itemOffsetDimenId: Int) :
    HorizontalOffsetDecoration(context, itemOffsetDimenId)
