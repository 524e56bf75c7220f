package de.brilero.vod.ui.generic.view.menu.presenter

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.generic.presenter.BasePresenter
import de.brilero.vod.ui.generic.presenter.Presenter
import de.brilero.vod.ui.generic.view.menu.callback.MenuClickListener
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * Presenter responsible to display a tv settings menu
 *
 * @param context the context to use
 * @param T the type of item to handle in this presenter
 */
abstract class MenuPresenter<T>(context: Context) :
    BasePresenter<MenuPresenter.ViewHolder<T>, T>(context) {

    /**
     * Optional; when null, clicks still get the base handling but no one is notified.
     */
    var menuItemClickListener: MenuClickListener<T>? = null

    /**
     * Binding is delegated entirely to the view holder, and adapterPosition is not used.
     */
    override fun onBindHolder(holder: ViewHolder<T>?, item: T, adapterPosition: Int) {
        // A null holder is skipped without error.
        holder?.onBind(item)
    }

    override fun onClicked(module: ModuleConfig?, holder: ViewHolder<T>?, item: T) {
        // The base click handling runs before the listener receives the item.
        super.onClicked(module, holder, item)
        menuItemClickListener?.onMenuItemClicked(item)
    }

    override fun setAppiumContentDescription(
        viewHolder: ViewHolder<T>?,
        item: T,
        adapterPosition: Int
    ) {
        // The content description depends only on the adapter position; the item is ignored.
        AppiumTestUtils.setMenuPresenterContentDescription(viewHolder?.itemView, adapterPosition)
    }

    /**
     * View holder for the MenuPresenter
     *
     * @param view the view to hold by this ViewHolder
     */
    abstract class ViewHolder<T>(view: View) : Presenter.ViewHolder(view) {

        /**
         * The icon view
         */
        abstract val iconView: ImageView?

        /**
         * The view representing the whole item
         */
        abstract val itemView: ViewGroup

        /**
         * to set button on click listener
         */
        abstract fun onBind(item: T)
    }
}
