/*
 * Hosts the 3D avatar preview screen: it embeds a LibGDX avatar creator as a child fragment and
 * frames it with close, reset-rotation and info icons. The activity-scoped AvatarCreatorViewModel
 * links the screen to the creator: its refreshEvent reveals the frame and wires the reset icon to
 * emitReset. The profile viewModel's toggolinoConfig chooses a light or dark set of background
 * colour and icon images. Back presses, from the system or the close icon, all go through
 * handleBackPress.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.FragmentProfileAvatar3dPreviewBinding
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.profile.ui.BaseProfileFragment
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel

/**
 * Implements AndroidFragmentApplication.Callbacks because a LibGDX fragment requires its parent to
 * implement them before it can attach.
 */
class ProfileAvatar3DPreviewFragment: BaseProfileFragment(), AndroidFragmentApplication.Callbacks {

    companion object {
        private val TAG = ProfileAvatar3DPreviewFragment::class.java.canonicalName
        fun getLogTag() = TAG
    }

    private val screenPath = "profile/profile-avatar-selection/index"
    /**
     * This is read once when the fragment is constructed and may be null, which is why
     * setupAccessibility uses safe calls.
     */
    private val config = Components.get(Config::class.java)
    private var isInAvatarCreator = false

    private var avatarCreatorViewModel: AvatarCreatorViewModel? = null

    private lateinit var binding: FragmentProfileAvatar3dPreviewBinding

    override fun getPageRoute() = screenPath
    /**
     * Fills the template with the translated next-button label, so a label "Next" yields "Button:
     * Next". It returns null when there is no translator or no translation.
     */
    override fun getPageFindingMethod(): String? {
        val buttonText = translator?.get("PROFILE_NAME_BUTTON_NEXT")
        return if (buttonText != null) {
            "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace(
                "<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>",
                buttonText
            )
        } else {
            null
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        viewModel?.setPendingAvatarId(TAG)
        activity?.apply {
            // Scoping the view model to the activity gives every fragment in the same activity one
            // shared AvatarCreatorViewModel instance.
            avatarCreatorViewModel = ViewModelProvider(this)[AvatarCreatorViewModel::class.java]
            DeviceUtils.hideKeyboard(this)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentProfileAvatar3dPreviewBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Tying the callback to viewLifecycleOwner removes it when the view is destroyed, so
        // callbacks do not pile up when the view is recreated. While it is enabled, it takes every
        // back press away from default handling.
        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            handleBackPress(this)
        }
        startLibGdxFragment()
        setupCloseButton()
        observeAvatarData()
        observeCreateProfileState()
        setupAccessibility()
    }

    private fun setupCloseButton() {
        binding.ivAvatar3dClose.setOnClickListener {
            // Going through the dispatcher lets the close icon and the system back button share
            // handleBackPress.
            activity?.onBackPressedDispatcher?.onBackPressed()
        }
    }

    private fun startLibGdxFragment() {
        // The tag lookup stops a second LibGDX fragment from being added after recreation, because
        // the child fragment manager restores children that already exist.
        if (childFragmentManager.findFragmentByTag(LibGDXProfileAvatarCreatorFragment::class.java.canonicalName) == null) {
            LibGDXProfileAvatarCreatorFragment().also { fragment ->
                childFragmentManager.beginTransaction()
                    .add(R.id.lib_gdx_frame_layout, fragment, LibGDXProfileAvatarCreatorFragment::class.java.canonicalName)
                    .commit()
            }
        }
        Log.d(TAG, "${TAG} startLibGDXFragment()")
    }

    private fun observeAvatarData() {
        // Observing with the view lifecycle lets an observer from a destroyed view stop by itself.
        avatarCreatorViewModel?.refreshEvent?.observe(viewLifecycleOwner, ::onAvatarCreatorLoaded)
    }

    private fun observeCreateProfileState() {
        viewModel?.toggolinoConfig?.observe(viewLifecycleOwner, ::onToggleChanged)
    }

    private fun onToggleChanged(isToggolino: Boolean?) {
        // A null value counts as false, so the dark theme applies until the config reports true.
        applyTheme(isLightTheme = isToggolino == true)
    }

    private fun applyTheme(isLightTheme: Boolean) {
        if (isLightTheme) {
            applyLightTheme()
        } else {
            applyDarkTheme()
        }
    }

    private fun applyDarkTheme() {
        // Without a context, only the background colour is skipped; the icons still switch.
        context?.let { context ->
            binding.createProfile.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.dark_theme_background_color
                )
            )
        }
        binding.ivAvatar3d.setImageResource(R.drawable.avatar_3d_dark_theme)
        binding.ivAvatar3dClose.setImageResource(R.drawable.avatar_3d_close_dark_theme)
        binding.ivAvatar3dResetPositionToCenter.setImageResource(R.drawable.avatar_3d_reset_position_to_center_dark_theme)
        binding.ivAvatar3dInfo.setImageResource(R.drawable.avatar_3d_info_dark_theme)
    }

    private fun applyLightTheme() {
        context?.let { context ->
            binding.createProfile.setBackgroundColor(
                ContextCompat.getColor(
                    context,
                    R.color.light_theme_background_color
                )
            )
        }
        binding.ivAvatar3d.setImageResource(R.drawable.avatar_3d_light_theme)
        binding.ivAvatar3dClose.setImageResource(R.drawable.avatar_3d_close_light_theme)
        binding.ivAvatar3dResetPositionToCenter.setImageResource(R.drawable.avatar_3d_reset_position_to_center_light_theme)
        binding.ivAvatar3dInfo.setImageResource(R.drawable.avatar_3d_info_light_theme)
    }
    /**
     * The enabled callback has replaced default back handling, so this method pops the navigation
     * stack itself. When isInAvatarCreator is set, it finishes the whole profile activity instead.
     */
    private fun handleBackPress(callback: OnBackPressedCallback) {
        if (isInAvatarCreator) {
            finishProfileActivity()
        } else {
            navController?.popBackStack()
        }
    }
    /**
     * The Unit payload carries no data; the event only signals that the creator is ready. The
     * reset icon gets its listener only here, so it does nothing before that.
     */
    private fun onAvatarCreatorLoaded(isLoaded: Unit) {
        // This uses a safe call because the binding exposes cvLibGdxFrameLayout as nullable.
        binding.cvLibGdxFrameLayout?.show()
        binding.libGdxFrameLayout.show()
        binding.ivAvatar3dResetPositionToCenter.setOnClickListener {
            Log.d(TAG, "calling avatarCreatorViewModel.resetRotation()")
            avatarCreatorViewModel?.emitReset()

        }
    }

    /**
     * The LibGDX side may ask its host to exit, and this host ignores the request.
     */
    override fun exit() {}

    private fun setupAccessibility() {
        // The purely decorative 3D and info images are hidden from screen readers.
        binding.ivAvatar3d.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO
        binding.ivAvatar3dInfo.importantForAccessibility =
            View.IMPORTANT_FOR_ACCESSIBILITY_NO

        // Each labelled control takes its text from the accessibility config, which may be null
        // when Config or its accessibility section is absent.
        with(AccessibilityTextProvider) {
            applyAccessibilityText(binding.ivAvatar3dClose, config?.accessibilityConfig?.closeButton)
            applyAccessibilityText(binding.libGdxFrameLayout, config?.accessibilityConfig?.avatarPreview)
            applyAccessibilityText(binding.ivAvatar3dResetPositionToCenter, config?.accessibilityConfig?.avatarResetRotationButton)
        }
    }

}
