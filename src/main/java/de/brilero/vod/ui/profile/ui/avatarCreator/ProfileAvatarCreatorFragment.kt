/*
 * Drives the avatar editor screen, where three chained lists (body-part category, subcategory,
 * asset) pick layers, a libGDX child fragment renders the avatar, and two sliders move the
 * selected eye or mouth texture. Layer data arrives through the profile view model's layers
 * LiveData and is turned into an AvatarCreatorDisplayModel that fills the adapters. Every pick is
 * recorded both in the local selectionMap and in the activity-scoped AvatarCreatorViewModel.
 * Saving asks the shared view model for a screenshot through emitConfirm, then either creates a
 * custom avatar (randomizer path) or updates the profile avatar; in the edit flow it hands the new
 * avatar URL back to the calling activity as a result Intent. Start arguments are read in onCreate
 * before layers load, and the adapters built in onCreateView exist before the layers observer is
 * attached.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import android.app.Activity
import android.content.Intent
import android.content.res.ColorStateList
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.google.android.material.slider.Slider
import de.brilero.de.data3ready.room.BrileroProfileManager
import de.brilero.de.data3ready.vod.model.profile.AvatarLayerMetadataImpl
import de.brilero.de.data3ready.vod.model.profile.AvatarScreenshotDataImpl
import de.brilero.de.data3ready.vod.model.profile.createLayerImpl
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarScreenshotData
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.logger.oblanor.OblanorHandler
import de.brilero.vod.ui.R
import de.brilero.vod.ui.avatar.AvatarCreatorPrefixBuilderImpl
import de.brilero.vod.ui.databinding.FragmentProfileAvatarCreatorBinding
import de.brilero.vod.ui.extension.hide
import de.brilero.vod.ui.extension.show
import de.brilero.vod.ui.generic.adapter.BodyPartLayersAdapter
import de.brilero.vod.ui.generic.adapter.LayerAssetObjectAdapter
import de.brilero.vod.ui.generic.adapter.LayerSubCategoryAdapter
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.profile.ui.BaseProfileFragment
import de.brilero.vod.ui.profile.ui.CreateProfileStartFlow
import de.brilero.vod.ui.profile.ui.displayModel.ProfileAvatarDisplayModelImpl
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers
import org.json.JSONObject

/**
 * Profile Avatar Creator Screen for setting / updating profile avatar
 */
internal class ProfileAvatarCreatorFragment : BaseProfileFragment(), AndroidFragmentApplication.Callbacks {

    /**
     * Set in onCreateView; as a lateinit, any access before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var binding: FragmentProfileAvatarCreatorBinding
    /**
     * Obtained from the activity's ViewModelProvider, so its selections live as long as the
     * activity and onDestroy resets them; it stays uninitialized if activity is null in onCreate.
     */
    private lateinit var avatarCreatorViewModel: AvatarCreatorViewModel
    /**
     * Null until the first layers emission reaches rebuildDisplayModel; the deselection and lookup
     * helpers use safe calls on it and do nothing before then.
     */
    private var avatarCreatorDisplayModel: AvatarCreatorDisplayModel? = null
    /**
     * All three adapters are built in setupRecyclerViews; setPreschool checks isInitialized before
     * touching any of them.
     */
    private lateinit var bodyPartLayersAdapter: BodyPartLayersAdapter
    private lateinit var layerSubCategoryAdapter: LayerSubCategoryAdapter
    private lateinit var layerAssetObjectAdapter: LayerAssetObjectAdapter

    /**
     * Set only by readStartArguments for the game edit-avatar start flow; it makes back, save and
     * error paths finish the hosting activity instead of popping the navigation back stack.
     */
    private var isEditFlow = false
    /**
     * Only read in the edit flow, where it makes onAvatarSaved call updateProfile first and take
     * the profile id from its callback.
     */
    private var isSharedAvatar = false
    /**
     * Read when the adapters are constructed and later pushed into them by setPreschool; true
     * selects the light theme, false the dark one.
     */
    private var isPreschool = false

    override fun getPageRoute(): String = "profile/profile-avatar-editor/index"
    /**
     * Returns null when there is no translator or no translation; otherwise it fills the
     * placeholder with the translated label, e.g. a label "Next" gives "Button: Next".
     */
    override fun getPageFindingMethod(): String? =
        translator?.get("PROFILE_NAME_BUTTON_NEXT")?.let {
            "Button: <CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>".replace(
                "<CONTENT_FINDING_METHOD_BUTTON_TEMPLATE_REPLACEABLE>",
                it
            )
        }

    /**
     * Remembers the asset picked for each (category, subcategory) pair so that reopening a
     * subcategory scrolls to it. Keys are display-model instances, so lookups match only through
     * their equals; removeSelectionEntries keeps exclusive groups down to one entry.
     */
    private val selectionMap = mutableMapOf<Pair<
            BodyPartCategoryLayerDisplayModel,
            LayerSubCategoryDisplayModel
            >, AvatarLayerDisplayModel>()

    /**
     * Holds every Rx subscription started here; it is cleared in onDestroy rather than
     * onDestroyView, so requests keep running while the fragment instance lives.
     */
    private val disposables = CompositeDisposable()

    /**
     * Read only through safe calls below, so a null Config passes null texts to the accessibility
     * helper.
     */
    private val config = Components.get(Config::class.java)

    /**
     * readStartArguments must run before loadLayersFromStorage so the selected avatar, the randomizer
     * flag and the edit flow are set when the data arrives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            // Activity scope: every fragment of the same activity receives this same
            // AvatarCreatorViewModel instance.
            avatarCreatorViewModel = ViewModelProvider(it).get(AvatarCreatorViewModel::class.java)
            DeviceUtils.hideKeyboard(it)
        }
        readStartArguments()
        viewModel?.loadLayersFromStorage()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        binding = FragmentProfileAvatarCreatorBinding.inflate(inflater, container, false)
        // Adapters must exist before observeProfileAvatar subscribes, because
        // applyProfileAvatarLayers writes into all three of them.
        setupRecyclerViews()
        observeProfileAvatar()

        return binding.root
    }

    /**
     * Resetting the shared view model here, not in onDestroyView, keeps its category, subcategory
     * and layer choices across view recreation while this fragment instance lives.
     */
    override fun onDestroy() {
        super.onDestroy()
        avatarCreatorViewModel.reset()
        disposables.clear()
    }

