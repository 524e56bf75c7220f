/*
 * Shows one ActionButtonModel as a button, using a layout picked from the config's toggolino flag.
 * createViewHolder inflates that layout, wraps it in a ViewHolder and calls onViewHolderCreated on
 * it before it is first bound. bindViewHolder sets the text and the start and end drawables. For
 * items that are not SECONDARY it also builds a rounded, state-dependent background from the
 * item's color and getCornerRadius. Recycling resets the text color and the typeface, unbinding
 * refreshes the accessibility text, and a click runs the base handling first and then the item's
 * own callback.
 */
package de.brilero.vod.ui.generic.button

import android.content.Context
import android.graphics.drawable.Drawable
import android.graphics.drawable.LayerDrawable
import android.graphics.drawable.StateListDrawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.annotation.DimenRes
import androidx.annotation.LayoutRes
import androidx.core.content.res.ResourcesCompat
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BasePresenter
import de.brilero.vod.ui.generic.presenter.Presenter
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * Shows an ActionButtonModel as one button. Subclasses change the layout and the corner radius;
 * the secondary ones also style each holder once, in onViewHolderCreated, and binding then leaves
 * the background of their SECONDARY buttons as it is.
 */
open class DefaultButtonPresenter(context: Context?) : BasePresenter<DefaultButtonPresenter.ViewHolder, ActionButtonModel>(context) {

    /**
     * Read once, when the presenter is built; it is null if Components.get yields no Config or the
     * config has no layoutConfig, and then recycling leaves the text color alone.
     */
    @JvmField
    protected val layoutConfig: LayoutConfig? = Components.get(Config::class.java)?.layoutConfig

    /**
     * The button is looked up by R.id.default_button in whichever layout getLayout returned, so
     * every subclass layout needs that id; without it button is null and each step that touches it
     * does nothing.
     */
    inner class ViewHolder(view: View) : Presenter.ViewHolder(view) {

        @JvmField
        val button: Button? = view.findViewById<Button>(R.id.default_button)
    }

    companion object {

        private val className = DefaultButtonPresenter::class.java.canonicalName
    }

    /**
     * Checked again on each inflation, so the layout follows the config that is current when
     * createViewHolder runs.
     */
    @LayoutRes
    protected open fun getLayout() = run {
        val apiConfig = Components.get(Config::class.java)?.apiConfig
        if (apiConfig != null &&
            apiConfig.isToggolinoConfig) {
            R.layout.default_button_toggolino
        } else R.layout.default_button
    }

    /**
     * A dimension resource id, turned into pixels in bindViewHolder; subclasses swap it to change
     * the rounding.
     */
    @DimenRes
    protected open fun getCornerRadius() = R.dimen.default_dialog_corner_radius

    /**
     * Sets a content description for UI test automation from the item and its position.
     */
    override fun describeItem(viewHolder: ViewHolder?, item: ActionButtonModel?, position: Int) {
        AppiumTestUtils.setActionButtonContentDescription(viewHolder?.button, item, position)
    }

    /**
     * Puts the layout config's font color and the semibold font back on the button, so the next
     * item starts from the same text styling.
     */
    override fun onViewRecycled(viewHolder: ViewHolder?) {
        super.onViewRecycled(viewHolder)
        val layoutConfig = layoutConfig
        if(layoutConfig!=null){
            viewHolder?.button?.setTextColor(layoutConfig.fontColor)
        }
        context?.let { context ->
            val apiConfig = Components.get(Config::class.java)?.apiConfig
            if (apiConfig != null && apiConfig.isToggolinoConfig) {
                viewHolder?.button?.let { button ->
                    button.typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold)
                }
            } else {
                viewHolder?.button?.let { button ->
                    button.typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold)
                }
            }
        }

    }

    /**
     * attachToRoot is false, so the parent only supplies layout params and the adapter adds the
     * view itself.
     */
    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(getLayout(), parent, false)
        return ViewHolder(view).also { onViewHolderCreated(it) }
    }

    /** Lets subclasses style a new view holder once, before it is first bound. */
    open fun onViewHolderCreated(viewHolder: ViewHolder) {}

    /**
     * An item that is null, or has null text, gives an empty accessibility text.
     */
    override fun unbindViewHolder(viewHolder: ViewHolder?, item: ActionButtonModel?, position: Int) {
        AccessibilityTextProvider.applyAccessibilityText(viewHolder?.button, item?.text ?: "")
    }

    override fun bindViewHolder(
        viewHolder: ViewHolder?,
        item: ActionButtonModel?,
        position: Int
    ) {
        if (viewHolder == null || item == null) {
            return
        }

        viewHolder.button?.text = item.text

        // Zero for top and bottom means no drawable on those sides; start and end follow the
        // layout direction.
        viewHolder.button?.setCompoundDrawablesRelativeWithIntrinsicBounds(
            item.drawableStart, 0, item.drawableEnd, 0
        )
        // Secondary buttons keep the background their presenter set when the holder was created.
        if (item.buttonType == ActionButtonModel.ButtonType.SECONDARY) {
            return
        }
        // The color resource is resolved against the theme-less resources; without a context the
        // color is 0, which is fully transparent.
        val backgroundColor = context?.resources?.let {
            ResourcesCompat.getColor(it, item.backgroundColor, null)
        } ?: 0

        val cornerRadius = context?.resources?.getDimension(getCornerRadius()) ?: 0f


        // When pressed, the button shows two identical rounded layers stacked on each other, so a
        // translucent color looks denser. For example, two layers at 50% alpha cover 75%; an
        // opaque color looks the same in both states.
        val stateListDrawable = StateListDrawable()


        val backgroundDrawable1: Drawable = UiUtils.createRoundedDrawable(
            context,
            backgroundColor,
            cornerRadius
        )
        val backgroundDrawable2: Drawable = UiUtils.createRoundedDrawable(
            context,
            backgroundColor,
            cornerRadius
        )
        val backgroundDrawable = LayerDrawable(arrayOf(backgroundDrawable1,backgroundDrawable2))
        val pressedState = intArrayOf(
            android.R.attr.state_pressed
        )
        // An empty state set matches every state. It is added after the pressed entry because
        // StateListDrawable takes the first entry that matches, so in the other order the pressed
        // look would never show.
        val defaultState = IntArray(0)
        stateListDrawable.addState(pressedState, backgroundDrawable)
        stateListDrawable.addState(
            defaultState, UiUtils.createRoundedDrawable(
                context, backgroundColor,
                cornerRadius
            )
        )
        viewHolder.button?.background = stateListDrawable

    }

    /**
     * If the item has no onClick, only the base handling runs.
     */
    override fun onModuleClick(module: ModuleConfig?,viewHolder: ViewHolder?, item: ActionButtonModel?) {
        super.onModuleClick(module,viewHolder,item)
        item?.onClick?.invoke()
    }
}
