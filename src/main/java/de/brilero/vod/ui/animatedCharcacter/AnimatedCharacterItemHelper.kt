/*
 * Builds a frame-by-frame ToggolinoAnimationDrawable from every image file in a single assets
 * folder.
 */
package de.brilero.vod.ui.animatedCharcacter

import android.content.Context
import android.graphics.drawable.Drawable

internal object AnimatedCharacterItemHelper {
    /**
     * Returns null for a null context or a missing or empty folder. Frames keep the order that
     * assets.list returns, at 84 ms each.
     */
    fun loadAnimation(context: Context?, folderName: String): ToggolinoAnimationDrawable? {
        val assets = context?.assets ?: return null
        val elements = assets.list(folderName)
        if (elements.isNullOrEmpty()) {
            return null
        }
        val animationDrawable = ToggolinoAnimationDrawable()
        for (fileName in elements) {
            val istr = assets.open("$folderName/$fileName")
            val drawable = Drawable.createFromStream(istr, null)
            // Files that do not decode to a drawable are skipped.
            if (drawable != null) {
                animationDrawable.addFrame(drawable, 84)
            }
            istr.close()
        }
        return animationDrawable
    }
}
