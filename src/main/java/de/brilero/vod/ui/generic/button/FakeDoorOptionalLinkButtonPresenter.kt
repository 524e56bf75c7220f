/*
 * Presents optional link buttons in fake door dialogs. It keeps DefaultButtonPresenter's binding
 * and click handling, picks a toggolino or a standard link layout from the config flag, and uses
 * the fake door corner radius.
 */
package de.brilero.vod.ui.generic.button

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.R

class FakeDoorOptionalLinkButtonPresenter(context: Context?) : DefaultButtonPresenter(context) {

    @LayoutRes
    override fun getLayout() = run {
        val apiConfig = Components.get(Config::class.java)?.apiConfig
        if (apiConfig != null &&
            apiConfig.isToggolinoConfig) {
            R.layout.fake_door_optional_link_button_toggolino
        } else R.layout.fake_door_optional_link_button
    }

    @DimenRes
    override fun getCornerRadius() = R.dimen.fake_door_dialog_buttons_corner_radius
}
