/*
 * Rewrites a URL's query so that keys already present among the three Yospace parameters get fixed
 * values, while all other keys keep theirs.
 */
package de.cyletra.vp2gen.yospace.usecase

import android.net.Uri

class PlayerYospaceAppendPathParameterUseCase {

    companion object {
        const val PARAM_YO_AV = "yo.av"
        const val PARAM_YO_BR = "yo.br"
        const val PARAM_FWD_YOSPACE_ENABLED = "fwd_yssdk"
    }

    /**
     * Set the values yospace needs for the yospace query parameters already present in the url
     */
    fun fillYospacePathParameters(url: String): String {
        val uri = Uri.parse(url)
        // The query is cleared and rebuilt key by key, so keys keep their first-appearance order.
        // A repeated key keeps only its first value, because getQueryParameter returns the first
        // one; for example, "?yo.av=0&x=1" becomes "?yo.av=4&x=1".
        val builder = uri.buildUpon().clearQuery()
        for (paramKey in uri.queryParameterNames) {
            when (paramKey) {
                PARAM_FWD_YOSPACE_ENABLED -> builder.appendQueryParameter(paramKey, "1")
                PARAM_YO_AV               -> builder.appendQueryParameter(paramKey, "4")
                PARAM_YO_BR               -> builder.appendQueryParameter(paramKey, "true")
                else -> builder.appendQueryParameter(paramKey, uri.getQueryParameter(paramKey))
            }
        }
        return builder.build().toString()
    }

}
