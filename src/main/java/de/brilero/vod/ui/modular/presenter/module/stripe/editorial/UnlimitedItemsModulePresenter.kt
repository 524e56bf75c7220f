/*
 * Shows an editorial stripe as a grid of cards, choosing the card presenter from each item's
 * concrete class. The init block builds one class-keyed selector at construction, and
 * createPresenterSelector returns that same instance for every module config. The column count and
 * the item spacing both depend on a tablet check: tablets get three columns and the tablet spacing
 * dimension, while phones take their column count from the injected setting. Binding runs the
 * superclass binding first and then applies the module's default style to the holder.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.editorial

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import de.brilero.de.data3ready.config.model.page.ModuleItemImpl
import de.brilero.de.data3ready.generic.model.ClickableImageModuleItemImpl
import de.brilero.de.data3ready.generic.model.TransparentImageModuleItemImpl
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.generic.decorator.CollectionOffsetDecoration
import de.brilero.vod.ui.generic.presenter.ClassPresenterSelector
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.card.brandworld.StandaloneClickableImageUnlimitedModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.StandaloneTextUnlimitedModuleCardPresenter
import de.brilero.vod.ui.modular.presenter.card.brandworld.StandaloneTransparentImageUnlimitedModuleCardPresenter

class UnlimitedItemsModulePresenter(context: Context?, dataSourceLoader: DataSourceLoader?, private val unlimitedItemsModulePhoneColumnNum:UnlimitedItemsModulePhoneColumnNum) : BaseEditorialModulePresenter<BaseEditorialModulePresenter.ViewHolder>(context, dataSourceLoader) {

    /**
     * Assigned once in init, so every call to createPresenterSelector shares this selector and its
     * three card presenters.
     */
    private lateinit var presenterSelector: PresenterSelector


    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.unlimited_editorial_stripe, parent, false)
        return ViewHolder(view)
    }

    /**
     * A null context yields a null decoration, so no spacing is applied; otherwise a tablet uses
     * advent_tablet_item_spacing and a phone uses advent_item_spacing.
     */
    override fun createItemDecoration() = context?.let {

            context ->
        val isTabletDevice = DeviceUtils.isTablet(context)
        CollectionOffsetDecoration(context, false, isTabletDevice, if (isTabletDevice) R.dimen.advent_tablet_item_spacing else R.dimen.advent_item_spacing)
    }
    init {
        // Maps ModuleItemImpl items to text cards, TransparentImageModuleItemImpl items to
        // transparent-image cards and ClickableImageModuleItemImpl items to clickable-image cards.
        presenterSelector = ClassPresenterSelector()
                .addPresenter(ModuleItemImpl::class.java, StandaloneTextUnlimitedModuleCardPresenter(context))
                .addPresenter(TransparentImageModuleItemImpl::class.java, StandaloneTransparentImageUnlimitedModuleCardPresenter(context))
                .addPresenter(ClickableImageModuleItemImpl::class.java, StandaloneClickableImageUnlimitedModuleCardPresenter(context))
    }

    override fun bindViewHolder(holder: ViewHolder?, moduleConfig: ModuleConfig?, adapterPosition: Int) {
        super.bindViewHolder(holder, moduleConfig, adapterPosition)
        // Runs after the base binding; a null holder skips styling, and a config without a style
        // passes null to bindStyle.
        holder?.bindStyle(moduleConfig?.moduleStyle?.defaultStyle)
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector? {
        return presenterSelector
    }

    override fun createLayoutManager(recyclerView: RecyclerView) = GridLayoutManager(context, getColumnCount(context))

    /**
     * A null context falls through to the phone setting. For example, a tablet gets 3 columns, and
     * a phone whose setting returns 2 gets 2 columns.
     */
    private fun getColumnCount(context: Context?): Int {
        return if (context != null && DeviceUtils.isTablet(context)) {
            3
        } else {
            unlimitedItemsModulePhoneColumnNum.getColumnCount()
        }
    }
}
