/*
 * Reads an asset id from the "idextra" string extra and forwards it to MainActivityBrilero, using
 * the universal-search action and extra key. The activity then finishes straight away.
 */
package de.brilero.vod.ui.search.universal

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.Log

import de.brilero.vod.ui.MainActivityBrilero

class UniversalSearchHandlerActivity : Activity() {
    companion object {
        private val logTag = UniversalSearchHandlerActivity::class.java.canonicalName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val id = intent?.getStringExtra("idextra")
        Log.d(logTag, "Intent received -> asset id: $id")

        id?.let {
            val likeItNowIntent = Intent(this, MainActivityBrilero::class.java).apply {
                action = "de.brilero.ui.UNIVERSAL_SEARCH"
                putExtra("intent.extra.UNIVERSAL_SEARCH", it)
            }
            startActivity(likeItNowIntent)
        }

        // This runs whether or not an id arrived, so the activity closes in both cases.
        finish()
    }
}
