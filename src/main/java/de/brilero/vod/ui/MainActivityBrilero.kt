/*
 * Main activity that adds the player surface fragment once and routes new intents. Until the app
 * config loads, only VIEW intents reach the base class. After that, universal-search intents go to
 * the deeplink handler. Intents from the game web view open a mid-game ad player, and all other
 * intents go to the base class.
 */
package de.brilero.vod.ui

import android.content.Intent

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.AppConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.player.AdType
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.ui.fragment.PlayerSurfaceFragment
import de.brilero.vod.ui.generic.DeeplinkHandler
import de.brilero.vod.ui.generic.MainActivity
import de.brilero.vod.ui.utils.BingeWatchingHandler

class MainActivityBrilero : MainActivity() {

    companion object {
        private val classTag = MainActivityBrilero::class.java.canonicalName
    }

    override fun setupContent() {
        // This guard keeps a recreated activity, whose fragment is restored, from stacking a
        // second surface.
        if (supportFragmentManager.findFragmentById(R.id.playerContainer) != null) {
            // the player surface is already in place, no need to add PlayerSurfaceFragment again
            return
        }

        val playerSurfaceFragment = PlayerSurfaceFragment()
            // commitAllowingStateLoss lets the transaction run even after the state is saved,
            // accepting that it may be lost on restore.
            supportFragmentManager.beginTransaction().replace(
                R.id.playerContainer,
                playerSurfaceFragment,
                PlayerSurfaceFragment.getTag()
            ).commitAllowingStateLoss()

    }

    override fun onDestroy() {
        super.onDestroy()
        // The navigator is released only after super.onDestroy.
        navigator?.clearFragmentManager()
        navigator = null
    }

    private val appConfig: AppConfig?
        get() = Components.get(Config::class.java)?.appConfig

    /** App intents (universal search, game ads) are handled once the app config is loaded. */
    private fun AppConfig?.handlesAppIntents(): Boolean = this != null

  override fun onNewIntent(intent: Intent) {
        // Before the config is loaded, every intent other than VIEW is silently dropped.
        if (!appConfig.handlesAppIntents()) {
                        if (Intent.ACTION_VIEW == intent.action) {
                                super.onNewIntent(intent)
                            }

        }else {
        if ("de.brilero.ui.UNIVERSAL_SEARCH" == intent.action) {
            Components.get(DeeplinkHandler::class.java)?.handleUniversalSearch(intent)

            return
        }

        // only intents started from the game web view are handled here
        if (!intent.getBooleanExtra("START_ACTIVITY_FROM_GAME_WEBVIEW", false)) {
            super.onNewIntent(intent)
            return
        }

        val gameItem = intent.getParcelableExtra<GameItem>("EXTRA_CONTENT_ITEM")
        val isIncentiveAd = intent.getBooleanExtra("EXTRA_IS_INCENTIVE_AD", false)

        // A missing game item clears binge watching and goes back. There is no return here, so the
        // data-string check below still runs.
        if (gameItem == null) {
            Components.get(BingeWatchingHandler::class.java)?.clear()
            onBackPressed()
        }

        // An intent whose data string contains this host is also passed to the base class, even
        // when a game item is present.
        if(
            intent.dataString?.contains("www.kids-portal.example") == true) {

            super.onNewIntent(intent)
        }

        // With a game item, the mid-game ad player opens and the incentive flag from the intent is
        // passed along.
        gameItem?.let { contentItem -> navigator?.showGameAdPlayerForAdType(contentItem, AdType.MID_GAME, isIncentiveAd) }

     }
    }
}
