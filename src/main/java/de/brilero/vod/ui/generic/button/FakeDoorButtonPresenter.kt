/*
 * Presents buttons for fake door dialogs. It takes all binding, recycling and click handling from
 * DefaultButtonPresenter and changes only the layout and the corner radius. The layout is
 * R.layout.fake_door_button whether or not the toggolino flag is set.
 */
package de.brilero.vod.ui.generic.button

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.ui.R

class FakeDoorButtonPresenter(context: Context?) : DefaultButtonPresenter(context) {

    @LayoutRes
    override fun getLayout() = run {
        val apiConfig = Components.get(Config::class.java)?.apiConfig
        if (apiConfig != null &&
            apiConfig.isToggolinoConfig) {
            R.layout.fake_door_button
        } else R.layout.fake_door_button
    }

    @DimenRes
    override fun getCornerRadius() = R.dimen.fake_door_dialog_buttons_corner_radius
}
