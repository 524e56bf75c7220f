/*
 * Hosts a LibGDX scene inside an Android fragment so the user can edit a layered avatar and then
 * capture it as a screenshot. Layer add and move events come from a view model shared with the
 * activity. They are debounced by a countdown timer, then downloaded and decoded on executor
 * threads, and shifted by x/y offsets where needed. The results are handed to the render thread,
 * where bitmaps become GL textures and the texture mapper redraws the model. Glasses are shifted
 * by the eye offsets so the two stay aligned. The model transform and texture details are stored
 * in the view model, so a recreated view starts from the previous state. A confirm event resets
 * the rotation, takes a screenshot and posts two base64 images back to the view model.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Matrix
import android.opengl.GLES20
import android.opengl.GLUtils
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.core.content.ContextCompat
import androidx.lifecycle.ViewModelProvider

import com.badlogic.gdx.Gdx
import com.badlogic.gdx.backends.android.AndroidApplicationConfiguration
import com.badlogic.gdx.backends.android.AndroidFragmentApplication
import com.badlogic.gdx.graphics.Pixmap
import com.badlogic.gdx.graphics.Texture
import com.badlogic.gdx.math.Matrix4

import de.brilero.de.data3ready.vod.model.profile.AvatarLayerMetadataImpl
import de.brilero.de.data3ready.vod.model.profile.AvatarScreenshotDataImpl
import de.brilero.de.data3ready.vod.model.profile.createLayerImpl
import de.brilero.libgdxcore.avatar3dmodel.TextureDetails
import de.brilero.libgdxcore.avatar3dmodel.BrileroLoad3DModelHandler
import de.brilero.libgdxcore.avatar3dmodel.brilero.AvatarRenderListener
import de.brilero.libgdxcore.avatar3dmodel.brilero.NodePartType
import de.brilero.libgdxcore.avatar3dmodel.brilero.ResetRotationForScreenshotListener
import de.brilero.libgdxcore.avatar3dmodel.brilero.BrileroAvatarLayerType
import de.brilero.libgdxcore.avatar3dmodel.brilero.BrileroAvatarTextureMapper
import de.brilero.vod.api.generic.helper.ColorUtils
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.logger.Log as Logger
import de.brilero.vod.ui.R
import de.brilero.vod.ui.profile.ui.viewModel.AvatarCreatorViewModel
import de.brilero.vod.ui.profile.ui.viewModel.CreateProfileViewModel
import de.brilero.vod.ui.profile.ui.viewModel.MoveLayerByXYEvent

import java.io.IOException
import java.net.URL
import java.util.EnumMap
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Fragment that renders a 3D Avatar with LibGDX.
 */
class LibGDXProfileAvatarCreatorFragment : AndroidFragmentApplication() {
    /**
     * Called by the model handler after rendering. It only asks the view model to emit a refresh,
     * so observers elsewhere can react to the new frame.
     */
    private val avatarRenderListener = AvatarRenderListener {
        avatarCreatorViewModel.emitRefresh()
    }

    /**
     * Runs after the handler has reset the rotation for a screenshot. It hops to the render
     * thread, requests the screenshot, and reads both base64 results back on the render thread in
     * a later runnable.
     */
    private val resetRotationListener = ResetRotationForScreenshotListener {
        Gdx.app.postRunnable {
            modelHandler?.let {
                try {
                    // The callback may fire when the capture completes, so the two base64 values
                    // are read inside it rather than straight after this call.
                    it.requestScreenshot {
                        // Posting again keeps the read of the handler's capture fields on the
                        // render thread, and re-reads the nullable field in case it was cleared
                        // meanwhile.
                        Gdx.app.postRunnable {
                            val capturedScreenshotBase64 = modelHandler?.capturedScreenshotBase64
                            val mergedLayersAvatarImageBase64 = modelHandler?.mergedLayersAvatarImageBase64

                            // Both images are required. If either one is null or empty, nothing is
                            // posted and the confirm flow produces no screenshot.
                            if (capturedScreenshotBase64.isNullOrEmpty() || mergedLayersAvatarImageBase64.isNullOrEmpty()) {
                                Logger.e(logTag, "Screenshot capture / merged layers failed or returned empty.")
                                return@postRunnable
                            }

                            avatarCreatorViewModel.postScreenshot(
                                AvatarScreenshotDataImpl(
                                    capturedScreenshotBase64,
                                    mergedLayersAvatarImageBase64
                                )
                            )
                        }
                    }
                } catch (e: Exception) {
                    // Only exceptions thrown while making the request itself land here. Failures
                    // inside the later callback are not caught by this block.
                    Logger.e(logTag, "Screenshot creation failed: exception occurred.", e)
                }
            } ?: run {
                // Reached when the confirm event arrives before onCreateView has built the
                // handler.
                Logger.e(logTag, "Screenshot creation failed: brileroLoad3DModelHandler is not initialized.")
            }
        }
    }

    // TextureDetails Mapper
    private var textureMapper: BrileroAvatarTextureMapper? = null

    // ModelHandler for LibGDX rendering
    private var modelHandler: BrileroLoad3DModelHandler? = null

    // ViewModels
    private lateinit var avatarCreatorViewModel: AvatarCreatorViewModel
    /**
     * Only read once, to pick the light or dark background colour when the handler is created.
     */
    private lateinit var createProfileViewModel: CreateProfileViewModel

    // debounce for user actions + executor
    private lateinit var countDownTimer: BrileroAvatarCountDownTimer
    /**
     * Holds the executor created most recently. Each load or move creates a new one, and earlier
     * executors keep running their tasks.
     */
    private var executor: ExecutorService? = null
    /**
     * Set by safeSubmit for the duration of a task, so the task can shut down the executor that is
     * running it.
     */
    private val currentTaskExecutor = ThreadLocal<ExecutorService>()

