/*
 * Shows the footer links from the content config as one centred, wrapping line of text chips
 * inside a RecyclerView. Construction runs in a fixed order, because setupFlexBox needs the
 * binding: attributes are read and the layout inflated, which creates the binding; then the items,
 * consent handler and navigator are fetched from Components; only then is the adapter built. Each
 * chip shows its title with a separator and applies the colour, typeface and line spacing. On
 * click it opens either a legal page dialog or the privacy manager, depending on the item type.
 */
package de.brilero.vod.ui.generic.view

import android.content.Context
import android.content.res.TypedArray
import android.graphics.Typeface
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.flexbox.FlexboxLayoutManager
import com.google.android.flexbox.JustifyContent
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.page.FooterItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ItemChipLegalLineBinding
import de.brilero.vod.ui.databinding.LegalLineViewBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.utils.SpConsentHandler

class LegalLineView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {
    private lateinit var binding: LegalLineViewBinding
    private var textColor: Int? = null
    private var typeface: Typeface? = null
    private lateinit var footerItems: List<FooterItem>
    private lateinit var consentHandler: SpConsentHandler
    private lateinit var navigator: Navigator

    init {
        setLocalAttributes(attrs)
        // The items come from the content config, as in LegalLinksDialogFragment.
        footerItems = Components.get(Config::class.java)?.contentConfig?.footerItemList.orEmpty()
        consentHandler = Components.get(SpConsentHandler::class.java)
        navigator = Components.get(Navigator::class.java)
        // A missing Config or item list gives an empty list, so the line then shows no chips.
        setupFlexBox(footerItems)
    }

    private fun setLocalAttributes(attrs: AttributeSet?) {
        val typedArray: TypedArray? = context.theme.obtainStyledAttributes(
            attrs, R.styleable.LegalLineView, 0, 0
        )
        // The colour comes from the LegalLineView_textColor attribute, defaulting to the
        // legal_line_text_color resource.
        textColor = typedArray?.getColor(
            R.styleable.LegalLineView_textColor,
            ContextCompat.getColor(context, R.color.legal_line_text_color)
        ) ?: android.R.color.black
        inflateLayout()
    }

    /**
     * The adapter is rebuilt so every item picks up the new typeface.
     */
    fun setTypeFace(typeface: Typeface) {
        this.typeface = typeface
        setupFlexBox(footerItems)
    }

    private fun inflateLayout() {
        inflate(context, R.layout.legal_line_view, this)
        binding = LegalLineViewBinding.bind(this)
    }

    private fun setupFlexBox(footerItems: List<FooterItem>) {
        // A new layout manager and adapter are created on every call, and items are centred on
        // each wrapped row.
        val footer_layoutManager = FlexboxLayoutManager(context)
        footer_layoutManager.justifyContent = JustifyContent.CENTER
        binding.flexBox.layoutManager = footer_layoutManager
        binding.flexBox.adapter = LegalLineAdapter(footerItems)
    }

    inner class LegalLineAdapter(dataSet: List<FooterItem>) :
        RecyclerView.Adapter<LegalLineAdapter.LegalLineViewHolder>() {
        private val items: List<FooterItem> = dataSet
        inner class LegalLineViewHolder(legalLineItemBinding: ItemChipLegalLineBinding) :
            RecyclerView.ViewHolder(legalLineItemBinding.root) {
            private val binding: ItemChipLegalLineBinding = legalLineItemBinding
            fun bind(item: FooterItem) {
                if (DeviceUtils.isTablet(context)) {
                    // Every title except the last gets a " | " separator; the last item is found
                    // by equality with items.last().
                    if (item != items.last()) {
                        binding.textImpress.text = item.title + " | "
                    } else {
                        binding.textImpress.text = item.title
                    }
                } else {
                    if (item != items.last()) {
                        binding.textImpress.text = item.title + " | "
                    } else {
                        binding.textImpress.text = item.title
                    }
                }

                textColor?.let {
                    binding.textImpress.setTextColor(it)
                }
                binding.textImpress.typeface = typeface
                // A missing Config falls back to the brilero line spacing.
                val config = Components.get(Config::class.java)
                if (config?.apiConfig?.isToggolinoConfig == true) {
                    binding.textImpress.setLineSpacing(
                        context.resources.getDimension(R.dimen.alle_serien_line_spacing_toggolino), 1f
                    )
                } else {
                    binding.textImpress.setLineSpacing(
                        context.resources.getDimension(R.dimen.alle_serien_line_spacing_brilero), 1f
                    )
                }
                // Each bind gives the text view a freshly generated id.
                binding.textImpress.id = generateViewId()
                binding.textImpress.setOnClickListener {
                    // Type strings are matched exactly; clicks on chips of any other type do
                    // nothing.
                    when (item.type) {
                        "Link" -> {
                            handleLinkClick(item)
                        }
                        "page" -> {
                            consentHandler.loadPrivacyManager()
                        }
                    }
                }
            }

            private fun handleLinkClick(footerItem: FooterItem) {
                // A null or empty URL shows an error dialog instead of opening the page.
                if (footerItem.contentUrl === null || footerItem.contentUrl?.isEmpty() == true) {
                    navigator.showDialog(
                        AlertDialogPreDefined.getLegalPageErrorDialog("contentUrl == null")
                    )
                    return
                }
                // Timing for the legal page starts before the dialog is requested and is skipped
                // when no TimeMeasurementManager is registered.
                Components.get(TimeMeasurementManager::class.java)?.startMeasuring("LEGAL_PAGE")
                navigator.showLegalPagesDialog(footerItem.contentUrl, footerItem.id, false, false)
            }

        }

        override fun getItemCount(): Int {
            return items.size
        }

        override fun onBindViewHolder(holder: LegalLineViewHolder, position: Int) {
            // bind calls items.last(), which needs a non-empty list; that holds here because
            // binding only happens for existing positions.
            holder.bind(items[position])
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LegalLineViewHolder {
            // The item is inflated without being attached to the parent, since RecyclerView adds
            // it itself.
            return LegalLineViewHolder(
                ItemChipLegalLineBinding.inflate(
                    LayoutInflater.from(parent.context), parent, false
                )
            )
        }

    }

}
