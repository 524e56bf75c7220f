/*
 * Renders one link on a form page: it inflates its layout into the parent and draws the link with
 * Compose, either as inline text or as a button. On click it either calls one of the navigation
 * callbacks or opens a web address. setAttributes stores the link fields and sets the Compose
 * content. setTheme should come before that content first composes, because the text colour is
 * read from theme during composition. Visibility is first worked out at construction through the
 * shared visibility helper, which writes isComponentVisible back through a lambda.
 */
package com.oblanor.core.presentation.ui.viewcomponents

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.Patterns
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.compose.ui.graphics.Color
import com.oblanor.core.presentation.ui.databinding.LinkComponentBinding
import com.oblanor.core.presentation.ui.ex.checkViewComponentVisibility
import com.oblanor.core.presentation.ui.ex.setTextWithLineBreaker
import com.oblanor.core.presentation.ui.viewcomponents.componentsmodel.ViewComponentModel
import com.oblanor.core.presentation.ui.viewcomponents.custom.Link
import com.oblanor.core.presentation.ui.viewcomponents.custom.LinkAsButton
import com.oblanor.domain.models.layout.LayoutProperties
import com.oblanor.domain.models.layout.Theme
import com.oblanor.presentation.utils.ex.asHexColor
import com.oblanor.presentation.utils.ex.gone
import com.oblanor.presentation.utils.states.VisibilityState

class LinkComponent(
    context: Context,
    viewGroup: ViewGroup,
    override val layoutID: String,
    private val componentStateList: List<VisibilityState>,
    private val closeForm: () -> Unit,
    private val addPage: () -> Unit,
    private val restPage: () -> Unit,
    private val isHiddenOnInit: Boolean,
    override val type: String
) : ViewComponent(context) {

    /**
     * Inflated with attachToParent true, so the link view joins viewGroup as soon as the component
     * is built.
     */
    val binding = LinkComponentBinding.inflate(LayoutInflater.from(context), viewGroup, true)

    // Theme
    private var theme: Theme? = null

    // Link data
    private var linkType: String? = null
    private var hyperLinkHref: String? = null
    /**
     * Key into LinkFunctionEvent.map; any value missing from the map, null included, makes a click
     * open hyperLinkHref instead.
     */
    private var linkTypeFunction: String? = null
    private var isLinkAButton: Boolean = false

    // Page data
    override var isComponentAttachedToPage: Boolean = false
    override var isComponentVisible: Boolean = false

    // Validation
    override var canComponentShowErrors: Boolean = false

    init {
        // Runs after binding is set, since property initialisers and init blocks execute in
        // declaration order and the check reads binding.root.
        isComponentVisible = checkComponentVisibility()
    }

    override fun getData(data: (ViewComponentModel) -> Unit) {
        // Reports only the component id; every value field is null and experience is false.
        data(
            ViewComponentModel(
                componentId = layoutID,
                urlPayload = null,
                input = null,
                hidden = null,
                checked = null,
                experience = false
            )
        )
    }

    override fun resetView() {
    }

    override fun checkComponentVisibility(): Boolean {
        checkViewComponentVisibility(
            this,
            componentStateList,
            layoutID,
            binding.root,
            isHiddenOnInit,
            { isComponentVisible = it }
        )
        // The field is read after the helper returns, so it reflects the lambda only if the helper
        // calls it before returning.
        return isComponentVisible
    }

    override fun setTheme(theme: Theme?) {
        if (theme == null) return
        this.theme = theme
        binding.tvTitle.setTextColor(theme.bodyTextColor.asHexColor())
    }

    fun setTitle(title: String, isRequired: Boolean?) {
        // A required title gets a trailing " *", so "Email" shows as "Email *". An empty title
        // hides tvTitle whether required or not, and nothing here shows it again.
        if (isRequired == true) {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker("$title *")
            } else {
                binding.tvTitle.gone()
            }
        } else {
            if (title.isNotEmpty()) {
                binding.tvTitle.setTextWithLineBreaker(title)
            } else {
                binding.tvTitle.gone()
            }
        }
    }

    fun setAttributes(layoutProperties: LayoutProperties) {
        setLinkVariables(layoutProperties)
        setLinkText(layoutProperties)
    }

    private fun setLinkText(layoutProperties: LayoutProperties) {
        binding.link.setContent {
            // Read when the content composes, and theme is a plain field, so a later setTheme does
            // not recolour a link already composed. With no theme a fixed fallback colour is used.
            val textColor = Color((theme?.bodyTextColor ?: "#121212").asHexColor())
            // Only an explicit true gives the button form; null or false give the inline link, and
            // a null hyperLinkText shows as empty text.
            if (layoutProperties.showAsButton == true) {
                LinkAsButton(
                    text = layoutProperties.hyperLinkText ?: "",
                    color = textColor,
                    onClick = {
                        linkClicked()
                    },
                )
            } else {
                Link(
                    text = layoutProperties.hyperLinkText ?: "",
                    color = textColor,
                    onClick = {
                        linkClicked()
                    },
                )
            }
        }
    }

    private fun setLinkVariables(layoutProperties: LayoutProperties) {
        linkType = layoutProperties.linkType
        hyperLinkHref = layoutProperties.hyperLinkHref
        linkTypeFunction = layoutProperties.linkTypeFunction
    }

    internal fun linkClicked() {
        // For example "next_page" maps to NextPage and calls addPage, while "Next_Page" or null
        // finds no entry and falls through to openBrowser.
        val linkFun = LinkFunctionEvent.map[linkTypeFunction]
        when (linkFun) {
            LinkFunctionEvent.CloseForm -> closeForm()
            LinkFunctionEvent.NextPage -> addPage()
            LinkFunctionEvent.PrevPage -> restPage()
            null -> {
                openBrowser()
            }
        }
    }

    private fun openBrowser() {
        // The whole href must match WEB_URL; a null or empty href fails, so the click does
        // nothing.
        val matchesUrl = Patterns.WEB_URL.matcher(hyperLinkHref ?: "").matches()
        if (matchesUrl) {
            try {
                val openURL = Intent(android.content.Intent.ACTION_VIEW)
                val href = hyperLinkHref ?: ""
                openURL.data = Uri.parse(if (Uri.parse(href).scheme.isNullOrEmpty()) "https://$href" else href)
                context.startActivity(openURL)
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    /**
     * The when in linkClicked covers each subtype plus null, so a new subtype also needs a branch
     * there and a key in map.
     */
    sealed class LinkFunctionEvent {
        data object CloseForm : LinkFunctionEvent()
        data object NextPage : LinkFunctionEvent()
        data object PrevPage : LinkFunctionEvent()

        companion object {
            val map: HashMap<String, LinkFunctionEvent> = hashMapOf(
                "prev_page" to PrevPage,
                "close_modal" to CloseForm,
                "next_page" to NextPage
            )
        }
    }
}

private const val START_LINK_TEXT_DELIMITER = "/*"
private const val END_LINK_TEXT_DELIMITER = "*/"