    /**
     * Lifecycle Function onCreate
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        Logger.d(logTag, "$simpleName(${hashCode()}) onCreate")
        // Scoped to the host activity, so layer selections, transform and texture details outlive
        // this fragment's view and instance. If activity is null, both lateinit fields stay unset.
        activity?.let {
            avatarCreatorViewModel = ViewModelProvider(it)[AvatarCreatorViewModel::class.java]
            createProfileViewModel = ViewModelProvider(it)[CreateProfileViewModel::class.java]
        }
    }

    /**
     * Lifecycle Function onCreateView
     *
     * @param inflater LayoutInflater
     * @param container ViewGroup
     * @param savedInstanceState Bundle
     * @return View
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        Logger.d(logTag, "$simpleName(${hashCode()}) onCreateView")

        // Init handler + recover transform
        modelHandler = BrileroLoad3DModelHandler(
            getBackgroundColorForTheme(createProfileViewModel.toggolinoConfig.value == true),
            avatarCreatorViewModel.transform
        ) { hexColor: String -> parseHexColor(hexColor) }

        // Starts from the texture details saved in the view model, which may be null on first
        // creation.
        textureMapper = BrileroAvatarTextureMapper(
            modelHandler,
            avatarCreatorViewModel.textureDetails
        )

        // Load previously saved details
        avatarCreatorViewModel.textureDetails?.let {
            // Runs before the view model is pointed at the mapper's map below. The async decode
            // works on copies, so that reassignment does not alter the input while it is being
            // read.
            loadTextureDetailsAsync(it, false)
        }

        // Then put in VM
        avatarCreatorViewModel.textureDetails = textureMapper?.textureDetailsMap
        countDownTimer = BrileroAvatarCountDownTimer()

        // A reset event only resets the model's rotation. The layers are left as they are.
        avatarCreatorViewModel.resetEvent.observe(viewLifecycleOwner) {
            modelHandler?.resetRotation()
        }
        observeAddLayerEvents()

        // Drag events go through the same 50 ms debounce that shares countDownTimer with layer
        // loads.
        avatarCreatorViewModel.moveLayerEvents.observe(viewLifecycleOwner) {
            moveLayerWithTimerCheck(it)
        }

        // Chains onto the existing default handler, so the error is also logged through Gdx before
        // the previous handler keeps its usual crash behaviour.
        val previousHandler = Thread.getDefaultUncaughtExceptionHandler()
        Thread.setDefaultUncaughtExceptionHandler { thread, e ->
            Gdx.app.error(logTag, "An error occurred", e)
            previousHandler?.uncaughtException(thread, e)
        }

        // initialize android fragment application
        val config = AndroidApplicationConfiguration()
        config.useImmersiveMode = false
        // The model handler serves as the LibGDX application listener, and the returned GL view
        // becomes this fragment's view.
        return initializeForView(modelHandler, config)
    }

    /**
     * Lifecycle Function onDestroy
     */
    override fun onDestroy() {
        Logger.d(logTag, "$simpleName(${hashCode()}) onDestroy")

        // Clear all listeners
        modelHandler?.removeAvatarRenderListener()
        Logger.w(logTag, "$simpleName(${hashCode()}) removeAvatarRenderListener()")
        modelHandler?.removeResetRotationForScreenshotListener()
        Logger.w(logTag, "$simpleName(${hashCode()}) removeResetRotationForScreenshotListener()")
        modelHandler?.removeRotationListener()
        Logger.w(logTag, "$simpleName(${hashCode()}) removeRotationListener()")

        // The handler's listeners are removed before the base class tears down the application, so
        // no callback reaches the view model after this point.
        super.onDestroy()
    }

    /**
     * Lifecycle Function onDestroyView
     */
    override fun onDestroyView() {
        Logger.d(logTag, "$simpleName(${hashCode()}) onDestroyView")
        super.onDestroyView()
    }

    /**
     * Lifecycle Function onPause
     */
    override fun onPause() {
        super.onPause()
        Logger.d(logTag, "$simpleName(${hashCode()}) onPause")

        // A copy of the transform is stored rather than a reference to the live matrix.
        // onCreateView passes it back to the new handler, so the avatar keeps its rotation across
        // view recreation.
        modelHandler?.modelInstance?.let { instance ->
            avatarCreatorViewModel.transform = Matrix4(instance.transform)
        }
    }

    /**
     * Lifecycle Function onResume
     */
    override fun onResume() {
        super.onResume()
        Logger.d(logTag, "$simpleName(${hashCode()}) onResume")
    }

