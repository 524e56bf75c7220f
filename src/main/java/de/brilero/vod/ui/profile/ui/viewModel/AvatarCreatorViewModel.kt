/*
 * Holds the avatar editor's shared state and sends one-shot events to the views. The add methods
 * store each layer in layersByType under its type, so a later layer of one type replaces an
 * earlier one, then emit an AddLayerEvent. Reset, confirm, refresh, screenshot and move requests
 * go out through SingleLiveEvent fields; refresh and screenshot use postValue, while the others
 * set value directly.
 */
package de.brilero.vod.ui.profile.ui.viewModel

import androidx.lifecycle.LiveData

import com.badlogic.gdx.math.Matrix4

import de.brilero.libgdxcore.avatar3dmodel.TextureDetails
import de.brilero.libgdxcore.avatar3dmodel.brilero.BrileroAvatarLayerType
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import de.brilero.vod.api.generic.model.profile.AvatarScreenshotData
import de.brilero.vod.ui.profile.ui.avatarCreator.AvatarLayerDisplayModel
import de.brilero.vod.ui.profile.ui.avatarCreator.AvatarLayerInfo
import de.brilero.vod.ui.profile.ui.avatarCreator.BodyPartCategoryLayerDisplayModel
import de.brilero.vod.ui.profile.ui.avatarCreator.LayerSubCategoryDisplayModel

class AvatarCreatorViewModel : ScopedViewModel() {
    var bodyPartCategory: BodyPartCategoryLayerDisplayModel? = null
    var layerSubCategory: LayerSubCategoryDisplayModel? = null
    var avatarLayer: AvatarLayerDisplayModel? = null
    var selectedPosition: Int? = null

    var textureDetails: Map<BrileroAvatarLayerType, TextureDetails>? = null
    var transform: Matrix4? = null
    private var ready: Boolean = false

    /**
     * Public and mutable, so outside code may set it too; the other events are handed out only as
     * LiveData.
     */
    val layerAddEvents = SingleLiveEvent<AddLayerEvent>()
    private val _resetEvent = SingleLiveEvent<Unit>()
    private val _confirmEvent = SingleLiveEvent<Unit>()
    private val _screenshotEvent = SingleLiveEvent<AvatarScreenshotData>()
    private val _moveLayerEvents = SingleLiveEvent<MoveLayerByXYEvent>()
    var moveLayerEvents: LiveData<MoveLayerByXYEvent> = _moveLayerEvents
        private set
    private val _refreshEvent = SingleLiveEvent<Unit>()

    val resetEvent: LiveData<Unit>
        get() = _resetEvent
    val confirmEvent: LiveData<Unit>
        get() = _confirmEvent
    val screenshotEvent: LiveData<AvatarScreenshotData>
        get() = _screenshotEvent
    val refreshEvent: LiveData<Unit>
        get() = _refreshEvent

    /**
     * Keyed by layer type and holding the latest layer added for each type; reset and
     * clearAllLayers empty it, but clearLayerSelections keeps it.
     */
    private val layersByType = HashMap<String, AvatarLayer>()

    var avatarLayers: List<AvatarLayer> = emptyList()
    /**
     * Reading gives the stored map itself, not a copy, so changes the caller makes show up here.
     * Setting stores the caller's map as is; later changes to it by the caller are seen here.
     */
    var layerSelections: MutableMap<AvatarLayerInfo, AvatarLayer> = mutableMapOf()

    /**
     * The event carries just this layer, with includeDefaultLayers left at false.
     */
    fun addLayer(layer: AvatarLayer) {
        layersByType[layer.type] = layer
        layerAddEvents.value = AddLayerEvent(listOf(layer))
    }


    /**
     * Two layers that share a type both reach the event list, while layersByType keeps only the
     * second.
     */
    fun addLayers(list: List<AvatarLayer>) {
        list.forEach { layer ->
            layersByType[layer.type] = layer
        }
        layerAddEvents.value = AddLayerEvent(list, includeDefaultLayers = false)
    }

    /**
     * Same as addLayers, except the event asks for default layers as well.
     */
    fun addLayersWithDefaults(list: List<AvatarLayer>) {
        list.forEach { layer ->
            layersByType[layer.type] = layer
        }
        layerAddEvents.value = AddLayerEvent(list, includeDefaultLayers = true)
    }

    fun clearSelection() {
        bodyPartCategory = null
        layerSubCategory = null
        avatarLayer = null
    }

    fun setReady(isReady: Boolean) {
        ready = isReady
    }

    fun isReady(): Boolean = ready

    /**
     * Clears the map in place, so any reference handed out by `layerSelections` is emptied too.
     * `layersByType` is kept.
     */
    fun clearLayerSelections() {
        layerSelections.clear()
        avatarLayers = emptyList()
    }

    /**
     * Also empties layersByType; unlike reset, it emits no event and keeps transform and
     * textureDetails.
     */
    fun clearAllLayers() {
        layersByType.clear()
        layerSelections.clear()
        avatarLayers = emptyList()
    }

    fun emitReset() {
        _resetEvent.value = Unit
    }

    /**
     * The event is set before anything is cleared, so an observer that LiveData calls right away
     * still sees the old transform and textureDetails; layerSelections and avatarLayers are not
     * touched.
     */
    fun reset() {
        emitReset()
        transform = null
        textureDetails = null
        layersByType.clear()
    }

    fun emitConfirm() {
        _confirmEvent.value = Unit
    }

    fun emitRefresh() {
        _refreshEvent.postValue(Unit)
    }

    // Falls back to the skin texture details when no layer type lists the given type
    private fun findLayerType(type: String): BrileroAvatarLayerType {
        // The first entry in declaration order whose types list holds the string is chosen.
        return BrileroAvatarLayerType.entries.find { brileroAvatarLayerType ->
            brileroAvatarLayerType.types.contains(type)
        } ?: BrileroAvatarLayerType.SKIN_TEXTURE_DETAILS
    }

    /**
     * Returns 0f when the layer is null, or when textureDetails is null or has no entry for the
     * mapped type; an unknown type string reads the skin entry.
     */
    fun getTextureY(selectedLayer: AvatarLayer?): Float {
        return selectedLayer?.let {
            findLayerType(it.type)
        }?.let {
            textureDetails?.get(it)?.y?.toFloat()
        } ?: 0f
    }

    /**
     * Mirrors getTextureY for the x offset, with the same 0f fallbacks.
     */
    fun getTextureX(selectedLayer: AvatarLayer?): Float {
        return selectedLayer?.let {
            findLayerType(it.type)
        }?.let {
            textureDetails?.get(it)?.x?.toFloat()
        } ?: 0f
    }

    /**
     * Each call moves one axis: y is sent as null here, and moveLayerY sends x as null.
     */
    fun moveLayerX(imageUrl: String?, type: String, x: Int, avatarLayerId: String) {
        _moveLayerEvents.value = MoveLayerByXYEvent(imageUrl, type, x, null, avatarLayerId)
    }

    fun moveLayerY(imageUrl: String?, type: String, y: Int, avatarLayerId: String) {
        _moveLayerEvents.value = MoveLayerByXYEvent(imageUrl, type, null, y, avatarLayerId)
    }

    fun postScreenshot(avatarScreenshotData: AvatarScreenshotData) {
        _screenshotEvent.postValue(avatarScreenshotData)
    }

    companion object

}
