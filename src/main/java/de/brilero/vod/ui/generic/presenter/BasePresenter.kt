package de.brilero.vod.ui.generic.presenter

import android.content.Context
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.utils.ClickEventHandler
import de.brilero.vod.ui.utils.ClickEventTimeUtils

abstract class BasePresenter<THolder : Presenter.ViewHolder?, TItem>(context: Context?) :
    Presenter<THolder, TItem>() {

    protected val config: Config = Components.get(Config::class.java)
    /**
     * Each presenter has its own handler, used together with the global one in handleItemClick.
     */
    private val clickEventHandler: ClickEventHandler = ClickEventTimeUtils.createNewClickEventHandler()
    /**
     * Holds only the application context, so the presenter does not keep an Activity alive.
     */
    @JvmField
    protected var context: Context? = context?.applicationContext

    enum class RefreshPayload {
        ITEM_REFRESH
    }

    open fun getPresenterId(): Int {
        return hashCode()
    }

    protected fun getContext(): Context? {
        return context
    }

    override fun onViewAttached(holder: THolder?) {
        super.onViewAttached(holder)
        onViewAttachedWindow(holder)
    }

    fun releaseView(holder: THolder?) {
    }

    override fun onViewDetached(holder: THolder?) {
        super.onViewDetached(holder)
        // The superclass cancels running animations before the detach hook runs.
        onViewDetachedWindow(holder)
    }

    /**
     * Override for behavior when the view is detached from the window.
     */
    open fun onViewDetachedWindow(holder: THolder?) {}

    /**
     * Override for behavior when the view is attached to the window
     */
    open fun onViewAttachedWindow(holder: THolder?) {}


    /**
     * Override for behavior when the view is being recycled and needs to reset state
     */
    open fun onViewRecycled(holder: THolder?) {}

    /**
     * Attaches the holder to [recycledViewPool]; by default delegates to [setRecycledViewPool].
     */
    open fun attachPool(
        parent: ViewGroup?,
        holder: THolder,
        recycledViewPool: RecyclerView.RecycledViewPool?
    ) {
        // The default chain is attachPool, then setRecycledViewPool, then onViewRecycled.
        // Overriding a middle step without calling super skips onViewRecycled.
        setRecycledViewPool(holder, recycledViewPool)
    }

    /**
     * By default only calls [onViewRecycled].
     */
    open fun setRecycledViewPool(holder: THolder?, recycledViewPool: RecyclerView.RecycledViewPool?) {
        onViewRecycled(holder)
    }

    /**
     * Handles a click on the item without a module.
     */
    fun handleItemClick(holder: THolder, item: TItem) {
        handleItemClick(null, holder, item)
    }

    /**
     * Runs [onModuleClick] through the global and the presenter's click event handlers.
     */
    fun handleItemClick(
        module: ModuleConfig?,
        holder: THolder,
        item: TItem
    ) {
        // onModuleClick runs nested inside both handlers, the global one outermost. Whether it
        // runs at all is decided by them.
        ClickEventTimeUtils.handleGlobalClickEvent {
            clickEventHandler.handleClickEvent {
                onModuleClick(module, holder, item)
            }
        }
    }

    /**
     * Returns the stable id of [item], or [NO_ID] if there is none.
     */
    open fun getItemId(item: TItem?): Long {
        return NO_ID.toLong()
    }

    /**
     * Must override this to create your view holder
     */
    abstract fun createViewHolder(parent: ViewGroup): THolder

    /**
     * Must override this to bind any details you want shown from supplied item
     */
    abstract fun bindViewHolder(holder: THolder?, item: TItem?, adapterPosition: Int)

    /**
     * Returns whether the item has changed; always false.
     */
    fun isItemChanged(holder: THolder?, item: TItem): Boolean {
        return false
    }

    /**
     * Called when partial updates are made with [payloads]. Does nothing by default.
     */
    open fun bindViewHolder(holder: THolder?, item: TItem?, payloads: List<*>?, adapterPosition: Int) {
    }

    /**
     * Called when an action needs to be taken when a module is clicked.
     */
    protected open fun onModuleClick(
        module: ModuleConfig?,
        holder: THolder?,
        item: TItem?
    ) {
    }

    /**
     * Must override this to unbind any views being used
     */
    abstract fun unbindViewHolder(holder: THolder?, item: TItem?, adapterPosition: Int)

    abstract fun describeItem(viewHolder: THolder?, item: TItem?, adapterPosition: Int)

    companion object {
        // Returned as -1L by getItemId.
        private const val NO_ID = -1
    }
}