    /**
     * Lifecycle Function onViewCreated
     *
     * @param view View
     * @param savedInstanceState Bundle
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        Logger.d(logTag, "$simpleName(${hashCode()}) onViewCreated")

        // Registered here rather than in onCreateView because it runs once the GL view exists.
        modelHandler?.setAvatarRenderListener(avatarRenderListener)
        Logger.v(logTag, "$simpleName(${hashCode()}) setAvatarRenderListener()")

        // Each confirm event starts the reset-then-screenshot flow in resetRotationListener.
        avatarCreatorViewModel.confirmEvent.observe(viewLifecycleOwner) {
            modelHandler?.resetRotationForScreenshot(resetRotationListener)
            Logger.v(logTag, "$simpleName(${hashCode()}) setResetRotationForScreenshotListener()")
        }
    }

    /**
     * Observe AddLayerEvents from AvatarCreatorViewModel
     */
    private fun observeAddLayerEvents() {
        // The view model's layer selections are updated before any texture work starts. Several
        // layers are decoded together in one batch, while a single layer takes one of three paths:
        // background colour, offset move, or plain load.
        avatarCreatorViewModel.layerAddEvents.observe(viewLifecycleOwner) { layers ->
            val avatarLayers = layers.avatarLayers
            val includeDefaultLayers = layers.includeDefaultLayers

            // update VM layer selections first
            updateAvatarLayers(avatarLayers)

            // decide: single or grouped textures
            if (avatarLayers.size > 1) {
                // grouped load of URLs – async for this path
                val textureDetailsMap = EnumMap<BrileroAvatarLayerType, TextureDetails>(
                    BrileroAvatarLayerType::class.java
                )

                // Keyed by layer type, so when two layers map to the same type, the later one in
                // the list wins.
                avatarLayers.forEach { avatarLayer ->
                    val textureType = avatarLayer.type.toLayerType()
                    val fileName = avatarLayer.imageUrl
                    // Metadata floats are truncated, so x = 3.7 becomes 3 and x = -3.7 becomes -3.
                    // Missing metadata gives 0.
                    val x = avatarLayer.metadata?.x?.toInt() ?: 0
                    val y = avatarLayer.metadata?.y?.toInt() ?: 0
                    // The sentinel string is what decodeTextures compares against to mean that no
                    // colour was given.
                    val backgroundColor = avatarLayer.metadata?.backgroundColor ?: "background_color_not_defined"

                    textureDetailsMap[textureType] = TextureDetails(
                        fileName,
                        null,
                        x,
                        y,
                        backgroundColor,
                        avatarLayer.category.toNodePartType(),
                        avatarLayer.id
                    )
                }
                // The batch bypasses the debounce timer and is not submitted through safeSubmit.
                loadTextureDetailsAsync(textureDetailsMap, includeDefaultLayers)
            } else {
                // single layer logic
                val avatarLayer = avatarLayers.firstOrNull() ?: return@observe

                // background color handling (no dependencies, single texture)
                if (avatarLayer.type == "background_colour") {
                    // A background colour needs no download, so it goes straight to the render
                    // thread.
                    Gdx.app.postRunnable {
                        applyAvatarLayer(avatarLayer, includeDefaultLayers)
                    }
                    return@observe
                }

                // If glasses are added while eyes are loaded, or the layer has an offset -> re-apply the eye offset
                if (isGlassesLayerLoaded(avatarLayer) || hasLayerOffset(avatarLayer)) {
                    // Any layer taking this branch is moved using the eye layer's current x/y. If
                    // no eye details exist, x and y are null, and applyLayerMove then keeps that
                    // layer's stored offsets.
                    val eyeDetails = textureMapper?.textureDetailsMap?.get(BrileroAvatarLayerType.EYES_TEXTURE_DETAILS)
                    // Sent as a move rather than a load, so the new image is downloaded and
                    // shifted before it is drawn.
                    moveLayerWithTimerCheck(
                        MoveLayerByXYEvent(
                            imageUrl = avatarLayer.imageUrl,
                            type = avatarLayer.type,
                            x = eyeDetails?.x,
                            y = eyeDetails?.y,
                            avatarLayerId = avatarLayer.id
                        )
                    )
                    return@observe
                }

                // normal single layer URL load
                loadLayerWithTimerCheck(avatarLayer, includeDefaultLayers)
            }
        }
    }

    /**
     * Function to start a new thread for loading and apply new avatar layer with debounce.
     *
     * @param avatarLayer [AvatarLayer]
     * @param includeDefaultLayers [Boolean]
     */
    private fun loadLayerWithTimerCheck(avatarLayer: AvatarLayer, includeDefaultLayers: Boolean) {
        // The first event in a quiet period loads at once. Events arriving while the 250 ms timer
        // runs cancel it and restart it with a callback, so only the latest layer of a burst is
        // loaded after the pause.
        if (!countDownTimer.isRunning) {
            // start a new timer
            countDownTimer.startTimer(250)

            // start a new process for loading
            executor = Executors.newCachedThreadPool()

            // A new cached pool per load, so that this task's own finally block shuts down only
            // this pool.
            safeSubmit(executor, createLoadLayerTask(avatarLayer, includeDefaultLayers))

            Logger.d(logTag, "loadImageAndApplyAvatarLayerWithTimerCheck: started new process")
        } else {
            // cancel the running timer and start a new process after the countdown
            countDownTimer.cancelTimer()
            // The timer callback runs loadLayerAfterDelay, which again submits through a fresh
            // executor.
            countDownTimer.startTimer(250) {
                loadLayerAfterDelay(avatarLayer, includeDefaultLayers)
            }
        }
    }

    /**
     * Function to start a new thread for moving an existing avatar layer with debounce.
     *
     * @param moveLayerByXYEvent existing [MoveLayerByXYEvent]
     */
    private fun moveLayerWithTimerCheck(moveLayerByXYEvent: MoveLayerByXYEvent) {
        // Same debounce scheme as loadLayerWithTimerCheck but with 50 ms, so dragging refreshes
        // more often than layer swaps.
        if (!countDownTimer.isRunning) {
            // start a new timer
            countDownTimer.startTimer(50)

            // start a new process for loading
            executor = Executors.newCachedThreadPool()

            safeSubmit(executor, createMoveLayerTask(moveLayerByXYEvent))

            Logger.d(logTag, "onMoveLayerByXYEventWithTimerCheck: started new process")
        } else {
            // cancel the running timer and start a new process after the countdown
            countDownTimer.cancelTimer()
            // Replaces any pending move, so only the last drag position of a burst gets applied.
            countDownTimer.startTimer(50) {
                moveLayerAfterDelay(moveLayerByXYEvent)
            }
        }
    }

    /** Loads the layer after a delay using a background loading task. */
    private fun loadLayerAfterDelay(avatarLayer: AvatarLayer, includeDefaultLayers: Boolean) {
        // Reassigns the shared field, so the task shuts down this pool through currentTaskExecutor
        // and not through the field.
        executor = Executors.newCachedThreadPool()
        safeSubmit(executor, createLoadLayerTask(avatarLayer, includeDefaultLayers))
        Logger.d(logTag, "loadImageAndApplyAvatarLayerWithTimerCheck: started new process after delay")
    }

    /**
     * Function to check if the glasses layer has been already loaded
     *
     * @param avatarLayer Avatar layer we want to check
     * @return Boolean if the glasses layer is already loaded or not
     */
    private fun isGlassesLayerLoaded(avatarLayer: AvatarLayer): Boolean {
        // Returns false when the mapper or its map is not yet available.
        textureMapper?.textureDetailsMap?.let { details ->
            val type = avatarLayer.type.toLayerType()
            val eyesDetails = details[BrileroAvatarLayerType.EYES_TEXTURE_DETAILS]
            // True only when the given layer maps to glasses and the eye layer already has a GL
            // texture. A glasses layer added before the eyes have loaded gives false.
            return type == BrileroAvatarLayerType.GLASSES_TEXTURE_DETAILS &&
                eyesDetails?.loadedTexture != null
        }

        return false
    }

