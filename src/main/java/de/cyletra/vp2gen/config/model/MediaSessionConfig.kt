/*
 * Optional media-session display values (title, text, tap intent, bitmap icon), each null by
 * default.
 */
package de.cyletra.vp2gen.config.model

import android.app.PendingIntent
import android.graphics.Bitmap

data class MediaSessionConfig(
	val contentTitle: String? = null,
	val contentText: CharSequence? = null,
	val contentIntent: PendingIntent? = null,
	val icon: Bitmap? = null
)
