/*
 * Supplies the stripe module for character items. It inflates the character stripe layout and
 * hands back one character list selector, built when the presenter is constructed, for every
 * module config. The view holder exposes the stripe's grid as the RecyclerView that the mixed
 * stripe base fills, and it reports no title view.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.character

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.CharacterStripeBinding
import de.brilero.vod.ui.generic.presenter.PresenterSelector
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.stripe.mixed.MixedStripeModulePresenter
import de.brilero.vod.ui.modular.view.PresentersHelper

open class CharacterStripeModulePresenter(context: Context, dataSourceLoader: DataSourceLoader) : MixedStripeModulePresenter<CharacterStripeModulePresenter.ViewHolder>(context, dataSourceLoader) {

    /**
     * Created once per presenter; createPresenterSelector returns this same instance whatever
     * moduleConfig it gets, and subclasses may override it.
     */
    open val presenterSelector: PresenterSelector = PresentersHelper.createCharacterListSelector(context)

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(
                R.layout.character_stripe,
                parent,
                false
            )
        )
    }

    override fun createPresenterSelector(moduleConfig: ModuleConfig?): PresenterSelector {
        return presenterSelector
    }

    class ViewHolder(itemView: View) : MixedStripeModulePresenter.ViewHolder(itemView) {
        private val binding: CharacterStripeBinding = CharacterStripeBinding.bind(itemView)
        private val stripeGrid: RecyclerView = binding.characterStripeGrid

        override fun getRecyclerView(): RecyclerView {
            return stripeGrid
        }

        /**
         * Null means this holder offers no title view to the base class.
         */
        override fun getTitleView(): TextView? {
            return null
        }
    }
}
