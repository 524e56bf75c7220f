/*
 * Classifies URL strings by their ending or by the MIME type Android's MimeTypeMap reports for
 * their extension. These checks decide whether a link is a document, an image, an SVG, a download
 * or a scroll sentinel.
 */
package de.brilero.vod.ui.generic.helper

import android.webkit.MimeTypeMap

object URLUtils {
    /**
     * Case-sensitive suffix test, so ".JPG" does not match.
     */
    fun isJpg(url: String): Boolean {
        return url.endsWith(".jpg")
    }


    fun isPdf(url: String): Boolean {
        return url.endsWith(".pdf")
    }

    /**
     * An exact match against a fixed marker string, not a real URL.
     */
    fun isScrollToLegal(url: String): Boolean {
        return url == "scroll_to_legal"
    }

     /**
      * A null URL gives false, and so does an extension with no known MIME type.
      */
     fun isImage(imageUrl: String?): Boolean {
        imageUrl?.let {
            val extension = MimeTypeMap.getFileExtensionFromUrl(it)
            extension?.let {
                val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension)
                if (mimeType?.startsWith("image/") == true) {
                    return true
                }
            }
        }

        return false
    }

    fun isSvg(imageUrl: String?): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(imageUrl);
        extension?.let {
            val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);

            // Matches types such as image/svg+xml.
            if (mimeType?.startsWith("image/svg") == true) {
                return true;
            }
        }

        return false;
    }

    /** A document URL (pdf, jpg) that the browser downloads rather than shows as a page. */
    fun isFileUrl(url: String): Boolean {
        return isPdf(url) || isJpg(url)
    }

    /** A URL whose MIME type is not a web page, so opening it starts a download. */
    fun isDownloadUrl(url: String): Boolean {
        val extension = MimeTypeMap.getFileExtensionFromUrl(url)
        if (extension.isNullOrEmpty()) return false
        val mimeType = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension) ?: return false
        // For example, "a.mp4" maps to video/mp4 and gives true, while "page.html" maps to
        // text/html and gives false.
        return !mimeType.startsWith("text/html")
    }
}
