/*
 * Builds the sign-in and registration tab: it inflates the layout, fills it with translated texts,
 * sets screen-reader texts and wires the two buttons to the navigator. The binding is created in
 * onCreateView, and everything run from onViewCreated depends on it. The translator, navigator,
 * analytics handler and config are each looked up once, may be null, and are used only through
 * safe calls. After binding, a page view is logged for the fixed path
 * "welcome/welcome-free/index".
 */
package de.brilero.vod.ui.tabs.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.helper.StringUtils
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentAuthenticationBinding
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.utils.SpannableUtils

class AuthenticationTabFragment : OblanorProfileFragment() {
    /**
     * Looked up when the fragment is constructed; if a component is missing, the views it would
     * fill keep their layout defaults.
     */
    private val translator = Components.get(Translator::class.java)
    private val navigator = Components.get(Navigator::class.java)
    private val analyticsLogHandler = Components.get(AnalyticsLogHandler::class.java)
    private val config = Components.get(Config::class.java)

    /**
     * Set in onCreateView; reading it before then throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentAuthenticationBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentAuthenticationBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The headline and bullet texts are set first, then the screen-reader texts, then the
        // click listeners, so every view already has its final content when a tap can reach it.
        bindTexts()
        bindAccessibilityTexts()
        setClickListeners()

        // Without a navigator the welcome-screen flag falls back to false, so the page view is
        // still logged.
        analyticsLogHandler?.logTabScreenPageView("welcome/welcome-free/index", navigator?.isWelcomeScreenShown() ?: false)
    }

    /**
     * The apply block lets the bare view names resolve against the binding; the returned binding
     * is not used by the caller.
     */
    private fun bindTexts() = binding.apply {
        bindHeadlineText()

        registrationTabBullet1.text = translator?.get("REGISTRATION_TAB_BULLET_1")
        registrationTabBullet2.text = translator?.get("REGISTRATION_TAB_BULLET_2")
        registrationTabBullet3.text = translator?.get("REGISTRATION_TAB_BULLET_3")
        registrationTabBullet4.text = translator?.get("REGISTRATION_TAB_BULLET_4")

        val loginButtonText = translator?.get("REGISTRATION_TAB_LOGIN_BUTTON")
        // The login text is set only while a context is attached, because building the spannable
        // needs one.
        context?.let{
            loginButton.text = SpannableUtils.createSpannableLoginButtonText(it, loginButtonText)
        }

        registrationTextView.text = translator?.get("REGISTRATION_TAB_REGISTRATION_BUTTON")
        registerButton.text = translator?.get("REGISTRATION_TAB_REGISTRATION_LINK")
    }

    private fun bindAccessibilityTexts() {
        AccessibilityTextProvider.applyAccessibilityText(binding.loginButton, config?.accessibilityConfig?.loginTabLoginButton)
        // The screen-reader text uses the same headline, with "%" replaced by the word "brilero"
        // because a drawable has nothing to read aloud.
        AccessibilityTextProvider.applyAccessibilityText(
            binding.headlineTextView,
            StringUtils.replaceEscapedNewlinesWithEmpty(translator?.get("REGISTRATION_TAB_HEADLINE"))?.replace("%", "brilero")
        )
    }

    private fun bindHeadlineText() {
        // The same translation key is read again in bindAccessibilityTexts, so the visible
        // headline and the spoken headline come from one string.
        val headlineText = translator?.get("REGISTRATION_TAB_HEADLINE")

        context?.let {
            // Tablet and phone differ only in how escaped newlines in the headline are handled;
            // both pass the "%" placeholder and the brilero_logo_rtl drawable.
            binding.headlineTextView.text = if(DeviceUtils.isTablet(it))
                SpannableUtils.insertDrawableInText(StringUtils.replaceEscapedNewlinesWithEmpty(headlineText), it, "%", R.drawable.brilero_logo_rtl, resources.getDimensionPixelSize(
                    R.dimen.brilero_logo_height))
            else
                SpannableUtils.insertDrawableInText(StringUtils.replaceEscapedNewlines(headlineText), it, "%", R.drawable.brilero_logo_rtl, resources.getDimensionPixelSize(R.dimen.brilero_logo_height))
        }
    }

    private fun setClickListeners() = binding.apply {
        // Each listener does nothing when no navigator component is registered.
        loginButton.setOnClickListener {
            navigator?.showLoginDialog()
        }

        registerButton.setOnClickListener {
            navigator?.showRegistrationLeaveAppDialog()
        }
    }
}
