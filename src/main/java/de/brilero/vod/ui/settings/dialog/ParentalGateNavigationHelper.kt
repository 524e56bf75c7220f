/*
 * Decides whether a navigation must pass the parental gate first. It hides the soft keyboard, then
 * checks whether the PARENTAL_GATE feature is published in the config's feature control. If so it
 * deactivates the home fragment and opens the gate; otherwise it runs navigate at once.
 */
package de.brilero.vod.ui.settings.dialog

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.utils.PublishDetailUtils
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.utils.KeyBoardUtils

object ParentalGateNavigationHelper {

    fun checkParentalGateAndNavigate(
        navigateAfterParentalGate: () -> Unit,
        navigate: () -> Unit,
    ) {
        // The keyboard is hidden in both branches, before the gate or the target screen appears.
        KeyBoardUtils.hideSoftKeyboard(Components.get(Navigator::class.java).activity)

        val config = Components.get(Config::class.java)

        val featureControl = config.featureControl
        if (PublishDetailUtils.isFeaturePublished(
                featureControl,
                FeatureType.PARENTAL_GATE
            )
        ) {
            // The home fragment stays inactive while the gate is open. onSuccess or onDismiss turns it back on.
            Components.get(Navigator::class.java)?.setHomeFragmentActive(false)
            Components.get(Navigator::class.java)?.showParentalGate(object :
                ParentalGateDialogCloseListener {

                override fun onSuccess() {
                    Components.get(Navigator::class.java)?.setHomeFragmentActive(true)
                    // Only a correct code leads to navigateAfterParentalGate; closing the gate
                    // just reactivates the home fragment.
                    navigateAfterParentalGate()
                }

                override fun onDismiss() {
                    Components.get(Navigator::class.java)?.setHomeFragmentActive(true)
                }
            })

        } else {
            navigate()
        }
    }
}