    /**
     * Function to remove previously saved layers of a category
     * if the current layer belongs to that category
     *
     * @param bodyPartCategoryLayer Layer category (e.g. HEAD)
     * @param avatarLayer Current layer object
     */
    private fun removeLayersInCategory(
        bodyPartCategoryLayer: BodyPartCategoryLayer,
        avatarLayer: AvatarLayer?
    ) {
        // A layer of another category, or a null layer, leaves the selections unchanged.
        if (avatarLayer?.category != bodyPartCategoryLayer.typeName) return

        val layerSelections = avatarCreatorViewModel.layerSelections
        // Removes every entry whose layer has this category, whatever its key, so at most one
        // layer of the category remains once the caller inserts the new one.
        val filteredSelections = layerSelections.filterNot { (_, layer) ->
            layer.category == bodyPartCategoryLayer.typeName
        }

        // The filtered result is copied into a new mutable map and assigned, so the view model's
        // map is replaced rather than edited in place.
        avatarCreatorViewModel.layerSelections = filteredSelections.toMutableMap()
    }

    /**
     * Helper to translate server layer type to BrileroAvatarLayerType
     *
     * @return [BrileroAvatarLayerType]
     */
    private fun String.toLayerType(): BrileroAvatarLayerType {
        // The first enum entry whose types contain this string wins. Any unmatched type string,
        // for example one with no entry, falls back to SKIN_TEXTURE_DETAILS.
        return BrileroAvatarLayerType.entries.find { this in it.types }
            ?: BrileroAvatarLayerType.SKIN_TEXTURE_DETAILS
    }

    /**
     * Helper to translate server category to NodePartType
     *
     * @return [NodePartType]
     */
    private fun String?.toNodePartType(): NodePartType {
        // A null category, and every category not listed, including BACKGROUND, maps to
        // PART_BACKGROUND.
        return when (this) {
            BodyPartCategoryLayer.SKIN.typeName -> NodePartType.PART_SKIN
            BodyPartCategoryLayer.HEAD.typeName -> NodePartType.PART_HEAD
            BodyPartCategoryLayer.BODY.typeName -> NodePartType.PART_BODY
            BodyPartCategoryLayer.FEET.typeName -> NodePartType.PART_FEET
            else -> NodePartType.PART_BACKGROUND
        }
    }

    /**
     * Helper to translate background color to int
     *
     * @param hex [String]
     * @return [Int]
     */
    private fun parseHexColor(hex: String): Int {
        // Semicolons are stripped first, so "#FF0000;" is parsed as "#FF0000", with
        // Color.TRANSPARENT passed as the second argument.
        return ColorUtils.parseColor(hex.replace(";", ""), Color.TRANSPARENT)
    }

    /**
     * Helper to try to find a texture - returns TextureDetails
     *
     * @param layerInfo [AvatarLayerInfo]
     * @return [TextureDetails]
     */
    private fun findTextureDetails(
        layerInfo: AvatarLayerInfo
    ): TextureDetails? {
        // Resolves the layer currently selected under this key and returns live mapper details
        // only for the types "eyes" and "mouth". Every other type gives null, which callers treat
        // as offset 0.
        val layer = avatarCreatorViewModel.layerSelections[layerInfo]
        return when (layer?.type) {
            "eyes" -> textureMapper?.textureDetailsMap?.get(BrileroAvatarLayerType.EYES_TEXTURE_DETAILS)
            "mouth" -> textureMapper?.textureDetailsMap?.get(BrileroAvatarLayerType.MOUTH_TEXTURE_DETAILS)
            else -> null
        }
    }

    /**
     * Helper to load all textures for the given TextureDetails
     *
     * @param textureDetailsMap TextureDetails to load
     */
    private fun loadTextureDetailsAsync(
        textureDetailsMap: Map<BrileroAvatarLayerType, TextureDetails>,
        includeDefaultLayers: Boolean
    ) {
        // Each call replaces the shared executor field with a new cached pool.
        executor = Executors.newCachedThreadPool()
        executor?.submit {
            try {
                // Any failure inside the batch, for example one failed download, aborts the whole
                // batch, so nothing from it is drawn.
                decodeTextures(textureDetailsMap, includeDefaultLayers)
            } catch (e: Exception) {
                Logger.e(logTag, "loadTextureDetailsAsync: Error[${e.message}]", e)
            }
        }
    }

    /** Creates a task which loads an avatar layer image in the background. */
    private fun createLoadLayerTask(avatarLayer: AvatarLayer, includeDefaultLayers: Boolean): Runnable {
        // Deferred so that the download runs on the executor thread and not on the caller's
        // thread.
        return Runnable { loadLayerImage(avatarLayer, includeDefaultLayers) }
    }

    /** Moves an existing avatar layer by the x|y given values. */
    private fun moveLayerAfterDelay(moveLayerByXYEvent: MoveLayerByXYEvent) {
        // Used as the debounce timer's callback, so the move starts only after the countdown.
        executor = Executors.newCachedThreadPool()
        safeSubmit(executor, createMoveLayerTask(moveLayerByXYEvent))
        Logger.d(logTag, "onMoveLayerByXYEventWithTimerCheck: started new process after delay")
    }

    /** Creates a task which moves an avatar layer image in the background. */
    private fun createMoveLayerTask(moveLayerByXYEvent: MoveLayerByXYEvent): Runnable {
        // Wrapped so that safeSubmit can attach the executor to the worker thread before
        // applyLayerMove runs.
        return Runnable { applyLayerMove(moveLayerByXYEvent) }
    }

