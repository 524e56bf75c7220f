/*
 * Shows one legal page in a full-screen dialog, with its content loaded from a URL passed in the
 * arguments bundle. newInstance packs the URL, a content type and two flags about where the dialog
 * was opened from into that bundle, and onCreate reads them back and logs an analytics event
 * chosen by the type. Once the view exists, onViewCreated colours and labels the back controls,
 * wires them, then fetches the page on an io thread and hands the result to the layout on the main
 * thread. The subscription is kept so onDestroyView can dispose it. On dismissal the content
 * fragment re-applies its navigation unless another dialog is showing.
 */
package de.brilero.vod.ui.details.fragment

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import de.brilero.vod.api.analytics.TimeMeasurementManager
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.legal.LegalPageData
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.vod.LegalPageHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentLegalPageBinding
import de.brilero.vod.ui.generic.dialog.AlertDialogPreDefined
import de.brilero.vod.ui.generic.dialog.BaseDialogFragment
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider

import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LegalPagesDialogFragment : BaseDialogFragment() {

    /**
     * Created in onCreateView; every access uses a safe call, so work done before inflation does
     * nothing.
     */
    private var binding: FragmentLegalPageBinding? = null
    /**
     * Stays null when the argument is missing, and then no page is requested.
     */
    private var legalPageContentUrl: String? = null
    private var openedFromWelcomeScreen: Boolean = false
    private var openedFromTopNavLegalDialog: Boolean = false
    /**
     * Looked up once when the fragment is constructed; if no handler is registered, page tracking
     * and all open events are skipped.
     */
    private val analyticsLogHandler: AnalyticsLogHandler? = Components.get(AnalyticsLogHandler::class.java)
    /**
     * Set in onSubscribe and disposed in onDestroyView, so a result arriving after the view is
     * gone is not delivered.
     */
    private var legalPageDisposable: Disposable? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Missing keys leave the URL null and both flags false, which is the Bundle default for
        // getBoolean.
        arguments?.let { bundle ->
            legalPageContentUrl = bundle.getString("LEGAL_PAGE_CONTENT_URL")
            openedFromWelcomeScreen = bundle.getBoolean("LEGAL_PAGE_OPENED_FROM_WELCOME_SCREEN")
            openedFromTopNavLegalDialog = bundle.getBoolean("LEGAL_PAGE_OPENED_FROM_TOP_NAV_LEGAL_DIALOG")
            // Runs before any view exists, so the open event is logged even if loading the page
            // later fails.
            logPageOpened(openedFromWelcomeScreen, openedFromTopNavLegalDialog)
        } ?: Log.e(logTag, "arguments == null")
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        inflateBinding(inflater, container)

        return binding?.root
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    override fun createDialog(savedInstanceState: Bundle?): Dialog? {
        return activity?.let {
            Dialog(requireContext(), R.style.FullDialogTheme)
        }
    }

    override fun onStart() {
        super.onStart()

        // Done in onStart rather than at creation because the dialog's window is available by
        // then; this makes the dialog fill the screen.
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT
        )
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        setupScreenLayout()
        setupAccessibility()
        setupOnClickListener()

        // The load starts only after the setup calls, so onSuccess can write into an inflated
        // layout.
        legalPageContentUrl?.let { loadLegalPage(it) }
    }

    override fun onResume() {
        super.onResume()

        analyticsLogHandler?.setCurrentPage(AnalyticsLogHandler.CurrentPage.LEGAL_PAGE_DIALOG_FRAGMENT)
    }

    override fun onDestroyView() {
        // Disposed before super so the pending request is cancelled while the binding is still
        // set.
        legalPageDisposable?.dispose()
        legalPageDisposable = null

        super.onDestroyView()
    }

    override fun onDismiss(dialog: DialogInterface) {
        // Timing starts on every dismissal, including taps on the back controls, not only the
        // system back key.
        Components.get(TimeMeasurementManager::class.java)?.startMeasuring("BACK_PRESSED")

        super.onDismiss(dialog)

        // Another dialog is still in front, so the content fragment stays as it is
        if(navigator?.getCurrentDialog()?.dialog?.isShowing == true) return

        navigator?.getContentFragment()?.applyNavigation()
    }

    private fun setupScreenLayout() {
        // Without a layout config, the layout keeps its default colours.
        val layoutConfig = config?.layoutConfig ?: return

        binding?.scrollableBackgroundView?.setBackgroundColor(layoutConfig.legalPageBackgroundColor)
        binding?.appbarToolbar?.setBackgroundColor(layoutConfig.legalPageBackgroundColor)
    }

    private fun setupAccessibility() {
        // The same translated label serves as the back button's accessibility text and as the
        // visible text beside it.
        AccessibilityTextProvider.applyAccessibilityText(
            binding?.back,
            config?.accessibilityConfig?.backButton,
            translator?.get("PARENTAL_GATE_BACK_BUTTON_LABEL")
        )

        binding?.backText?.text = translator?.get("PARENTAL_GATE_BACK_BUTTON_LABEL")
    }

    private fun setupOnClickListener() {
        binding?.back?.setOnClickListener { onBackClick() }
        binding?.backText?.setOnClickListener { onBackTextClick() }
    }

    private fun onBackClick() {
        superDismiss()
    }

    private fun onBackTextClick() {
        superDismiss()
    }

    /**
     * Calls BaseDialogFragment's dismiss directly, so the button and the text close the dialog in
     * the same way.
     */
    private fun superDismiss() {
        super.dismiss()
    }

    private fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?) {
        // Not attached to the container; the returned root becomes the dialog's content.
        binding = FragmentLegalPageBinding.inflate(inflater, container, false)
    }

    private fun loadLegalPage(legalPageContentUrl: String) {
        // If no LegalPageHandler is registered, nothing loads and no error dialog appears, leaving
        // an empty page.
        Components.get(LegalPageHandler::class.java)?.getLegalPageData(legalPageContentUrl)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(object : SingleObserver<LegalPageData> {
                override fun onSubscribe(d: Disposable) {
                    legalPageDisposable = d
                }

                override fun onSuccess(legalPageData: LegalPageData) {
                    Log.d(logTag, "legalPageData: $legalPageData")

                    binding?.layoutContainer?.setLegalPageData(legalPageData)
                }

                override fun onError(e: Throwable) {
                    Log.d(logTag, "onError: $e")

                    // Shows the generic error dialog with the exception's message, which may be
                    // null; this dialog stays open behind it.
                    navigator?.showDialog(AlertDialogPreDefined.getGenericErrorDialog(e.message))
                }
            })
    }

    private fun logPageOpened(openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean) {
        // The type is a footer item's id (lowercase, as in the config and the app's local footer
        // list); a missing or unknown type logs nothing.
        arguments?.getString("LEGAL_PAGE_CONTENT_TYPE")?.let { contentType ->
            when(contentType.lowercase()) {
                "impressum" -> {
                    // For example, a type of "Impressum" is lowercased to "impressum" and matches
                    // this branch.
                    analyticsLogHandler?.logImpressumPage(openedFromWelcomeScreen, openedFromTopNavLegalDialog)
                }
                "nutzungsbedingungen" -> {
                    analyticsLogHandler?.logTermsOfUsePage(openedFromWelcomeScreen, openedFromTopNavLegalDialog)
                }
                "teilnahmebedingungen" -> {
                    analyticsLogHandler?.logConditionsOfParticipationPage(openedFromWelcomeScreen, openedFromTopNavLegalDialog)
                }
                "datenschutz" -> {
                    analyticsLogHandler?.logDataProtectionPage(openedFromWelcomeScreen, openedFromTopNavLegalDialog)
                }
                "gewinner" -> {
                    analyticsLogHandler?.logWinnersPage(openedFromWelcomeScreen, openedFromTopNavLegalDialog)
                }
            }
        }
    }

    companion object {
        val logTag: String = LegalPagesDialogFragment::class.java.simpleName

        /**
         * A null URL yields a dialog that loads nothing, and a null or unknown type yields one
         * that logs no open event.
         */
        fun newInstance(legalPageDataUrl: String?, legalPageDataType: String?, openedFromWelcomeScreen: Boolean, openedFromTopNavLegalDialog: Boolean): LegalPagesDialogFragment {
            return LegalPagesDialogFragment().apply {
                arguments = Bundle().apply {
                    putString("LEGAL_PAGE_CONTENT_URL", legalPageDataUrl)
                    putString("LEGAL_PAGE_CONTENT_TYPE", legalPageDataType)
                    putBoolean("LEGAL_PAGE_OPENED_FROM_WELCOME_SCREEN", openedFromWelcomeScreen)
                    putBoolean("LEGAL_PAGE_OPENED_FROM_TOP_NAV_LEGAL_DIALOG", openedFromTopNavLegalDialog)

                    Log.d(logTag, "Legal page openedFromWelcomeScreen: $openedFromWelcomeScreen with url: $legalPageDataUrl")
                }
            }
        }
    }
}
