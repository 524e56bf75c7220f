/*
 * Renders character items as cards with the Toggolino layout, loading each character's cut-out
 * image into the card binding and routing taps to the character detail page. Every service,
 * whether Navigator, analytics handler, time measurement or content type tracker, is looked up
 * through Components with safe calls, so an unregistered one just skips its part. On a tap the
 * analytics label is set and a timer started before the detail page opens, and the bottom
 * character view is then told which character is selected.
 */
package de.brilero.vod.ui.modular.presenter.card.character

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.CharacterItem
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.ContentTypeTracker
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.PersonTCardLayoutToggolinoBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.generic.helper.UiUtils
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter
import de.brilero.vod.ui.utils.AppiumTestUtils

/**
 * Presenter for character T-cards.
 */
class ToggolinoCharacterTCardPresenter(context: Context?) :
    BaseModularCardPresenter<ToggolinoCharacterTCardPresenter.ViewHolder, CharacterItem>(context) {

    /** View holder for character cards. */
    inner class ViewHolder(view: View) : BaseModularCardPresenter.ViewHolder(view) {
        /**
         * The Toggolino binding is bound to the holder's view once, when the holder is created.
         */
        val personCardBinding = PersonTCardLayoutToggolinoBinding.bind(view)
    }

    /**
     * The image target is read through a nullable holder, so a null holder gives UiUtils a null
     * view.
     */
    private fun loadCharacterImage(holder: ViewHolder?, characterItem: CharacterItem) {
        UiUtils.loadImage(characterItem.characterCutOut,
            holder?.personCardBinding?.propertyCutoutCharacter)
    }


    /**
     * Called when a CharacterItem is bound to the view.
     *
     * @param holder view holder for this CharacterItem
     * @param item CharacterItem object bound to this holder
     */
    override fun onBindHolder(module: ModuleConfig?, holder: ViewHolder?, item: CharacterItem?) {
        // Base class binding comes before the image, and a null item gets no image load.
        super.onBindHolder(module, holder, item)
        if (item != null) {
            loadCharacterImage(holder, item)
        }
    }

    override fun onClicked(module: ModuleConfig?, holder: ViewHolder?, item: CharacterItem?) {
        super.onClicked(module, holder, item)
        // With a null item, the log line reads "null" for both the id and the item.
        Log.d(TAG, "$TAG onClicked() characterItem with id = " + item?.id + " clicked: $item")
        val navigator = Components.get(Navigator::class.java)
        navigator?.resetContentFrameElevation()
        // The analytics label combines "Stripe: " with the module's finding-method title, set
        // ahead of navigation.
        Components.get(AnalyticsLogHandler::class.java)?.let { handler ->
            handler.setPageFindingMethod("Stripe: " + handler.getFindingMethodTitle(module))
        }

        // Measurement of "CHARACTER_PAGE" begins before the detail page is requested.
        Components.get(TimeMeasurementManager::class.java)
            ?.startMeasuring("CHARACTER_PAGE")

        // The navigator is fetched again here; a null content type is passed when no tracker
        // exists.
        Components.get(Navigator::class.java)?.showCharacterDetailPage(item,
            Components.get(ContentTypeTracker::class.java)?.contentType, false, module)

        // Runs only with a non-null id and only marks the character as selected, since the page
        // was opened just above.
        item?.id?.let { id ->
            Components.get(Navigator::class.java)?.activity
                ?.bottomCharactersView?.setSelectedCharacterByIdWithoutOpeningPage(id)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup): ViewHolder {
        // The view is inflated against the parent for layout params but not attached, leaving that
        // to the caller.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.person_t_card_layout_toggolino, parent, false)
        return ViewHolder(view)
    }

    companion object{
        private val TAG = ToggolinoCharacterTCardPresenter::class.simpleName
    }

    override fun setAccessibilityContentDescription(
        holder: ViewHolder?,
        item: CharacterItem?,
        adapterPosition: Int
    ) {
        // Accessibility text uses the config's characterCoin entry and the item, set on the outer
        // card view.
        AccessibilityTextProvider.applyAccessibilityText(holder?.personCardBinding?.favoriteCharacterOuterCardView,
            config?.accessibilityConfig?.characterCoin, item)
    }

    override fun setAppiumContentDescription(viewHolder: ViewHolder?, item: CharacterItem?, adapterPosition: Int) {
        // The character name labels the root view for Appium tests; a null item gives a null name.
        AppiumTestUtils.setCharacterCardContentDescription(viewHolder?.view, item?.name)
    }
}
