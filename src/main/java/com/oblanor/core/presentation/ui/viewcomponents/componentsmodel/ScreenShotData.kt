/*
 * Optional screenshot bitmap with a flag for whether it will be updated.
 */
package com.oblanor.core.presentation.ui.viewcomponents.componentsmodel

import android.graphics.Bitmap

data class ScreenShotData(val screenshot : Bitmap?,val willTheScreenShotBeUpdated : Boolean)
