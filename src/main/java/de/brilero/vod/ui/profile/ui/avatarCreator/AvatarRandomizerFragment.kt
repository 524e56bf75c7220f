package de.brilero.vod.ui.profile.ui.avatarCreator

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.lifecycle.ViewModelProvider
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import de.brilero.de.data3ready.vod.model.profile.createCustomProfileAvatar
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarScreenshotData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.AvatarRandomizerFragmentBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.profile.ui.BaseProfileFragment
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

/**
 * Avatar randomizer screen, opened from the randomizer tile of the avatar overview. Each
 * randomize asks the backend for a random set of layers and shows it in the embedded libGDX
 * renderer. "Done" keeps the avatar as a new custom avatar (with its screenshot) and returns to the
 * overview, "edit" opens the avatar creator with the randomized layers.
 */
internal class AvatarRandomizerFragment : BaseProfileFragment(), AndroidFragmentApplication.Callbacks {

    companion object {
        private val TAG = AvatarRandomizerFragment::class.java.simpleName
    }

    private lateinit var binding: AvatarRandomizerFragmentBinding
    private lateinit var avatarCreatorViewModel: AvatarCreatorViewModel

    /**
     * The layers shown at the moment; empty until the first randomize has answered.
     */
    private var randomizedLayers: List<AvatarLayer> = emptyList()

    private val disposables = CompositeDisposable()

    override fun getPageRoute() = "profile/profile-avatar-randomizer/index"

    override fun getPageFindingMethod(): String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            avatarCreatorViewModel = ViewModelProvider(it)[AvatarCreatorViewModel::class.java]
        }
        // Layers of an earlier visit are not shown again.
        viewModel?.clearRandomizedAvatars()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = AvatarRandomizerFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        activity?.onBackPressedDispatcher?.addCallback(viewLifecycleOwner) {
            analyticsLogHandler?.pageFindingMethod = "Button: Zur\u00fcck"
            navController?.popBackStack()
        }
        startLibGdxFragment()
        setupButtons()
        showIntroduction(true)
        viewModel?.getAvatarLayers()?.observe(viewLifecycleOwner, ::onRandomizedLayers)
    }

    override fun onDestroy() {
        super.onDestroy()
        disposables.clear()
    }

    /**
     * Required by AndroidFragmentApplication.Callbacks. A libGDX exit request has no effect here.
     */
    override fun exit() {}

    private fun startLibGdxFragment() {
        // Layers shown by an earlier creator screen are dropped before the renderer starts.
        avatarCreatorViewModel.clearAllLayers()
        if (childFragmentManager.findFragmentByTag(LibGDXProfileAvatarCreatorFragment::class.java.canonicalName) != null) return
        childFragmentManager.beginTransaction()
            .add(
                R.id.lib_gdx_frame_layout,
                LibGDXProfileAvatarCreatorFragment(),
                LibGDXProfileAvatarCreatorFragment::class.java.canonicalName
            )
            .commit()
    }

    private fun removeLibGdxFragment() {
        childFragmentManager.findFragmentByTag(LibGDXProfileAvatarCreatorFragment::class.java.canonicalName)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    private fun setupButtons() {
        binding.actionRandomizeButtonLayout.setOnClickListener { randomize() }
        binding.againLayout.setOnClickListener { randomize() }
        binding.editLayout.setOnClickListener { openAvatarCreator() }
        binding.doneLayout.setOnClickListener { saveRandomizedAvatar() }
        binding.ivBack.setOnClickListener {
            analyticsLogHandler?.pageFindingMethod = "Button: Zur\u00fcck"
            navController?.popBackStack()
        }
        binding.ivAvatar3dClose.setOnClickListener {
            navController?.popBackStack()
        }
    }

    private fun randomize() {
        Log.d(TAG, "randomize()")
        viewModel?.loadRandomizedAvatars()
    }

    /**
     * Before the first answer the introduction (instructions and the randomize button) is shown;
     * afterwards the menu with again, edit and done.
     */
    private fun showIntroduction(show: Boolean) {
        if (show) {
            binding.introductoryViewsConstraintLayout.show()
            binding.avatarRandomizerBottomMenuCl.hide()
        } else {
            binding.introductoryViewsConstraintLayout.hide()
            binding.avatarRandomizerBottomMenuCl.show()
        }
    }

    private fun onRandomizedLayers(layers: List<AvatarLayer>?) {
        if (layers.isNullOrEmpty()) return
        randomizedLayers = layers
        showIntroduction(false)
        // A new random set replaces every layer of the previous one.
        avatarCreatorViewModel.clearAllLayers()
        avatarCreatorViewModel.addLayersWithDefaults(layers)
    }

    private fun openAvatarCreator() {
        if (randomizedLayers.isEmpty()) return
        // The creator hosts its own renderer; this one is added again when the screen comes back.
        removeLibGdxFragment()
        viewModel?.openAvatarCreatorFromRandomizer(
            ProfileAvatarDisplayModelImpl.Custom(randomizedLayers.createCustomProfileAvatar())
        )
    }

    /**
     * The screenshot observer is registered before emitConfirm so the screenshot that answers the
     * confirm is received.
     */
    private fun saveRandomizedAvatar() {
        if (randomizedLayers.isEmpty()) return
        analyticsLogHandler?.pageFindingMethod = "Button: Fertig"
        avatarCreatorViewModel.screenshotEvent.observe(viewLifecycleOwner, ::onScreenshotReady)
        avatarCreatorViewModel.emitConfirm()
    }

    private fun onScreenshotReady(screenshotData: AvatarScreenshotData) {
        viewModel?.createCustomAvatar(screenshotData)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(
                { navController?.popBackStack(R.id.avatarOverviewFragment, false) },
                { error ->
                    Log.e(TAG, "Failed to create custom avatar: ${error.message}")
                    navController?.popBackStack(R.id.avatarOverviewFragment, false)
                }
            )
            ?.let { disposables.add(it) }
    }
}
