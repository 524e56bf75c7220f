/*
 * Receives the URL-to-bitmap map once a MultipleImageLoader batch completes.
 */
package de.brilero.vod.ui.utils

import android.graphics.Bitmap
import java.util.HashMap

interface MultipleImageLoaderCallback {
  fun loaded(imagesToReturn: HashMap<String, Bitmap>)
}
