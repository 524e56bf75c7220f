package de.cyletra.vp2gen.extension

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.Util

/**
 * Determine the type of a media source using it's file extension through a Uri.
 */
fun Uri.toContentType(): Int {
    if (lastPathSegment == null) return C.TYPE_OTHER
    // Text after the first semicolon is dropped, so "video.m3u8;x" is inferred from "video.m3u8".
    return Util.inferContentType(lastPathSegment?.split(";")?.get(0) ?: "")
}