    /**
     * Re-shows or hides the sliders for the currently selected asset without writing their values
     * (shouldUpdateValue false), so slider positions from before the pause are kept.
     */
    override fun onResume() {
        super.onResume()
        layerAssetObjectAdapter.selectedLayer?.run {
            updateSliders(listOf(this), false)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Runs in onViewCreated because the callback is bound to viewLifecycleOwner, which exists
        // only once the view does.
        setupSystemBackPress()
        // Adds the libGDX renderer child once and waits for its refresh event before enabling the
        // controls; see onPreviewReady.
        setupLibgdxFlow()
        setupSaveButton()
        setupPreviewButton()
        setupSliders()
        setupBackButton()
        observeSaveState()
        applyAccessibilityLabels()
    }

    override fun exit() {
        // We don't use this, is coming from libgdx.
    }

    /**
     * Each view gets its label from the accessibility config; only the save button passes the
     * translated ready label as an extra fallback text.
     */
    private fun applyAccessibilityLabels() {
        binding.apply {
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(ivAvatarCreatorBack, config?.accessibilityConfig?.backButton)
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                btnAvatarCreatorSave,
                config?.accessibilityConfig?.avatarCreatorSaveButton,
                translator?.get("AVATAR_SCREEN_READY_BUTTON")
            )
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                ivAvatarPreviewWithFullRotationalControl,
                config?.accessibilityConfig?.openAvatarPreviewButton,
            )
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                libGdxFrameLayoutContainer,
                config?.accessibilityConfig?.avatarPreview,
            )
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                libGdxFrameLayout,
                config?.accessibilityConfig?.avatarPreview,
            )
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                clSeekBarUpDown,
                config?.accessibilityConfig?.avatarCreatorSliderUpDown,
            )
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                clSliderLeftRight,
                config?.accessibilityConfig?.avatarCreatorSliderLeftRight,
            )
            AccessibilityTextProvider.applyAccessibilityTextWithFallback(
                ivAvatar3dResetPositionToCenter,
                config?.accessibilityConfig?.avatarResetRotationButton
            )
        }
    }

    /**
     * Wires the three lists so a pick flows downward: the category listener fills the subcategory
     * list, the subcategory listener fills the asset list, and the asset listener records the
     * choice. The adapters receive isPreschool as it is at this point, and setPreschool updates
     * them when the toggle LiveData fires.
     */
    private fun setupRecyclerViews() {
        binding.let {
            val bodyPartCategoryRecyclerView = it.rvBodyPartCategoryLayers
            val layerSubCategoryRecyclerView = it.rvLayerSubCategory
            val layerAssetObjectRecyclerView = it.rvLayerAssetObject
            bodyPartLayersAdapter = BodyPartLayersAdapter(isPreschool).apply {
                setOnCategoryLayerSelectedListener { model ->
                    onCategorySelected(
                        layerSubCategoryRecyclerView,
                        layerAssetObjectRecyclerView,
                        model
                    )
                }
            }

            bodyPartCategoryRecyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            bodyPartCategoryRecyclerView.adapter = bodyPartLayersAdapter

            layerSubCategoryAdapter = LayerSubCategoryAdapter(translator, isPreschool).apply {
                setSelectionListener { model ->
                    onSubCategorySelected(
                        layerSubCategoryRecyclerView,
                        layerAssetObjectRecyclerView,
                        model
                    )
                }
            }

            layerSubCategoryRecyclerView.layoutManager = LinearLayoutManager(
                context,
                LinearLayoutManager.HORIZONTAL,
                false
            )
            layerSubCategoryRecyclerView.adapter = layerSubCategoryAdapter

            layerAssetObjectAdapter = LayerAssetObjectAdapter(translator, isPreschool).apply {
                setSelectionListener { avatarLayer ->
                    onAssetSelected(
                        layerAssetObjectRecyclerView,
                        avatarLayer
                    )
                }
            }

            // Grid or horizontal row depending on flow, orientation and device; see
            // createLayoutManager.
            layerAssetObjectRecyclerView.layoutManager = createLayoutManager()

            layerAssetObjectRecyclerView.adapter = layerAssetObjectAdapter
        }
    }

    /**
     * Returns a 4-column grid in two cases: the game select-avatar flow with avatarOrientation 0,
     * or any tablet; otherwise a horizontal single row. GridLayoutManager extends
     * LinearLayoutManager, so both fit the return type.
     */
    private fun createLayoutManager(): LinearLayoutManager {
        if (this.viewModel?.startFlow == CreateProfileStartFlow.GAME_SELECT_AVATAR_FLOW.value) {
            if (viewModel?.avatarOrientation == 0) {
                return GridLayoutManager(this.context, 4)
            }
        }

        // Guards requireContext, which throws when the fragment is not attached; a detached
        // fragment falls through to the horizontal layout.
        if (isAdded && context != null) {
            if (DeviceUtils.isTablet(requireContext())) {
                return GridLayoutManager(this.context, 4)
            }
        }

        return LinearLayoutManager(
            context,
            LinearLayoutManager.HORIZONTAL,
            false
        )
    }

    /**
     * Material Slider change listeners also fire for programmatic value changes, so a value
     * written by updateSliders is passed to moveLayerX/moveLayerY as well.
     */
    private fun setupSliders() {
        binding.apply {
            sliderUpDown.addOnChangeListener { slider, value, fromUser ->
                onSliderUpDownChanged(slider, value, fromUser)
            }
            sliderLeftRight.addOnChangeListener { slider, value, fromUser ->
                onSliderLeftRightChanged(slider, value, fromUser)
            }
        }
    }

    /**
     * The analytics value set here is checked by the system-back callback, which leaves it in
     * place instead of overwriting it with "Back Button".
     */
    private fun setupBackButton() {
        binding.ivAvatarCreatorBack.setOnClickListener {
            analyticsLogHandler?.pageFindingMethod = "Button: Zurück"
            if (isEditFlow) {
                finishProfileActivity()
            } else {
                navController?.popBackStack()
            }
        }
    }

    private fun setupSaveButton() {
        binding.btnAvatarCreatorSave.apply {
            text = translator?.get("AVATAR_SCREEN_READY_BUTTON")
        }
        binding.btnAvatarCreatorSave.setOnClickListener {
            saveAvatarLayers()
        }
    }

    /**
     * Folds the texture offsets into the selections first so the saved layers carry the slider
     * positions. The randomizer path (getIsConfirmed true, from the fromRandomizer argument)
     * stores the layers and waits for a screenshot to create a custom avatar; the other path
     * copies the selected avatar with the new layers and goes through onProfileAvatarSelected.
     */
    private fun saveAvatarLayers() {
        // Has to run before layerSelections is read on the next line, or the saved layers would
        // lack the updated x and y.
        applyTextureDetails()
        val selectedLayers =
            avatarCreatorViewModel.layerSelections.values.toList()

        analyticsLogHandler?.pageFindingMethod = "Button: Fertig"

        if (viewModel?.getIsConfirmed() == true) {
            viewModel?.setRandomizedAvatarLayers(selectedLayers)
            Log.d(logTag, "Saving randomizer layers after EDIT")
            requestScreenshot()
        } else {
            onProfileAvatarSelected(
                viewModel?.selectedAvatar
                    ?.copyWithDifferentLayers(selectedLayers)
            )
        }
    }

    /**
     * For each texture-detail entry, finds the first layer selection whose key type is among the
     * detail's types and replaces it with a copy carrying the detail's x and y, keeping the old z
     * (0 when metadata is missing) and background colour. Example: a detail at x=12, y=-3 matched
     * to a selection with z 2.0 yields metadata (12.0, -3.0, 2.0, colour). Selections with no
     * matching detail stay as they are.
     */
    private fun applyTextureDetails() {
        avatarCreatorViewModel.textureDetails?.let { textureDetails ->
            textureDetails.entries.map { textureDetail ->
                val layerSelectionMatchingSubCategoryOfTextureDetail =
                    avatarCreatorViewModel.layerSelections.entries.firstOrNull {
                        textureDetail.key.types.contains(it.key.type)
                    }

                layerSelectionMatchingSubCategoryOfTextureDetail?.let {
                    val avatarLayer = it.value
                    val avatarLayerWithUpdatedCoordinates =
                        avatarLayer.createLayerImpl()
                            .copyWithDifferentMetadata(
                                AvatarLayerMetadataImpl(
                                    textureDetail.value.x.toFloat(),
                                    textureDetail.value.y.toFloat(),
                                    avatarLayer.metadata?.z ?: 0.0f,
                                    avatarLayer.metadata?.backgroundColor,
                                ),
                            )
                    // Writes under the same key, so the number of selections does not change.
                    avatarCreatorViewModel.layerSelections[it.key] = avatarLayerWithUpdatedCoordinates
                }
            }
        }
    }

    /**
     * Removing earlier observers first means only this handler runs for the next screenshot, not a
     * handler left by onProfileAvatarSelected or by an earlier tap; emitConfirm then asks for the
     * screenshot.
     */
    private fun requestScreenshot() {
        avatarCreatorViewModel.screenshotEvent.removeObservers(viewLifecycleOwner)
        avatarCreatorViewModel.screenshotEvent.observe(viewLifecycleOwner, ::onScreenshotReady)
        avatarCreatorViewModel.emitConfirm()
    }

    /**
     * Runs the create request on the IO scheduler and delivers the result on the main thread,
     * because both callbacks touch navigation.
     */
    private fun onScreenshotReady(screenshotData: AvatarScreenshotData) {
        viewModel?.createCustomAvatar(screenshotData)
            ?.subscribeOn(Schedulers.io())
            ?.observeOn(AndroidSchedulers.mainThread())
            ?.subscribe(::onAvatarCreateDone, ::onAvatarCreateError)
            ?.let { disposables.add(it) }
    }

    /**
     * Logs the final layer combination built from layerSelections, then pops back to the avatar
     * overview while keeping it on the stack (inclusive false).
     */
    private fun onAvatarCreateDone() {
        viewModel?.setAvatarChanged(true)

        analyticsLogHandler?.logEditAvatarFromAvatarCreator(
            AvatarCreatorPrefixBuilderImpl()
                .addLayers(avatarCreatorViewModel.layerSelections.values.toList())
                .build()
        )

        sendOblanorSaved()

        navController?.popBackStack(R.id.avatarOverviewFragment, false)
    }

    /**
     * On failure only the message is logged and the user is still returned to the avatar overview.
     */
    private fun onAvatarCreateError(error: Throwable) {
        Log.e(logTag, "Failed to create custom avatar: ${error.message}")
        navController?.popBackStack(R.id.avatarOverviewFragment, false)
    }

    private fun setupPreviewButton() {
        // Removes the libGDX child before navigating to the 3D preview; addLibGdxFragment adds a
        // new one when onViewCreated runs again, because it skips only when the tag is still
        // present.
        binding.ivAvatarPreviewWithFullRotationalControl.setOnClickListener {
            removeLibGdxFragment()
            viewModel?.navigateToAvatar3DPreview()
        }
    }

    private fun sendOblanorSaved() {
        // Does nothing when no OblanorHandler component is registered.
        Components.get(OblanorHandler::class.java)?.sendAvatarEditorSaved(getOblanor())
    }

    /**
     * Bound to viewLifecycleOwner, so the callback is removed together with the view; its
     * navigation mirrors the on-screen back button.
     */
    private fun setupSystemBackPress() {
        activity?.run {
            onBackPressedDispatcher.addCallback(
                viewLifecycleOwner,
            ) {
                // Keeps "Button: Zurück" when the on-screen back button already set it.
                if (analyticsLogHandler?.pageFindingMethod != "Button: Zurück") {
                    analyticsLogHandler?.pageFindingMethod = "Back Button"
                }

                if (isEditFlow) {
                    finishProfileActivity()
                } else {
                    navController?.popBackStack()
                }
            }
        }
    }

    /**
     * Last step of the edit flow: requests avatar URLs for a one-item id list and hands the JSON
     * to showSuccessResult, or the error to showFetchError. A null or empty id ends the activity
     * with an error result straight away.
     */
    private fun fetchProfileAvatarUrl(profileId: String?) {
        if (profileId.isNullOrEmpty()) {
            finishWithError("profileId isNullOrEmpty")
            return
        }

        val profileManager =
            Components.get(BrileroProfileManager::class.java)

        profileManager
            ?.getAvatarUrls(mutableListOf(profileId))
            ?.let { avatarUrls ->
                avatarUrls.subscribe({ json ->
                    showSuccessResult(profileId, json)
                }, { error ->
                    showFetchError(profileId, error)
                }).also { disposables.add(it) }
            }
    }

    /**
     * Expects a JSON object keyed by profile id; getString throws JSONException when the key is
     * missing. Example: id "p1" with JSON {"p1":"u"} puts "u" into extra_message.
     */
    private fun showSuccessResult(profileId: String, json: String) {
        val avatarUrl = JSONObject(json).getString(profileId)

        Intent()
            .putExtra("extra_status", "SUCCESS")
            .putExtra("extra_message", avatarUrl)
            .also {
                // Success and error both use RESULT_OK; callers tell them apart by the
                // extra_status value.
                activity?.setResult(Activity.RESULT_OK, it)
            }

        finishProfileActivity()
    }

    private fun showFetchError(profileId: String, e: Throwable) {
        finishWithError(e.message ?: "Error getAvatarUrls($profileId)")
    }

    /**
     * Reports failure through the extra_status "ERROR" and the message extra, then finishes the
     * activity.
     */
    private fun finishWithError(message: String) {
        Intent()
            .putExtra("extra_status", "ERROR")
            .putExtra("extra_message", message)
            .also {
                activity?.setResult(Activity.RESULT_OK, it)
            }

        finishProfileActivity()
    }

    private fun setupLibgdxFlow() {
        addLibGdxFragment()
        observeEditorReady()
    }

    /**
     * Each emission rebuilds the display model and all three adapters through
     * applyProfileAvatarLayers.
     */
    private fun observeProfileAvatar() {
        viewModel?.getLayersLive()?.observe(viewLifecycleOwner, ::applyProfileAvatarLayers)
    }

    /**
     * Compares the new layers with avatarLayers, which applyProfileAvatarLayers seeds with the
     * starting layers. When they differ, a screenshot is requested and saving waits for it; when
     * they match, the save gets empty screenshot strings. A null model gives null layers and so
     * counts as edited.
     */
    private fun onProfileAvatarSelected(updatedSelectedProfileAvatarDisplayModelImpl: ProfileAvatarDisplayModelImpl?) {
        val isAvatarEdited =
            updatedSelectedProfileAvatarDisplayModelImpl?.layers != avatarCreatorViewModel.avatarLayers

        if (isAvatarEdited) {
            avatarCreatorViewModel.screenshotEvent.removeObservers(viewLifecycleOwner)
            avatarCreatorViewModel.screenshotEvent.observe(viewLifecycleOwner) { avatarScreenshotData ->
                saveWithScreenshot(updatedSelectedProfileAvatarDisplayModelImpl, avatarScreenshotData)
            }
            // The screenshot reply arrives through screenshotEvent and continues in
            // saveWithScreenshot.
            avatarCreatorViewModel.emitConfirm()
        } else {
            sendOblanorSaved()

            // Empty strings make saveProfileAvatar skip the update and just leave the screen.
            saveProfileAvatar(
                updatedSelectedProfileAvatarDisplayModelImpl,
                AvatarScreenshotDataImpl("", "")
            )
        }
    }

    private fun saveWithScreenshot(
        updatedSelectedProfileAvatarDisplayModelImpl: ProfileAvatarDisplayModelImpl?,
        avatarScreenshotData: AvatarScreenshotData,
    ) {
        sendOblanorSaved()

        saveProfileAvatar(
            updatedSelectedProfileAvatarDisplayModelImpl,
            avatarScreenshotData
        )
    }

    /**
     * Needs both base64 strings to be non-empty; if either is empty, no update request is made and
     * the screen is left, by finishing the activity in the edit flow or by popping otherwise.
     */
    private fun saveProfileAvatar(
        updatedSelectedProfileAvatarDisplayModelImpl: ProfileAvatarDisplayModelImpl?,
        avatarScreenshotData: AvatarScreenshotData
    ) {
        if (avatarScreenshotData.previewBase64.isEmpty() || avatarScreenshotData.mergedLayersBase64.isEmpty()) {
            if (isEditFlow) {
                finishProfileActivity()
            } else {
                navController?.popBackStack()
            }
            Log.i(logTag, "Profile avatar base64 image / merged layers is empty, update was not executed")
            return
        }

        // avatarCreatorViewModel.avatarLayers holds the layers the editor started from, passed
        // alongside the updated model.
        viewModel?.updateProfileAvatar(
            updatedSelectedProfileAvatarDisplayModelImpl,
            avatarCreatorViewModel.avatarLayers,
            avatarScreenshotData
        )?.subscribe(::onAvatarSaved, ::onAvatarSaveError)?.let { disposables.add(it) }
    }

    /**
     * In the edit flow the activity finishes only after fetchProfileAvatarUrl reports. Shared
     * avatars first call updateProfile, whose success callback supplies the profile id; other
     * avatars take the current profile's id. Outside the edit flow it just pops the back stack.
     */
    private fun onAvatarSaved() {
        viewModel?.setAvatarChanged(true)
        analyticsLogHandler?.logEditAvatarFromAvatarCreator(
            AvatarCreatorPrefixBuilderImpl()
                .addLayers(avatarCreatorViewModel.layerSelections.values.toList())
                .build()
        )
        var profileId: String? = null
        if (isEditFlow) {
            if (isSharedAvatar) {
                viewModel?.updateProfile(
                    {
                        fetchProfileAvatarUrl(it)
                    },
                    {
                        showProfileUpdateError(it)
                    },
                )
            } else {
                profileId = viewModel?.brileroProfileManager?.currentProfile?.profileId
                fetchProfileAvatarUrl(profileId)
            }
        } else {
            navController?.popBackStack()
        }
        Log.d(logTag, "Profile avatar updated successfully")
    }

    private fun showProfileUpdateError(errorMessage: String?) {
        finishWithError(errorMessage ?: "Error updating profile avatar")
    }

    /**
     * Outside the edit flow the error is only logged and the user is sent back without a result.
     */
    private fun onAvatarSaveError(error: Throwable) {
        if (isEditFlow) {
            finishWithError(error.message ?: "Error updating profile avatar")
        } else {
            navController?.popBackStack()
        }
        Log.e(logTag, "Error updating profile avatar: ${error.message}", error)
    }

    /**
     * Order matters: exclusive skin or background groups are cleared first, then the asset is
     * marked selected and stored in the view model and selectionMap, the sliders are updated, and
     * finally other assets of the same subcategory are deselected. Example: picking a SKIN_FUR
     * asset deselects every SKIN_COLOUR and SKIN_MATERIAL layer.
     */
    private fun onAssetSelected(
        layerAssetObjectRecyclerView: RecyclerView,
        avatarLayerDM: AvatarLayerDisplayModel,
    ) {
        if (avatarLayerDM.avatarLayer.category == BodyPartCategoryLayer.SKIN.typeName) {
            selectSkinSubCategory(avatarLayerDM.avatarLayer.type)
        } else if (avatarLayerDM.avatarLayer.category == BodyPartCategoryLayer.BACKGROUND.typeName) {
            selectBackgroundSubCategory(avatarLayerDM.avatarLayer.type)
        }
        layerAssetObjectAdapter.refreshSelection(
            layerAssetObjectRecyclerView,
            avatarLayerDM
        )
        // Marked selected before updateSliders, whose shouldShowLayerSlider looks for the selected
        // item in the list it gets.
        avatarLayerDM.isSelected = true
        avatarCreatorViewModel.avatarLayer = avatarLayerDM

        val selectedCategory = bodyPartLayersAdapter.selectedItem
        val selectedSubCategory = layerSubCategoryAdapter.findSelectedModel()
        // Both are null before any category or subcategory is chosen; selectionMap is then left
        // unchanged.
        if (selectedCategory != null && selectedSubCategory != null) {
            // Runs before the insert so that exclusive siblings lose their entry and their
            // selected flag.
            removeSelectionEntries(selectedCategory, selectedSubCategory)
            selectionMap[Pair(selectedCategory, selectedSubCategory)] = avatarLayerDM
            Log.d(
                logTag,
                "insert selectionMap[Pair(${selectedCategory.category.typeName}, ${selectedSubCategory.subcategory.type})] = ${avatarLayerDM.avatarLayer.category}, imageUrl = ${avatarLayerDM.avatarLayer.imageUrl}"
            )
        }
        avatarCreatorViewModel.addLayer(avatarLayerDM.avatarLayer)

        updateSliders(listOf(avatarLayerDM))

        // Makes the subcategory single-choice by clearing the flag on every other id in it.
        deselectOthers(avatarLayerDM.avatarLayer)
    }

    /**
     * For SKIN and BACKGROUND, every entry of that category is removed, so only one subcategory
     * keeps a pick. For BODY, only the mirror subcategory's entry goes: dress and shirts exclude
     * each other, as do suit and jacket; other BODY subcategories map to null and match no entry.
     * Example: with (BODY, BODY_DRESS) stored, picking a shirt removes the dress entry and clears
     * its selected flag.
     */
    private fun removeSelectionEntries(
        selectedCategory: BodyPartCategoryLayerDisplayModel,
        selectedSubCategory: LayerSubCategoryDisplayModel,
    ) {
        val entriesToDelete = mutableListOf<Pair<
                BodyPartCategoryLayerDisplayModel,
                LayerSubCategoryDisplayModel
                >>()

        if (selectedCategory.category == BodyPartCategoryLayer.SKIN ||
            selectedCategory.category == BodyPartCategoryLayer.BACKGROUND
        ) {
            selectionMap.entries.forEach { entry ->
                if (entry.key.first == selectedCategory) {
                    entriesToDelete += entry.key
                }
            }
        }

        if (selectedCategory.category == BodyPartCategoryLayer.BODY) {
            val mirrorSubCategory = when (selectedSubCategory.subcategory) {
                LayerSubCategory.BODY_DRESS -> LayerSubCategory.BODY_SHIRTS
                LayerSubCategory.BODY_SHIRTS -> LayerSubCategory.BODY_DRESS
                LayerSubCategory.BODY_SUIT -> LayerSubCategory.BODY_JACKET
                LayerSubCategory.BODY_JACKET -> LayerSubCategory.BODY_SUIT
                else -> null
            }

            selectionMap.entries.forEach { entry ->
                if (entry.key.first == selectedCategory && entry.key.second.subcategory == mirrorSubCategory) {
                    entriesToDelete += entry.key
                }
            }
        }

        // Removed values are deselected so the asset list no longer shows them as picked.
        entriesToDelete.forEach { key ->
            selectionMap.remove(key)?.isSelected = false
        }
    }

    /**
     * Fills the asset list for the tapped subcategory, sorted by sortOrder, then scrolls to the
     * remembered pick and refreshes the sliders for the new list.
     */
    private fun onSubCategorySelected(
        layerSubCategoryRecyclerView: RecyclerView,
        layerAssetObjectRecyclerView: RecyclerView,
        layerSubCategoryDM: LayerSubCategoryDisplayModel,
    ) {
        layerSubCategoryAdapter.updateSelection(
            layerSubCategoryRecyclerView,
            layerSubCategoryDM
        )
        // Set after updateSelection so that findSelectedModel in scrollToSelection returns this
        // subcategory.
        layerSubCategoryDM.isSelected = true
        avatarCreatorViewModel.layerSubCategory = layerSubCategoryDM
        val avatarLayerDMs = getAvatarLayersBySubCategory(layerSubCategoryDM)
        layerAssetObjectAdapter.setAvatarLayers(avatarLayerDMs)

        scrollToSelection(
            bodyPartLayersAdapter.selectedItem,
            layerSubCategoryAdapter.findSelectedModel(),
            layerAssetObjectRecyclerView
        )

        updateSliders(avatarLayerDMs)
    }

    /**
     * Scrolls the asset list to the asset remembered for the pair, or to position 0 when the pair
     * is missing or either part is null.
     */
    private fun scrollToSelection(
        selectedCategory: BodyPartCategoryLayerDisplayModel?,
        selectedSubCategory: LayerSubCategoryDisplayModel?,
        layerAssetObjectRecyclerView: RecyclerView,
    ) {
        if (selectedCategory != null && selectedSubCategory != null &&
            selectionMap.containsKey(Pair(selectedCategory, selectedSubCategory))
        ) {
            selectionMap[Pair(selectedCategory, selectedSubCategory)]
                ?.let { avatarLayerDisplayModel ->
                    val scrollPosition =
                        layerAssetObjectAdapter.indexOfLayer(avatarLayerDisplayModel)
                    Log.i(
                        logTag,
                        "scrollPosition = $scrollPosition, value found in selectionMap[Pair(${selectedCategory.category.typeName}, ${selectedSubCategory.subcategory.type})], value = $avatarLayerDisplayModel"
                    )
                    layerAssetObjectRecyclerView.smoothScrollToPosition(scrollPosition)
                }
        } else {
            Log.d(
                logTag,
                "scrollPosition(0), no value for Pair(${selectedCategory?.category?.typeName}, ${selectedSubCategory?.subcategory?.type})]"
            )
            layerAssetObjectRecyclerView.smoothScrollToPosition(0)
        }
    }

    /**
     * Marks the new category, deselects any other selected category, loads its subcategories with
     * the first one preselected, and then fills the assets for that first subcategory as if it had
     * been tapped. With no display model yet the subcategory list becomes empty and the asset list
     * keeps its content.
     */
    private fun onCategorySelected(
        layerSubCategoryRecyclerView: RecyclerView,
        layerAssetObjectRecyclerView: RecyclerView,
        categoryDM: BodyPartCategoryLayerDisplayModel,
    ) {
        categoryDM.isSelected = true
        avatarCreatorViewModel.bodyPartCategory =
            categoryDM

        val layerSubCategoryDMs =
            avatarCreatorDisplayModel?.getLayerSubCategoryModels(categoryDM.category) ?: listOf()
        // The first subcategory becomes the default each time a category is opened.
        layerSubCategoryDMs.firstOrNull()?.isSelected = true

        // Finds the other category still marked selected; deselectMatching receives null when
        // there is none.
        bodyPartLayersAdapter.deselectMatching(
            avatarCreatorDisplayModel?.bodyPartCategoryLayers?.firstOrNull {
                it.isSelected && categoryDM.category != it.category
            }
        )

        layerSubCategoryAdapter.setLayerSubCategoryList(layerSubCategoryDMs)
        layerSubCategoryRecyclerView.smoothScrollToPosition(0)

        val firstLayerSubCategory = layerSubCategoryDMs.firstOrNull()

        firstLayerSubCategory?.let { layerSubCategoryDM ->
            val avatarLayerDMs = getAvatarLayersBySubCategory(layerSubCategoryDM)
            layerSubCategoryAdapter.updateSelection(
                layerSubCategoryRecyclerView,
                layerSubCategoryDM
            )
            layerAssetObjectAdapter.setAvatarLayers(avatarLayerDMs)

            scrollToSelection(
                bodyPartLayersAdapter.selectedItem,
                layerSubCategoryAdapter.findSelectedModel(),
                layerAssetObjectRecyclerView
            )

            updateSliders(avatarLayerDMs)
        }
    }

    /**
     * Needs both a selected subcategory and a selected asset, otherwise it does nothing. The float
     * is truncated, e.g. 3.7 becomes 3, and sent with the asset's image URL, subcategory type and
     * id.
     */
    private fun onSliderUpDownChanged(
        slider: Slider,
        value: Float,
        fromUser: Boolean,
    ) {
        layerSubCategoryAdapter.findSelectedModel()?.let { layerSubCategoryDM ->
            layerAssetObjectAdapter.selectedLayer?.apply {
                avatarCreatorViewModel.moveLayerY(
                    avatarLayer.imageUrl,
                    layerSubCategoryDM.subcategory.type,
                    value.toInt(),
                    this.avatarLayer.id
                )
            }
        }
    }

    /**
     * Same rules as onSliderUpDownChanged, applied to the horizontal offset through moveLayerX.
     */
    private fun onSliderLeftRightChanged(
        slider: Slider,
        value: Float,
        fromUser: Boolean,
    ) {
        layerSubCategoryAdapter.findSelectedModel()?.let { layerSubCategoryDM ->
            layerAssetObjectAdapter.selectedLayer?.apply {
                avatarCreatorViewModel.moveLayerX(
                    avatarLayer.imageUrl,
                    layerSubCategoryDM.subcategory.type,
                    value.toInt(),
                    this.avatarLayer.id
                )
            }
        }
    }

    /**
     * Shows both sliders only when shouldShowLayerSlider agrees; with shouldUpdateValue set, their
     * values are first read from the view model for the asset selected in the adapter.
     */
    private fun updateSliders(
        avatarLayers: List<AvatarLayerDisplayModel>,
        shouldUpdateValue: Boolean = true,
    ) {
        binding.apply {
            if (shouldShowLayerSlider(avatarLayers)) {

                if (shouldUpdateValue) {
                    sliderUpDown.value =
                        avatarCreatorViewModel.getTextureY(layerAssetObjectAdapter.selectedLayer?.avatarLayer)
                    sliderLeftRight.value =
                        avatarCreatorViewModel.getTextureX(layerAssetObjectAdapter.selectedLayer?.avatarLayer)
                }

                clSeekBarUpDown.show()
                clSliderLeftRight.show()
            } else {
                clSeekBarUpDown.hide()
                clSliderLeftRight.hide()
            }
        }
    }

    /**
     * Decides from the first item's type only: the list must be eyes or mouth, and its selected
     * item must exist and not be the empty layer. Example: a mouth list whose selected item is the
     * empty layer gives false, and a body list always gives false.
     */
    private fun shouldShowLayerSlider(avatarLayers: List<AvatarLayerDisplayModel>): Boolean {
        if (avatarLayers.firstOrNull()?.avatarLayer?.type == LayerSubCategory.HEAD_EYES.type
            || avatarLayers.firstOrNull()?.avatarLayer?.type == LayerSubCategory.HEAD_MOUTH.type
        ) {
            return avatarLayers
                .firstOrNull { it.isSelected }
                ?.let {
                    !it.avatarLayer.isEmptyLayer
                }
                ?: false
        }
        return false
    }

    /**
     * Stores the flag, pushes it into whichever adapters already exist, and switches the theme.
     */
    private fun setPreschool(isPreschool: Boolean) {
        this.isPreschool = isPreschool

        if (::bodyPartLayersAdapter.isInitialized) {
            bodyPartLayersAdapter.preschool = isPreschool
        }
        if (::layerSubCategoryAdapter.isInitialized) {
            layerSubCategoryAdapter.setPreschool(isPreschool)
        }
        if (::layerAssetObjectAdapter.isInitialized) {
            layerAssetObjectAdapter.setPreschool(isPreschool)
        }

        if (isPreschool) {
            applyLightTheme()
        } else {
            applyDarkTheme()
        }
    }

    private fun observeSaveState() {
        // A null value counts as false, giving the dark theme and non-preschool adapters.
        viewModel?.toggolinoConfig?.observe(viewLifecycleOwner) { setPreschool(it == true) }
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private fun applyLightTheme() {
        binding.apply {
            context?.let {
                createProfile.setBackgroundColor(ContextCompat.getColor(it, R.color.light_theme_background_color))
                ivAvatarCreatorBack.setImageResource(R.drawable.avatar_creator_black_arrow_left)
                btnAvatarCreatorSave.setTextColor(
                    ContextCompat.getColor(
                        it,
                        R.color.light_theme_text_color
                    )
                )
                btnAvatarCreatorSave.setBackgroundResource(R.drawable.avatar_creator_save_button_light_theme_selector)
                ivAvatarPreviewWithFullRotationalControl.setBackgroundResource(R.drawable.avatar_creator_eye_light_theme)
                ivAvatar3dResetPositionToCenter.setBackgroundResource(R.drawable.avatar_3d_reset_position_to_center_light_theme)
                clSeekBarUpDown.setBackgroundResource(R.drawable.avatar_creator_slider_white_rounded_background_light_theme)
                clSliderLeftRight.setBackgroundResource(R.drawable.avatar_creator_slider_white_rounded_background_light_theme)
                ivAvatarSliderLeft.setImageResource(R.drawable.avatar_slider_left_black)
                ivAvatarSliderRight.setImageResource(R.drawable.avatar_slider_right_black)
                ivAvatarSliderUp.setImageResource(R.drawable.avatar_slider_left_black)
                ivAvatarSliderDown.setImageResource(R.drawable.avatar_slider_right_black)
                sliderUpDown.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                sliderUpDown.trackTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.light_theme_avatar_slider_color))
                sliderLeftRight.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                sliderLeftRight.trackTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.light_theme_avatar_slider_color))
                clAvatarSelectorRlViews.setBackgroundColor(ContextCompat.getColor(it, R.color.light_theme_avatar_creator_background_color))
                libGdxFrameLayoutContainer.setBackgroundColor(ContextCompat.getColor(it, R.color.light_theme_avatar_creator_background_color))
            }
        }
    }

    /**
     * Does nothing when the fragment has no context.
     */
    private fun applyDarkTheme() {
        binding.apply {
            context?.let {
                createProfile.setBackgroundColor(ContextCompat.getColor(it, R.color.dark_theme_background_color))
                ivAvatarCreatorBack.setImageResource(R.drawable.avatar_creator_white_arrow_left)
                btnAvatarCreatorSave.setTextColor(ContextCompat.getColor(it, R.color.dark_theme_text_color))
                btnAvatarCreatorSave.setBackgroundResource(R.drawable.avatar_creator_save_button_dark_theme_selector)
                ivAvatarPreviewWithFullRotationalControl.setBackgroundResource(R.drawable.avatar_creator_eye_dark_theme)
                ivAvatar3dResetPositionToCenter.setBackgroundResource(R.drawable.avatar_3d_reset_position_to_center_dark_theme)
                clSeekBarUpDown.setBackgroundResource(R.drawable.avatar_creator_slider_black_rounded_background_dark_theme)
                clSliderLeftRight.setBackgroundResource(R.drawable.avatar_creator_slider_black_rounded_background_dark_theme)
                ivAvatarSliderLeft.setImageResource(R.drawable.avatar_slider_left_white)
                ivAvatarSliderRight.setImageResource(R.drawable.avatar_slider_right_white)
                ivAvatarSliderUp.setImageResource(R.drawable.avatar_slider_left_white)
                ivAvatarSliderDown.setImageResource(R.drawable.avatar_slider_right_white)
                sliderUpDown.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                sliderUpDown.trackTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                sliderLeftRight.thumbTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                sliderLeftRight.trackTintList = ColorStateList.valueOf(ContextCompat.getColor(it, R.color.white))
                clAvatarSelectorRlViews.setBackgroundColor(ContextCompat.getColor(it, R.color.dark_theme_avatar_creator_background_color))
                libGdxFrameLayoutContainer.setBackgroundColor(ContextCompat.getColor(it, R.color.dark_theme_avatar_creator_background_color))
            }
        }
    }

    /**
     * Only Custom and Shared avatars carry starting layers. Both branches use the selections
     * already in the view model or, when there are none, the avatar's own non-empty layers.
     * avatarLayers is set only while it is still empty, so it keeps the starting point that
     * onProfileAvatarSelected compares against. If the avatar's layers are null, nothing is
     * rebuilt.
     */
    private fun applyProfileAvatarLayers(profileAvatarLayers: List<AvatarLayer>) {
        when (viewModel?.selectedAvatar) {
            is ProfileAvatarDisplayModelImpl.Custom ->
                (viewModel?.selectedAvatar as ProfileAvatarDisplayModelImpl.Custom).customProfileAvatar.layers?.let { profileLayers ->
                    val layersToFilterWith =
                        avatarCreatorViewModel.layerSelections.values.toList()
                            .ifEmpty {
                                profileLayers.filter { layer ->
                                    !layer.isEmptyLayer
                                }
                            }
                    if (avatarCreatorViewModel.avatarLayers.isEmpty()) {
                        avatarCreatorViewModel.avatarLayers = layersToFilterWith
                    }
                    // Passes the chosen layers to the view model before the display model and
                    // adapters are rebuilt.
                    avatarCreatorViewModel.addLayers(layersToFilterWith)
                    rebuildDisplayModel(profileAvatarLayers, layersToFilterWith)
                }

            is ProfileAvatarDisplayModelImpl.Shared ->
                (viewModel?.selectedAvatar as ProfileAvatarDisplayModelImpl.Shared).sharedProfileAvatar.avatar.layers?.let { profileLayers ->
                    val layersToFilterWith =
                        avatarCreatorViewModel.layerSelections.values.toList()
                            .ifEmpty {
                                profileLayers.filter { layer ->
                                    !layer.isEmptyLayer
                                }
                            }
                    if (avatarCreatorViewModel.avatarLayers.isEmpty()) {
                        avatarCreatorViewModel.avatarLayers = layersToFilterWith
                    }
                    avatarCreatorViewModel.addLayers(layersToFilterWith)
                    rebuildDisplayModel(profileAvatarLayers, layersToFilterWith)
                }

            null -> Log.e(
                logTag,
                "applyProfileAvatarLayers: viewModel.selectedProfileAvatarDisplayModel is null!"
            )
        }
    }

    /**
     * The display model is built from the emitted list and marked from layersToFilterWith; the
     * field is assigned after the adapters are filled, since initializeAdapters works only on its
     * parameter.
     */
    private fun rebuildDisplayModel(
        profileAvatarLayers: List<AvatarLayer>,
        layersToFilterWith: List<AvatarLayer>
    ) {
        val displayModel = profileAvatarLayers.toAvatarCreatorDisplayModel()
            .also { markSelectedLayers(it, layersToFilterWith) }

        initializeAdapters(displayModel)

        this.avatarCreatorDisplayModel = displayModel
    }

    /**
     * Matches by layer id only, so a layer is marked even if its other fields differ.
     */
    private fun markSelectedLayers(
        displayModel: AvatarCreatorDisplayModel,
        layersToFilterWith: List<AvatarLayer>
    ) {
        displayModel.avatarLayers.forEach { avatarLayerDM ->
            if (layersToFilterWith.any { layer: AvatarLayer ->
                    layer.id == avatarLayerDM.avatarLayer.id
                }) {
                avatarLayerDM.isSelected = true
            }
        }
    }

    /**
     * Picks and marks the category, then its subcategories, then its assets sorted by sortOrder,
     * each time restoring the choice kept in the view model when it still exists.
     */
    private fun initializeAdapters(displayModel: AvatarCreatorDisplayModel) {
        selectDefaultCategory(displayModel)
        bodyPartLayersAdapter.bodyPartCategoryLayers = displayModel.bodyPartCategoryLayers

        val layerSubCategoryDMs = displayModel.bodyPartCategoryLayers
            .firstOrNull { it.isSelected }
            ?.let { displayModel.getLayerSubCategoryModels(it.category) }
            ?: listOf()

        selectDefaultSubCategory(layerSubCategoryDMs)

        layerSubCategoryAdapter.setLayerSubCategoryList(layerSubCategoryDMs)

        val avatarLayerDMs = layerSubCategoryDMs
            .firstOrNull { it.isSelected }
            ?.let {
                displayModel
                    .getAvatarLayersForSubCategory(it.subcategory)
                    ?.sortedBy { avatarLayerDM -> avatarLayerDM.avatarLayer.sortOrder }
            }
            .orEmpty()

        selectDefaultAvatarLayers(avatarLayerDMs)

        layerAssetObjectAdapter.setAvatarLayers(avatarLayerDMs)
    }

    /**
     * Restores the view model's category by matching its enum value, else falls back to the first
     * category; first() throws NoSuchElementException when the display model has no categories.
     */
    private fun selectDefaultCategory(
        avatarCreatorDisplayModel: AvatarCreatorDisplayModel
    ) {
        avatarCreatorViewModel.bodyPartCategory?.let { selectedCategory ->
            avatarCreatorDisplayModel.bodyPartCategoryLayers
                .firstOrNull { it.category == selectedCategory.category }
                ?.let { it.isSelected = true }
                ?: run {
                    avatarCreatorDisplayModel.bodyPartCategoryLayers
                        .first()
                        .isSelected = true
                }
        } ?: run {
            avatarCreatorDisplayModel.bodyPartCategoryLayers
                .first()
                .isSelected = true
        }
    }

    /**
     * Same restore-or-first rule as selectDefaultCategory, but firstOrNull tolerates an empty
     * list.
     */
    private fun selectDefaultSubCategory(
        defaultLayerSubCategoryList: List<LayerSubCategoryDisplayModel>
    ) {
        avatarCreatorViewModel.layerSubCategory?.let { defaultLayerSubCategory ->
            defaultLayerSubCategoryList
                .firstOrNull { it.subcategory == defaultLayerSubCategory.subcategory }
                ?.let { it.isSelected = true }
                ?: run {
                    defaultLayerSubCategoryList
                        .firstOrNull()
                        ?.let { it.isSelected = true }
                }
        } ?: run {
            defaultLayerSubCategoryList
                .firstOrNull()
                ?.let { it.isSelected = true }
        }
    }

    /**
     * Only restores: if no layer is remembered or none equals it, nothing is marked here beyond
     * what markSelectedLayers already set.
     */
    private fun selectDefaultAvatarLayers(
        defaultAvatarLayers: List<AvatarLayerDisplayModel>
    ) {
        avatarCreatorViewModel.avatarLayer?.let { defaultAvatarLayerDM ->
            defaultAvatarLayers
                .firstOrNull {
                    it.avatarLayer == defaultAvatarLayerDM.avatarLayer
                }?.let {
                    it.isSelected = true
                }
        }
    }

    /**
     * Colour and texture backgrounds exclude each other; picking one clears every layer of the
     * other.
     */
    private fun selectBackgroundSubCategory(selectedType: String?) {
        if (selectedType == LayerSubCategory.BACKGROUND_COLOUR.type) {
            deselectLayers(LayerSubCategory.BACKGROUND_TEXTURE)
        } else if (selectedType == LayerSubCategory.BACKGROUND_TEXTURE.type) {
            deselectLayers(LayerSubCategory.BACKGROUND_COLOUR)
        }
    }

    /**
     * The three skin kinds exclude each other; picking one clears the other two, e.g. SKIN_COLOUR
     * clears SKIN_FUR and SKIN_MATERIAL.
     */
    private fun selectSkinSubCategory(selectedType: String?) {
        if (selectedType == LayerSubCategory.SKIN_COLOUR.type) {
            deselectLayers(LayerSubCategory.SKIN_FUR)
            deselectLayers(LayerSubCategory.SKIN_MATERIAL)
        } else if (selectedType == LayerSubCategory.SKIN_FUR.type) {
            deselectLayers(LayerSubCategory.SKIN_COLOUR)
            deselectLayers(LayerSubCategory.SKIN_MATERIAL)
        } else if (selectedType == LayerSubCategory.SKIN_MATERIAL.type) {
            deselectLayers(LayerSubCategory.SKIN_COLOUR)
            deselectLayers(LayerSubCategory.SKIN_FUR)
        }
    }

    /**
     * Clears flags on the display model's layers for the subcategory; it does nothing before the
     * first layers emission.
     */
    private fun deselectLayers(
        layerSubCategory: LayerSubCategory,
    ) {
        avatarCreatorDisplayModel
            ?.getAvatarLayersForSubCategory(layerSubCategory)
            ?.forEach { avatarLayerDM ->
                avatarLayerDM.isSelected = false
            }
    }

    /**
     * Types that LayerSubCategory.fromType does not recognise are skipped.
     */
    private fun deselectOthers(
        avatarLayer: AvatarLayer,
    ) {
        val layerSubCategory = LayerSubCategory.fromType(avatarLayer.type)

        layerSubCategory?.let { safeLayerSubCategory ->
            avatarCreatorDisplayModel
                ?.getAvatarLayersForSubCategory(safeLayerSubCategory)
                ?.forEach { avatarLayerDM ->
                    if (avatarLayerDM.avatarLayer.id != avatarLayer.id) {
                        avatarLayerDM.isSelected = false
                    }
                }
        }
    }

    /**
     * Returns an empty list before the display model exists or when the subcategory has no layers.
     */
    private fun getAvatarLayersBySubCategory(layerSubCategoryDM: LayerSubCategoryDisplayModel): List<AvatarLayerDisplayModel> =
        avatarCreatorDisplayModel
            ?.getAvatarLayersForSubCategory(layerSubCategoryDM.subcategory)
            ?.sortedBy { it.avatarLayer.sortOrder }
            .orEmpty()

    /**
     * The tag check keeps a second renderer from being added when the view is recreated while the
     * child still exists.
     */
    private fun addLibGdxFragment() {
        if (childFragmentManager.findFragmentByTag(LibGDXProfileAvatarCreatorFragment::class.java.canonicalName) != null) return
        val libGdxFragment = LibGDXProfileAvatarCreatorFragment()
        childFragmentManager.beginTransaction()
            .add(
                R.id.lib_gdx_frame_layout,
                libGdxFragment,
                LibGDXProfileAvatarCreatorFragment::class.java.canonicalName
            )
            .commit()
    }

    private fun removeLibGdxFragment() {
        val libGdxFragmentClassName = LibGDXProfileAvatarCreatorFragment::class.java.canonicalName
        childFragmentManager.findFragmentByTag(libGdxFragmentClassName)?.let {
            childFragmentManager.beginTransaction().remove(it).commit()
        }
    }

    /**
     * Each refresh event enables the controls again; in the edit flow readStartArguments emits one
     * from onCreate.
     */
    private fun observeEditorReady() {
        avatarCreatorViewModel.refreshEvent.observe(viewLifecycleOwner) { onPreviewReady() }
    }

    /**
     * Enables save, preview and reset, shows the three lists and the renderer container, and
     * attaches the reset click listener, which exists only from this point on.
     */
    private fun onPreviewReady() {
        binding.apply {
            btnAvatarCreatorSave.isEnabled = true
            ivAvatarPreviewWithFullRotationalControl.isEnabled = true
            ivAvatar3dResetPositionToCenter.isEnabled = true
            rvBodyPartCategoryLayers.show()
            rvLayerSubCategory.show()
            rvLayerAssetObject.show()
            libGdxFrameLayoutContainer.show()
            ivAvatar3dResetPositionToCenter.setOnClickListener {
                Log.d(logTag, "calling avatarCreatorViewModel.resetRotation()")
                avatarCreatorViewModel.emitReset()
            }
        }
    }

    /**
     * A missing or empty bundle leaves every default in place. The parcelable is read with the
     * typed API on Android 13 (TIRAMISU) and above and with the deprecated call below that; any
     * exception during the read gives null.
     */
    private fun readStartArguments() {
        val bundle = arguments
        if (bundle != null && !bundle.isEmpty) {
            val startFlow =
                bundle.getString("START_FLOW", "")

            viewModel?.selectedAvatar = try {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    bundle.getParcelable(
                        "selectedProfileAvatarDisplayModel",
                        ProfileAvatarDisplayModelImpl::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    bundle.getParcelable<Parcelable>("selectedProfileAvatarDisplayModel")
                }
            } catch (e: Exception) {
                null
            } as ProfileAvatarDisplayModelImpl?

            viewModel?.setIsConfirmed(bundle.getBoolean("fromRandomizer", false))

            // Only the game edit-avatar flow changes these flags; every other START_FLOW value
            // leaves them false.
            if (CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value == startFlow) {
                isEditFlow = true
                // Relies on selectedAvatar having been set above in this method.
                isSharedAvatar = viewModel?.selectedAvatar is ProfileAvatarDisplayModelImpl.Shared
                viewModel?.setStartFlowField(CreateProfileStartFlow.GAME_EDIT_AVATAR_FLOW.value)
                // Forces the toggle to false, which observeSaveState turns into the dark theme and
                // non-preschool adapters.
                viewModel?.setToggolinoConfig(false)

                avatarCreatorViewModel.emitRefresh()
            }
        }
    }

    companion object {
        /**
         * Tag shared by every log call in this fragment.
         */
        private val logTag = ProfileAvatarCreatorFragment::class.java.canonicalName
    }
}