    /**
     * Touches TextureDetails and applies new x,y values for dragging to the UI
     *
     * @param moveLayerByXYEvent layer that should be moved
     */
    private fun applyLayerMove(moveLayerByXYEvent: MoveLayerByXYEvent) {
        // Does nothing until the mapper and its map exist.
        val textureDetailsMap = textureMapper?.textureDetailsMap ?: return
        val brileroAvatarLayerType = moveLayerByXYEvent.type.toLayerType()
        // Works on a copy, so the mapper's stored entry keeps its old image and offsets until the
        // render thread calls setAndDraw.
        val textureDetails = textureDetailsMap[brileroAvatarLayerType]?.let {
            TextureDetails(it.fileName, it.loadedTexture, it.x, it.y, it.backgroundColorHex, it.nodePartType, it.avatarLayerId)
        }
        // The event's URL and id replace the copied ones, so a move can also swap the image, as
        // the glasses path in observeAddLayerEvents does.
        textureDetails?.fileName = moveLayerByXYEvent.imageUrl
        textureDetails?.avatarLayerId = moveLayerByXYEvent.avatarLayerId

        textureDetails?.apply {
            // Null coordinates leave the stored offset unchanged. For example, x = 8 with y = null
            // moves only horizontally.
            moveLayerByXYEvent.x?.let { x = it }
            moveLayerByXYEvent.y?.let { y = it }

            var glassesTextureDetails: TextureDetails? = null
            var glassesBrileroAvatarLayerTypeDepended: BrileroAvatarLayerType? = null

            // Moving the eyes also moves a copy of the glasses to the same offset, so both are
            // redrawn together.
            if (brileroAvatarLayerType == BrileroAvatarLayerType.EYES_TEXTURE_DETAILS) {
                val glassesCopy = textureDetailsMap[BrileroAvatarLayerType.GLASSES_TEXTURE_DETAILS]?.let {
                    TextureDetails(it.fileName, it.loadedTexture, it.x, it.y, it.backgroundColorHex, it.nodePartType, it.avatarLayerId)
                }
                // The glasses take the eyes' absolute offset, not a delta: eyes at (12, -4) put
                // the glasses at (12, -4) as well.
                glassesCopy?.x = this.x
                glassesCopy?.y = this.y
                glassesTextureDetails = glassesCopy
                glassesBrileroAvatarLayerTypeDepended = BrileroAvatarLayerType.GLASSES_TEXTURE_DETAILS
            }

            // A single-thread executor owns the download and translate step. That task later shuts
            // it down through currentTaskExecutor.
            executor = Executors.newSingleThreadExecutor()
            safeSubmit(
                executor,
                createMoveTextureTask(
                    brileroAvatarLayerTypeDepending = brileroAvatarLayerType,
                    textureDetails = this,
                    brileroAvatarLayerTypeDepended = glassesBrileroAvatarLayerTypeDepended,
                    textureDetailsDepended = glassesTextureDetails
                )
            )
        }
    }

    /** Creates a task which moves an avatar layer texture in the background. */
    private fun createMoveTextureTask(
        brileroAvatarLayerTypeDepending: BrileroAvatarLayerType,
        textureDetails: TextureDetails,
        brileroAvatarLayerTypeDepended: BrileroAvatarLayerType?,
        textureDetailsDepended: TextureDetails?
    ): Runnable {
        return Runnable {
            // The depended type and details are either both set or both null, because
            // applyLayerMove assigns them together.
            loadAndMoveTextures(textureDetails, textureDetailsDepended, brileroAvatarLayerTypeDepending, brileroAvatarLayerTypeDepended)
        }
    }

    /** Posts the loaded layer bitmap to the render thread. */
    private fun postLayerBitmap(
        bitmap: Bitmap,
        avatarLayer: AvatarLayer,
        includeDefaultLayers: Boolean
    ) {
        // Bitmaps are decoded off the GL thread, but texture creation must run on the render
        // thread, so the work is posted there.
        Gdx.app.postRunnable {
            applyLayerBitmap(avatarLayer, bitmap, includeDefaultLayers)
        }
    }

    /** Loads a new bitmap. */
    private fun loadLayerImage(avatarLayer: AvatarLayer, includeDefaultLayers: Boolean) {
        try {
            // A malformed URL throws MalformedURLException, which is an IOException and is
            // therefore logged below.
            val imageUrl = URL(avatarLayer.imageUrl)
            val connection = imageUrl.openConnection()
            // use closes the input stream even if decoding throws.
            val bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
            if (bitmap != null) {
                postLayerBitmap(bitmap, avatarLayer, includeDefaultLayers)
            } else {
                // The decoder returned null, for example because the data is not an image. Nothing
                // is drawn and the previous layer stays.
                Logger.e(logTag, "getLoadImageAndApplyAvatarLayerRunnable: Error[bitmap could not be decoded]")
            }
        } catch (e: IOException) {
            // Only IOExceptions are caught here. Other exceptions still reach the finally block
            // below and then propagate out of the task.
            Logger.e(logTag, "getLoadImageAndApplyAvatarLayerRunnable: Error[${e.message}]")
        } finally {
            // Shutdown stops new submissions to the executor that runs this task; tasks already
            // submitted still run.
            currentTaskExecutor.get()?.shutdown()
        }
    }

