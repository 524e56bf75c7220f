/*
 * Presents notification buttons with a fixed layout and corner radius that don't depend on the
 * toggolino flag. On recycling it lets the parent reset the button first, then applies the layout
 * config's font color, if there is one, and the semibold font again. Binding, unbinding and clicks
 * behave as in DefaultButtonPresenter.
 */
package de.brilero.vod.ui.generic.button

import android.content.Context
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.ui.R

class ToggolutionDefaultButtonPresenter(context: Context?) : DefaultButtonPresenter(context) {

    @LayoutRes
    override fun getLayout(): Int {
        return R.layout.toggolution_notification_button
    }

    @DimenRes
    override fun getCornerRadius(): Int {
        return R.dimen.toggolution_dialog_buttons_corner_radius
    }

    override fun onViewRecycled(viewHolder: DefaultButtonPresenter.ViewHolder?) {
        super.onViewRecycled(viewHolder)
        layoutConfig?.let { layoutConfig ->
            viewHolder?.button?.setTextColor(layoutConfig.fontColor)
        }
        context?.let { context ->
            viewHolder?.button?.typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold)
        }
    }
}
