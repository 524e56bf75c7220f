/*
 * Shows a fixed advertisement label for brand world cards. There is no bind override and no
 * per-module data, so all styling happens once, when the view holder is created. The holder reads
 * the label text from Translator and its colors from the layout config. It centers the text on
 * tablets and picks one of two fonts by the same Config flag that LegalLinePresenter checks.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.brandworld

import android.util.Range
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.WerbungPresenterBinding
import de.brilero.vod.ui.modular.DataSourceLoader
import de.brilero.vod.ui.modular.presenter.module.ModulePresenter

class WerbungPresenter(context: Context, dataSourceLoader: DataSourceLoader) :
    ModulePresenter<WerbungPresenter.ViewHolder, ModuleConfig>(context, dataSourceLoader) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val inflater = LayoutInflater.from(context)
        val view = inflater.inflate(R.layout.werbung_presenter, parent, false)
        return ViewHolder(view)
    }


    override fun getRequestRange(moduleConfig: ModuleConfig?): Range<Int>? = null

    override fun createPresenterSelector(moduleConfig: ModuleConfig?) =
        null


    class ViewHolder(itemView: View) : ModulePresenter.ViewHolder(itemView) {
        private lateinit var binding: WerbungPresenterBinding
        private val translator = Components.get(Translator::class.java)
        private val layoutConfig: LayoutConfig? = Components.get(Config::class.java)?.layoutConfig

        /**
         * Everything is applied in init because nothing here depends on the module config, so a
         * recycled holder keeps this styling unchanged.
         */
        init {
            binding = WerbungPresenterBinding.bind(itemView)

            // With no Translator component the text is set to null, which leaves the label empty.
            binding.werbungText.text = translator?.get("BRAND_WORLD_CARD_AD_LABEL")

            // brandWorldAdBackground and brandWorldAdFont are passed on as color ints. Without a
            // layout config, the colors defined in the layout stay in effect.
            layoutConfig?.let {
                val brandWorldAdBackground = it.brandWorldAdBackground
                binding.werbungText.setBackgroundColor(brandWorldAdBackground)
            }

            layoutConfig?.let {
                val brandWorldAdFont = it.brandWorldAdFont
                binding.werbungText.setTextColor(brandWorldAdFont)
            }

            val context = itemView.context
            // Only tablets get centered text; on phones the alignment from the layout is kept.
            if (DeviceUtils.isTablet(context)) {
                binding.werbungText.textAlignment = View.TEXT_ALIGNMENT_CENTER
            }

            // A missing config or apiConfig is not equal to true, so it selects the
            // gibson_semibold font.
            if (Components.get(Config::class.java)?.apiConfig?.isToggolinoConfig == true) {
                binding.werbungText.typeface = ResourcesCompat.getFont(itemView.context, R.font.mohr_rounded_alt_bold)
            } else {
                binding.werbungText.typeface = ResourcesCompat.getFont(itemView.context, R.font.gibson_semibold)
            }
        }

        override fun getRecyclerView(): RecyclerView? {
            return null
        }

        override fun getTitleView(): TextView? {
            return null
        }
    }
}