    /** Moves an old bitmap translated. */
    private fun loadAndMoveTextures(
        textureDetails: TextureDetails,
        textureDetailsDepended: TextureDetails?,
        brileroAvatarLayerTypeDepending: BrileroAvatarLayerType,
        brileroAvatarLayerTypeDepended: BrileroAvatarLayerType?
    ) {
        try {
            // The untranslated image is downloaded again on each move, so the offset is always
            // applied to the original and never accumulates over drags.
            val imageUrl = URL(textureDetails.fileName)
            val connection = imageUrl.openConnection()
            val bitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }

            // Shifts the content by the absolute x/y. For example, x = 10, y = -5 moves it 10 px
            // right and 5 px up, and pixels moved past the edges are lost.
            val translatedBitmap = translateBitmap(
                originalBitmap = bitmap,
                translateX = textureDetails.x.toFloat(),
                translateY = textureDetails.y.toFloat()
            )

            // optional second layer that moves in sync (e.g. glasses following eyes offsets)
            val secondTranslatedBitmap = if (textureDetailsDepended?.loadedTexture != null) {
                // The second image is fetched only if the glasses already have a GL texture.
                // Otherwise just the first layer is redrawn.
                val secondImageUrl = URL(textureDetailsDepended.fileName)
                val secondConnection = secondImageUrl.openConnection()
                val secondBitmap = secondConnection.getInputStream().use { BitmapFactory.decodeStream(it) }
                translateBitmap(
                    originalBitmap = secondBitmap,
                    translateX = textureDetailsDepended.x.toFloat(),
                    translateY = textureDetailsDepended.y.toFloat()
                )
            } else { null }

            // textures and x,y values are applied on the render thread
            if (secondTranslatedBitmap != null) {
                // Both textures go to the render thread in one runnable, so eyes and glasses
                // switch within the same frame.
                postTexturePair(
                    firstBitmap = translatedBitmap,
                    firstBrileroAvatarLayerType = brileroAvatarLayerTypeDepending,
                    firstTextureDetails = textureDetails,
                    secondBitmap = secondTranslatedBitmap,
                    secondBrileroAvatarLayerType = brileroAvatarLayerTypeDepended!!, // not null here
                    secondTextureDetails = textureDetailsDepended!!, // not null here
                    includeDefaultLayers = false
                )
            } else {
                // This path does not call updateVmTextures. Only the pair path copies x/y into the
                // view model here.
                postSingleTexture(
                    firstBitmap = translatedBitmap,
                    firstBrileroAvatarLayerType = brileroAvatarLayerTypeDepending,
                    firstTextureDetails = textureDetails,
                    includeDefaultLayers = false
                )
            }
        } catch (e: Exception) {
            // Every exception is caught here, including download and decode failures, so a failed
            // move only logs and leaves the old textures shown.
            Logger.e(logTag, "getLoadImageMoveByXYAndApplyAvatarLayerRunnable: Error[${e.message}]")
        } finally {
            // Shuts down the single-thread executor from applyLayerMove, which is the executor
            // running this task.
            currentTaskExecutor.get()?.shutdown()
        }
    }

    /** Posts a single avatar layer texture. */
    private fun postSingleTexture(
        firstBitmap: Bitmap,
        firstBrileroAvatarLayerType: BrileroAvatarLayerType,
        firstTextureDetails: TextureDetails,
        includeDefaultLayers: Boolean
    ) {
        // Must run on the render thread, because toGlTexture issues GL calls that need the current
        // GL context.
        Gdx.app.postRunnable {
            // toGlTexture recycles the bitmap, so it cannot be reused afterwards.
            val glTexture = firstBitmap.toGlTexture()
            firstTextureDetails.loadedTexture = glTexture
            textureMapper?.setAndDraw(firstBrileroAvatarLayerType, firstTextureDetails, includeDefaultLayers)
        }
    }

    /** Posts a pair of avatar layer textures (e.g. eyes + glasses). */
    private fun postTexturePair(
        firstBitmap: Bitmap,
        firstBrileroAvatarLayerType: BrileroAvatarLayerType,
        firstTextureDetails: TextureDetails,
        secondBitmap: Bitmap,
        secondBrileroAvatarLayerType: BrileroAvatarLayerType,
        secondTextureDetails: TextureDetails,
        includeDefaultLayers: Boolean
    ) {
        // Creates both GL textures and draws them in one render-thread step.
        Gdx.app.postRunnable {
            val firstGlTexture = firstBitmap.toGlTexture()
            firstTextureDetails.loadedTexture = firstGlTexture

            val secondGlTexture = secondBitmap.toGlTexture()
            secondTextureDetails.loadedTexture = secondGlTexture

            // An EnumMap keyed by layer type, so passing the same type twice would keep only the
            // second entry.
            val texturesMap = EnumMap<BrileroAvatarLayerType, TextureDetails>(BrileroAvatarLayerType::class.java)
            texturesMap[firstBrileroAvatarLayerType] = firstTextureDetails
            texturesMap[secondBrileroAvatarLayerType] = secondTextureDetails

            // Copies the new x/y into the view model's stored details, so a recreated view
            // restores the moved offsets.
            updateVmTextures(texturesMap)
            textureMapper?.setAndDraw(
                texturesMap,
                includeDefaultLayers
            )
        }
    }

    /** Applies new positioning values after moving/updating textures. */
    private fun updateVmTextures(texturesMap: Map<BrileroAvatarLayerType, TextureDetails>) {
        // Types missing from the view model's map, or a null map, are skipped silently.
        texturesMap.entries.forEach { entry ->
            avatarCreatorViewModel.textureDetails?.get(entry.key)?.x = entry.value.x
            avatarCreatorViewModel.textureDetails?.get(entry.key)?.y = entry.value.y
        }
    }

    /** Applies a background color layer. */
    private fun applyAvatarLayer(
        avatarLayer: AvatarLayer,
        includeDefaultLayers: Boolean
    ) {
        // A colour-only TextureDetails is built from the colour hex, node part and id, with no
        // bitmap. The sentinel is used when metadata has no colour.
        textureMapper?.setAndDraw(
            avatarLayer.type.toLayerType(),
            TextureDetails(
                avatarLayer.metadata?.backgroundColor ?: "background_color_not_defined",
                avatarLayer.category.toNodePartType(),
                avatarLayer.id
            ),
            includeDefaultLayers
        )
    }

    /** Applies a layer bitmap as a new texture. */
    private fun applyLayerBitmap(
        avatarLayer: AvatarLayer,
        bitmap: Bitmap,
        includeDefaultLayers: Boolean
    ) {
        // Called on the render thread from postLayerBitmap. The bitmap is recycled by the
        // conversion.
        val glTexture = bitmap.toGlTexture()

        // A freshly loaded layer is placed at offset (0, 0) with no background colour.
        textureMapper?.setAndDraw(
            avatarLayer.type.toLayerType(),
            TextureDetails(
                avatarLayer.imageUrl,
                glTexture,
                0,
                0,
                "background_color_not_defined",
                avatarLayer.category.toNodePartType(),
                avatarLayer.id
            ),
            includeDefaultLayers
        )
    }

    /** Updates the TextureDetails in the ViewModel (e.g. x/y values). */
    private fun updateAvatarLayers(
        avatarLayers: List<AvatarLayer>
    ) {
        // Matches existing selections by type and category, ignoring id, so a new layer of the
        // same type and category replaces the old value while the old key is kept.
        avatarLayers.forEach { newLayer ->
            val staticKey = AvatarLayerInfo(newLayer.id, newLayer.type, category = newLayer.category)

            // The first match wins, and its key is reused for the replacement.
            val modifiedKey = avatarCreatorViewModel.layerSelections.entries.find { existingEntry ->
                existingEntry.key.type == newLayer.type && existingEntry.key.category == newLayer.category
            }

            when {
                // A plain swap stores the new layer as it is. If glasses-over-eyes or a stored
                // offset applies, the layer is stored with the current eye or mouth offset as its
                // metadata instead.
                modifiedKey != null -> {
                    // Neither special case applies, so there is no offset to keep.
                    if (!isGlassesLayerLoaded(newLayer) && !hasLayerOffset(newLayer)) {
                        avatarCreatorViewModel.layerSelections[modifiedKey.key] = newLayer
                        return@forEach
                    }

                    // Yields live x/y only for eyes and mouth. Any other layer gets 0f, 0f in its
                    // metadata.
                    val modifiedEntry = findTextureDetails(modifiedKey.key)
                    avatarCreatorViewModel.layerSelections[modifiedKey.key] =
                        newLayer.createLayerImpl().copyWithDifferentMetadata(
                            AvatarLayerMetadataImpl(
                                modifiedEntry?.x?.toFloat() ?: 0f,
                                modifiedEntry?.y?.toFloat() ?: 0f,
                                newLayer.metadata?.z ?: 0f,
                                newLayer.metadata?.backgroundColor
                            )
                        )
                }

                avatarCreatorViewModel.layerSelections.any { entry ->
                    entry.key.type == newLayer.type && entry.key.category == newLayer.category
                } -> {}

                else -> {
                    // A plain new layer first clears other SKIN or BACKGROUND selections when it
                    // belongs to one of those categories, keeping one layer per category.
                    if (!isGlassesLayerLoaded(newLayer) && !hasLayerOffset(newLayer)) {
                        // Each call returns early unless newLayer's category matches, so at most
                        // one of these two lines changes the map.
                        removeLayersInCategory(BodyPartCategoryLayer.SKIN, newLayer)
                        removeLayersInCategory(BodyPartCategoryLayer.BACKGROUND, newLayer)
                        avatarCreatorViewModel.layerSelections[staticKey] = newLayer
                        return@forEach
                    }

                    // Same offset-preserving store as the replace branch, but under a key built
                    // from this layer's own id.
                    val modifiedEntry = findTextureDetails(staticKey)
                    avatarCreatorViewModel.layerSelections[staticKey] =
                        newLayer.createLayerImpl().copyWithDifferentMetadata(
                            AvatarLayerMetadataImpl(
                                modifiedEntry?.x?.toFloat() ?: 0f,
                                modifiedEntry?.y?.toFloat() ?: 0f,
                                newLayer.metadata?.z ?: 0f,
                                newLayer.metadata?.backgroundColor
                            )
                        )
                }
            }
        }
    }

    /** Checks whether an existing layer already has custom offsets. */
    private fun hasLayerOffset(newLayer: AvatarLayer): Boolean {
        // An empty layer never counts as offset, so it always takes the plain path.
        if (newLayer.isEmptyLayer) return false
        val details = textureMapper?.textureDetailsMap?.get(newLayer.type.toLayerType())

        // Needs a loaded texture and a non-zero offset on either axis. For example, (0, 3) gives
        // true, while (0, 0) or a type with no texture yet gives false.
        return details?.loadedTexture != null && (details.x != 0 || details.y != 0)
    }

    /** Submits a runnable only if the executor is still alive. */
    private fun safeSubmit(executor: ExecutorService?, runnable: Runnable) {
        // A shut-down executor only gets a log entry, and the runnable is dropped.
        if (executor != null && !executor.isShutdown) {
            executor.submit(Runnable {
                // The ThreadLocal lets the task find its own executor, because the shared executor
                // field may already point at a newer one.
                currentTaskExecutor.set(executor)
                try {
                    runnable.run()
                } finally {
                    // Cleared afterwards, so a reused pool thread never sees a stale executor.
                    currentTaskExecutor.remove()
                }
            })
        } else {
            // Reached after the load or move task has shut down its executor.
            Logger.d(logTag, "safeSubmit: can't call executor.submit(runnable), the reason - executor.isShutdown = ${executor?.isShutdown}")
        }
    }

    /**
     * Converts and Decodes bitmap into an OpenGL texture.
     */
    private fun Bitmap.toGlTexture(): Texture {
        // Needs the current GL context, so only call it from the render thread. An empty RGBA8888
        // texture of the same size is created, then the bitmap's pixels are uploaded into it.
        val texture = Texture(this.width, this.height, Pixmap.Format.RGBA8888)

        // Binds by raw handle, so the following GLUtils upload targets this texture.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texture.textureObjectHandle)

        // copy texture from bitmap
        GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, this, 0)

        // unbind texture
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0)

        // free memory
        this.recycle()

        // The bitmap has been recycled by this point, so the returned texture is the only copy of
        // the image.
        return texture
    }

    /**
     * Helper to translate bitmap by new [translateX] [translateY] values
     */
    private fun translateBitmap(
        originalBitmap: Bitmap,
        translateX: Float,
        translateY: Float
    ): Bitmap {
        // A bitmap with a null config cannot be copied this way and is returned untranslated, and
        // it is not recycled.
        val bitmap = originalBitmap.config?.let {
            Bitmap.createBitmap(
            originalBitmap.width,
            originalBitmap.height,
            it
        )
        } ?: return originalBitmap
        val canvas = Canvas(bitmap)
        val matrix = Matrix().apply {
            postTranslate(translateX, translateY)
        }
        // The original is drawn into the blank bitmap at the translated position, which moves it
        // by the given offset.
        canvas.drawBitmap(originalBitmap, matrix, null)
        // The source is recycled here, so callers must use only the returned bitmap.
        originalBitmap.recycle()
        return bitmap
    }

    /**
     * Applies a layer's offset to the image if necessary
     */
    private fun applyOffsetForLayer(
        originalBitmap: Bitmap,
        brileroAvatarLayerType: BrileroAvatarLayerType,
        textureDetails: TextureDetails,
        textureDetailsMap: Map<BrileroAvatarLayerType, TextureDetails>
    ): Bitmap {
        // Eyes and mouth move by their own offsets, glasses by the eyes' offsets, and every other
        // layer is returned unchanged.
        return when (brileroAvatarLayerType) {
            // Zero offsets still produce a copy, and the original bitmap is recycled either way.
            BrileroAvatarLayerType.EYES_TEXTURE_DETAILS, BrileroAvatarLayerType.MOUTH_TEXTURE_DETAILS -> {
                // translate based on x/y offsets
                translateBitmap(originalBitmap, textureDetails.x.toFloat(), textureDetails.y.toFloat())
            }
            BrileroAvatarLayerType.GLASSES_TEXTURE_DETAILS -> {
                // follow eye offsets
                if (textureDetailsMap.containsKey(BrileroAvatarLayerType.EYES_TEXTURE_DETAILS)) {
                    // Uses the eyes entry from the passed map, which here is the input map, not a
                    // copy. Eyes at (5, 2) shift the glasses by (5, 2) whatever the glasses' own
                    // x/y are.
                    val eyes = textureDetailsMap[BrileroAvatarLayerType.EYES_TEXTURE_DETAILS]
                    eyes?.let {
                        translateBitmap(originalBitmap, it.x.toFloat(), it.y.toFloat())
                    } ?: originalBitmap
                } else {
                    originalBitmap
                }
            }
            else -> originalBitmap
        }
    }

    /**
     * Downloads and decodes the textures of the given map and draws them, keeping a background color entry
     */
    private fun decodeTextures(textureDetailsMap: Map<BrileroAvatarLayerType, TextureDetails>, includeDefaultLayers: Boolean) {
        // store decoded bitmaps and their metadata for finalizing on the render thread
        val decodedMap = EnumMap<BrileroAvatarLayerType, Pair<Bitmap, TextureDetails>>(BrileroAvatarLayerType::class.java)

        // Only one colour entry is kept. If several entries carry a colour, the last one visited
        // wins.
        var backgroundTextureDetailKey: BrileroAvatarLayerType? = null
        var backgroundTextureDetails: TextureDetails? = null

        // Runs on an executor thread. Downloads and decoding happen here, so the render thread
        // only has to convert and draw.
        textureDetailsMap.forEach { (layerType, originalTextureDetails) ->
            // copy TextureDetails to avoid changing input parameters by reference
            val textureDetails = TextureDetails(
                originalTextureDetails.fileName,
                originalTextureDetails.loadedTexture,
                originalTextureDetails.x,
                originalTextureDetails.y,
                originalTextureDetails.backgroundColorHex,
                originalTextureDetails.nodePartType,
                originalTextureDetails.avatarLayerId
            )

            // case where a texture is provided via URL (we download + decode)
            if (!textureDetails.fileName.isNullOrEmpty() && textureDetails.fileName.contains("https")) {
                // Only file names containing "https" are downloaded. Other non-empty names are
                // treated as colour-only entries or skipped.
                val url = URL(textureDetails.fileName)
                val connection = url.openConnection()
                val decodedBitmap = connection.getInputStream().use { BitmapFactory.decodeStream(it) }
                // The offset is applied before upload, so the texture already contains the shifted
                // image.
                val bitmap = applyOffsetForLayer(decodedBitmap, layerType, textureDetails, textureDetailsMap)

                // save decoded bitmap + textureDetails for finalizing later
                decodedMap[layerType] = Pair(bitmap, textureDetails)
            }
            // case where no texture, but background color was provided -> remember it for the background layer
            else if (!textureDetails.backgroundColorHex.isNullOrEmpty() &&
                textureDetails.backgroundColorHex != "background_color_not_defined"
            ) {
                // Reached only for entries without an https file name that have a real colour,
                // meaning not the sentinel.
                backgroundTextureDetailKey = layerType
                backgroundTextureDetails = textureDetails
            }
        }

        // create GL textures on this fragment's render thread (Gdx.app may still be the host before,
        // as this runs from onCreateView before initializeForView)
        postRunnable {
            // All textures of the batch are created and drawn in one render-thread step.
            val texturesMap = EnumMap<BrileroAvatarLayerType, TextureDetails>(BrileroAvatarLayerType::class.java)

            decodedMap.forEach { (layerType, pair) ->
                val (bitmap, textureDetails) = pair
                textureDetails.loadedTexture = bitmap.toGlTexture()
                texturesMap[layerType] = textureDetails
            }

            // background color details are added after the textures
            if (backgroundTextureDetailKey != null && backgroundTextureDetails != null) {
                // An entry type takes either the decoded branch or the colour branch, never both,
                // so this insert does not replace a decoded texture.
                texturesMap[backgroundTextureDetailKey!!] = backgroundTextureDetails!!
            }

            // One setAndDraw for the whole batch, passing through the caller's
            // includeDefaultLayers.
            textureMapper?.setAndDraw(texturesMap, includeDefaultLayers)
        }
    }

    /**
     * true selects the light colour resource and false the dark one, and onCreateView passes false
     * when the config value is null.
     */
    private fun getBackgroundColorForTheme(isPreschool: Boolean): Int {
        val color = if(isPreschool) {
            R.color.light_theme_avatar_creator_background_color
        } else{
            R.color.dark_theme_avatar_creator_background_color
        }

        // Falls back to Color.GRAY when the fragment has no context.
        return context?.let {
            ContextCompat.getColor(it, color)
        }?: Color.GRAY
    }

    companion object {
        /**
         * canonicalName is null for local or anonymous classes, which is why a fallback value is
         * given.
         */
        private val logTag = LibGDXProfileAvatarCreatorFragment::class.java.canonicalName ?: ""
        private const val simpleName = "LibGDXProfileAvatarCreatorFragment"
    }
}
