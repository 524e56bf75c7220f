/*
 * Renders a page module that shows one legal-notice line and hides its container when the module
 * supplies no text. The presenter picks one of two layouts from the global Config when it creates
 * the view holder. The holder binds to whichever layout was inflated, so both layouts must contain
 * the views that LegalLinePresenterBinding expects. On each bind the holder sets the text first
 * and then defers to the base presenter's bind.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.util.Range
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.LegalLinePresenterBinding
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.brandworld.model.LegalLinePresenterModuleConfigImpl

class LegalLinePresenter(context: Context, dataSourceLoader: DataSourceLoader) :
    ModulePresenter<LegalLinePresenter.ViewHolder, LegalLinePresenterModuleConfigImpl>(context, dataSourceLoader) {

    companion object {
        private val logTag = LegalLinePresenter::class.java.name
    }

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)
        // Any exception while reading the config, including one thrown by Components.get, is
        // logged and falls back to the default layout, so view creation does not fail on a missing
        // or broken config.
        val layoutResource = try {
            val config = Components.get(Config::class.java)
            // A null config or apiConfig is not equal to true, so it also selects the default
            // layout.
            if (config?.apiConfig?.isToggolinoConfig == true) {
                R.layout.legal_line_presenter_toggolino
            } else {
                R.layout.legal_line_presenter
            }
        } catch (e: Exception) {
            Log.e(logTag, e)
            R.layout.legal_line_presenter
        }
        // attachToRoot is false because RecyclerView attaches the item view itself; parent is
        // still passed so the layout params resolve against it.
        val view = inflater.inflate(layoutResource, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder?, moduleConfig: LegalLinePresenterModuleConfigImpl, position: Int) {
        holder?.bindLegalLineText(moduleConfig.legalLineText)

        super.onBindViewHolder(holder, moduleConfig, position)
    }

    /**
     * This module needs no request range and no nested presenters, because its only content, the
     * text, comes straight from the module config.
     */
    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? = null

    override fun createPresenterSelector(moduleConfig: LegalLinePresenterModuleConfigImpl?) =
        null

    class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {
        private lateinit var binding: LegalLinePresenterBinding
        private val translator = Components.get(Translator::class.java)
        private val layoutConfig: LayoutConfig? = Components.get(Config::class.java)?.layoutConfig

        init {
            binding = LegalLinePresenterBinding.bind(itemView)
        }

        /**
         * Null and empty text both set the whole legal-line layout to GONE, so it takes no space.
         * For example, "" hides it, while any non-empty string shows it with that text. Every
         * branch sets visibility explicitly so that a recycled holder never keeps the previous
         * module's state.
         */
        fun bindLegalLineText(legalLineText: String?) {
            legalLineText?.let {
                if (it.isNotEmpty()) {
                    binding.legalLineText.text = it
                    binding.legalLineLayout.visibility = View.VISIBLE
                } else {
                    binding.legalLineLayout.visibility = View.GONE
                }
            } ?: run {
                binding.legalLineLayout.visibility = View.GONE
            }
        }

        /**
         * The holder has no nested list and no title view, so the base class gets null for both.
         */
        override fun getRecyclerView(): RecyclerView? {
            return null
        }

        override fun getTitleView(): TextView? {
            return null
        }
    }
}
