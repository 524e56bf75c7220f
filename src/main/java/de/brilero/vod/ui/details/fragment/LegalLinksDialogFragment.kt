/*
 * Shows the legal and footer links in a dialog that is sized for tablet or phone and coloured with
 * the Toggolino or Brilero resource set. Once the view exists it styles the views, wires the close
 * button and version text, then fetches the checked session asynchronously; the result decides
 * whether a logout row is appended before the list is shown. Tapping a row records analytics and
 * routes by the item's type to a browser URL, the privacy manager, a legal page dialog or the
 * logout dialog. A pending session request is dropped in onStop, and dismissing restores the
 * underlying content's navigation.
 */
package de.brilero.vod.ui.details.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.LinearLayoutManager
import de.brilero.de.data3ready.config.model.page.FooterItemImpl
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getIsUserLoggedInFromSession
import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.component.LazyComponentDelegate
import de.brilero.vod.api.config.model.page.FooterItem
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.utils.AppVersion
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentLegalLinksBinding
import de.brilero.vod.ui.generic.BaseNavigationFragment
import de.brilero.vod.ui.generic.adapter.LegalLinkRecyclerViewAdapter
import de.brilero.vod.ui.generic.dialog.alert.ToggolutionAlertDialogBrilero.VerticalSpaceItemDecoration
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.helper.LegalLinkListViewItem
import de.brilero.vod.ui.generic.helper.LegalLinksResources
import de.brilero.vod.ui.utils.SpConsentHandler
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LegalLinksDialogFragment : BaseDialogFragment() {

    /**
     * Assigned in onCreateView, so every helper that touches binding needs the view to exist
     * first, or the lateinit access throws.
     */
    private lateinit var binding: FragmentLegalLinksBinding

    /**
     * Each component is looked up through Components only on first access and may be null, so
     * every use is null-safe.
     */
    private val appVersion: AppVersion? by LazyComponentDelegate(::createAppVersion)
    private val timeMeasurementManager: TimeMeasurementManager? by LazyComponentDelegate(::createTimeMeasurementManager)
    private val analyticsLogHandler: AnalyticsLogHandler? by LazyComponentDelegate(::createAnalyticsLogHandler)
    private val spConsentHandler: SpConsentHandler? by LazyComponentDelegate(::createSpConsentHandler)
    private val userAccountHandler: UserAccountHandler? by LazyComponentDelegate(::createUserAccountHandler)

    companion object {
        val logTag = LegalLinksDialogFragment::class.java.simpleName

        fun newInstance() = LegalLinksDialogFragment()

        private fun createAppVersion() = Components.get(AppVersion::class.java)

        private fun createTimeMeasurementManager() = Components.get(TimeMeasurementManager::class.java)

        private fun createAnalyticsLogHandler() = Components.get(AnalyticsLogHandler::class.java)

        private fun createSpConsentHandler() = Components.get(SpConsentHandler::class.java)

        private fun createUserAccountHandler() = Components.get(UserAccountHandler::class.java)
    }

    /**
     * Tablets get a transparent overlay centred on screen, with a fixed width from resources and
     * full height; phones get a full-screen dialog anchored to the bottom. Taps outside the dialog
     * never close it.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog {
        val isTablet = DeviceUtils.isTablet(requireContext())

        return Dialog(
            requireContext(),
            if (isTablet) {
                R.style.TransparentOverlayDialog
            } else {
                R.style.FullScreenDialog
            }
        ).apply {
            setCanceledOnTouchOutside(false)
            this.window?.apply {
                attributes.gravity = if (isTablet) { Gravity.CENTER } else { Gravity.BOTTOM }
                setWindowAnimations(R.style.LegalLinksDialogAnimation)
            }

            if (isTablet) {
                this.window?.setLayout(
                    resources.getDimensionPixelSize(R.dimen.legal_links_tablet_dialog_width),
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            } else {
                this.window?.setLayout(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT
                )
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        inflateBinding(inflater, container)
        return binding.root
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Starts the back-press timing and clears the legal-page flag before the base dismissal
        // runs.
        timeMeasurementManager?.startMeasuring("BACK_PRESSED")
        analyticsLogHandler?.setLegalServicePageOpenedFromTopNavLegalLinksDialogFragment(false)
        super.onDismiss(dialog)

        // If the navigator's current dialog does not consume the back press, or there is no dialog
        // (null is not true), the content fragment reapplies its navigation.
        if (navigator?.getCurrentDialog()?.onBackPressed() != true) {
            navigator?.getContentFragment()?.applyNavigation()
        }
    }

    override fun onStop() {
        super.onStop()
        // Disposing here drops a session request that is still in flight, so showLinks does not
        // run against a stopped fragment.
        disposables.clear()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        applyColors()
        setupCloseButton()
        bindVersionText()
        loadSessionState()
    }

    /**
     * Always reports the back press as handled; only the first fragment of the nested nav host,
     * and only when it is a BaseNavigationFragment, reapplies its navigation.
     */
    override fun onBackPressed(): Boolean {
        super.onBackPressed()
        val navhost =
            childFragmentManager.findFragmentById(R.id.tab_nav_host_fragment) as? NavHostFragment
        (navhost?.childFragmentManager?.fragments?.firstOrNull() as? BaseNavigationFragment)?.applyNavigation()
        return true
    }

    private fun setupCloseButton() {
        binding.legalLinksCloseFl.setOnClickListener {
            super.dismiss()
        }
    }

    private fun applyColors() {
        with(requireContext()) {
            val toggolinoSpecificValues = LegalLinksResources(
                R.color.legal_links_dialog_toggolino_background_color,
                R.color.legal_links_title_toggolino_text_color,
                R.drawable.legal_links_toggolino_close,
                R.drawable.legal_links_toggolino_close_button_background,
                R.drawable.legal_links_toggolino_scrollbar_vertical_thumb,
                R.drawable.legal_links_toggolino_scrollbar_background
            )
            val brileroSpecificValues = LegalLinksResources(
                R.color.legal_links_dialog_brilero_background_color,
                R.color.legal_links_title_brilero_text_color,
                R.drawable.legal_links_brilero_close,
                R.drawable.legal_links_brilero_close_button_background,
                R.drawable.legal_links_brilero_scrollbar_vertical_thumb,
                R.drawable.legal_links_brilero_scrollbar_background
            )

            // A missing config falls back to the Brilero resource set.
            val specificValues = if (isToggolino()) { toggolinoSpecificValues } else { brileroSpecificValues }

            with(binding) {
                legalLinksCl.setBackgroundColor(ContextCompat.getColor(root.context, specificValues.backgroundColor))
                legalLinksTitleTv.setTextColor(ContextCompat.getColor(root.context, specificValues.titleTextColor))
                legalLinksCloseIv.setImageResource(specificValues.closeIcon)
                legalLinksCloseFl.setBackgroundResource(specificValues.closeButtonBackground)

                // The scrollbar drawable setters exist only from API 29, so older devices keep the
                // default scrollbar look.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                    legalLinksRv.verticalScrollbarThumbDrawable = ContextCompat.getDrawable(root.context, specificValues.scrollbarThumb)
                    legalLinksRv.verticalScrollbarTrackDrawable = ContextCompat.getDrawable(root.context, specificValues.scrollbarTrack)
                }
            }
        }
    }

    private fun bindVersionText() {
        with(binding.legalLinksVersionTv) {
            // Without an AppVersion component the placeholder becomes an empty string, giving "App
            // Version " with a trailing space.
            text = "App Version <VERSION_NUMBER_REPLACEABLE>".replace(
                "<VERSION_NUMBER_REPLACEABLE>",
                appVersion?.get() ?: ""
            )
        }
    }

    private fun isToggolino(): Boolean {
        // Any null along the config chain counts as not Toggolino.
        return this.config?.apiConfig?.isToggolinoConfig ?: false
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        binding = FragmentLegalLinksBinding.inflate(inflater, container, false)
    }

    private fun loadSessionState() {
        // If the handler or its checkedSession is null, nothing subscribes and the list stays
        // empty. Results are delivered on the main thread because showLinks touches views.
        userAccountHandler?.checkedSession
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<Session> {
                override fun onSubscribe(d: Disposable) {
                    disposables.add(d)
                }

                override fun onSuccess(session: Session) {
                    showLinks(session.getIsUserLoggedInFromSession())
                }

                override fun onError(e: Throwable) {
                    // A failed session check is treated as logged out, so the links still appear
                    // but without the logout row.
                    Log.d(logTag, "Failed to get checked session")
                    showLinks(false)
                }
            })
    }

    private fun createFooterItems(isUserLoggedIn: Boolean): List<LegalLinkListViewItem> {
        // Copies the config items into a new list, so appending the logout row leaves the config's
        // own list unchanged.
        val footerItems = mutableListOf<FooterItem>()
        footerItems.addAll(
            config?.contentConfig?.footerItemList ?: mutableListOf()
        )

        addLogoutItem(isUserLoggedIn, footerItems)

        // Items with a null title are dropped, and each remaining row calls handleFooterItem on
        // tap. For example, three config items with one untitled, for a logged-in user, give three
        // rows: two links plus logout, whose title is never null because it falls back to an empty
        // string.
        return footerItems.mapNotNull {
            it.title?.let { text ->
                LegalLinkListViewItem(text) {
                    handleFooterItem(it)
                }
            }
        }
    }

    private fun showLinks(isUserLoggedIn: Boolean) {
        val footerItems = createFooterItems(isUserLoggedIn)

        with(binding) {
            // The adapter receives the same Toggolino flag that chose the dialog colours.
            val adapter = LegalLinkRecyclerViewAdapter(footerItems, isToggolino())
            legalLinksRv.adapter = adapter
            legalLinksRv.layoutManager = LinearLayoutManager(requireContext())
            // Each call adds one more spacing decoration; showLinks runs once for the single
            // session result.
            legalLinksRv.addItemDecoration(
                VerticalSpaceItemDecoration(
                    legalLinksRv.resources.getDimensionPixelSize(R.dimen.legal_links_divider_size)
                )
            )
        }
    }

    private fun addLogoutItem(isUserLoggedIn: Boolean, footerItems: MutableList<FooterItem>) {
        // Only logged-in users get the row, placed after all config items; a missing translator or
        // key leaves its title empty.
        if(isUserLoggedIn) {
            // append logout item
            footerItems.add(
                // FooterItemImpl takes non-null strings; the unused fields are empty.
                FooterItemImpl(translator?.get("LOG_OUT_BUTTON") ?: "", "", "", "",
                    "logout", "", "")
            )
        }
    }

    private fun handleFooterItem(footerItem: FooterItem) {
        // Every tap records the finding method and sets the legal-page flag, whatever the type;
        // onDismiss sets the flag back to false.
        analyticsLogHandler?.setPageFindingMethod("Burger Menu")
        analyticsLogHandler?.setLegalServicePageOpenedFromTopNavLegalLinksDialogFragment(true)
        // Only this exact id adds the cancellation analytics event before routing.
        if(footerItem.id == "RTLVertraghierkndigen") {
            analyticsLogHandler?.logRTLVertragKuendigen(false, true)
        }

        // Types are matched exactly, case included; any other type does nothing beyond the
        // analytics above.
        when (footerItem.type) {
            "Browser" -> {
                navigator?.openUrl(footerItem.contentUrl)
            }
            "page" -> {
                analyticsLogHandler?.logPrivacySettingsLayerAsPage()
                // After loading the privacy manager, the dialog is closed only when the
                // navigator's current dialog is a LegalLinksDialogFragment.
                spConsentHandler?.loadPrivacyManager()

                (navigator?.getCurrentDialog() as? LegalLinksDialogFragment)?.dismiss()
            }
            "Link" -> {
                openLink(footerItem)
            }
            "logout" -> {
                navigator?.showLogoutDialog()
            }
        }
    }

    private fun openLink(footerItem: FooterItem) {
        // A null or empty contentUrl shows the legal page error dialog instead of opening
        // anything; otherwise the URL and id go to the legal pages dialog.
        if (footerItem.contentUrl.isNullOrEmpty()) {
            navigator?.showDialog(
                AlertDialogPreDefined.getLegalPageErrorDialog(
                    "contentUrl == null"
                )
            )
        } else {
            navigator?.showLegalPagesDialog(
                footerItem.contentUrl,
                footerItem.id,
                false,
                true
            )
        }
    }
}
