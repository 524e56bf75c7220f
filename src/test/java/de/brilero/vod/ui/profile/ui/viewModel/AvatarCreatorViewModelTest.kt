/*
 * Drives AvatarCreatorViewModel directly, without its fragment, through the three channels it
 * offers the avatar renderer: layer-add events, slider positions read from the textureDetails map
 * and per-axis move events. Events are collected with observeForever into lists that are checked
 * right after the calls, so both their order and their count are pinned.
 */
package de.brilero.vod.ui.profile.ui.viewModel

import android.app.Application
import de.brilero.libgdxcore.avatar3dmodel.TextureDetails
import de.brilero.libgdxcore.avatar3dmodel.brilero.BrileroAvatarLayerType
import de.brilero.libgdxcore.avatar3dmodel.brilero.NodePartType
import de.brilero.vod.api.generic.model.profile.AvatarLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import java.lang.reflect.Proxy

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class AvatarCreatorViewModelTest {

    /**
     * The proxy is equal only to itself and hashes by id; any other method throws, so the view
     * model may read only id and type.
     */
    private fun layer(id: String, type: String): AvatarLayer =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AvatarLayer::class.java)) { proxy, method, args ->
            when (method.name) {
                "getId" -> id
                "getType" -> type
                "equals" -> args!![0] === proxy
                "hashCode" -> id.hashCode()
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AvatarLayer

    @Test
    fun layersPickedInTheEditorReachTheRendererOnceEach() {
        val viewModel = AvatarCreatorViewModel()
        val received = mutableListOf<AddLayerEvent>()
        // observeForever needs no lifecycle owner; each emitted event is appended in order.
        viewModel.layerAddEvents.observeForever { received += it }
        val eyes = layer("e1", "eyes")
        val shoes = layer("s1", "shoes")

        viewModel.addLayer(eyes)
        // eyes comes again in a batch with defaults; the expected list has exactly two events, so
        // the single add is neither merged into the batch nor dropped, and assertEquals compares
        // events by their equals.
        viewModel.addLayersWithDefaults(listOf(shoes, eyes))

        assertEquals(listOf(AddLayerEvent(listOf(eyes)), AddLayerEvent(listOf(shoes, eyes), includeDefaultLayers = true)), received)
    }

    @Test
    fun sliderPositionsComeFromTheTextureOfTheLayersTypeAndUnknownTypesUseTheSkin() {
        val viewModel = AvatarCreatorViewModel()
        // The map is keyed by layer type; the third and fourth constructor arguments are the x and
        // y read back below, mouth 12 and -7, skin 3 and 4.
        viewModel.textureDetails = mapOf(
            BrileroAvatarLayerType.MOUTH_TEXTURE_DETAILS to TextureDetails("mouth.png", null, 12, -7, "background_color_not_defined", NodePartType.PART_HEAD, "m1"),
            BrileroAvatarLayerType.SKIN_TEXTURE_DETAILS to TextureDetails("skin.png", null, 3, 4, "background_color_not_defined", NodePartType.PART_SKIN, "s1"),
        )

        assertEquals(12f, viewModel.getTextureX(layer("m1", "mouth")), 0f)
        assertEquals(-7f, viewModel.getTextureY(layer("m1", "mouth")), 0f)
        // unknown_type has no entry of its own and takes the skin's y, 4.
        assertEquals(4f, viewModel.getTextureY(layer("x1", "unknown_type")), 0f)
        // glasses is not routed to the skin as unknown_type is: with no entry for it, X reads 0
        // rather than the skin's 3.
        assertEquals(0f, viewModel.getTextureX(layer("g1", "glasses")), 0f)
        // A null layer also reads 0.
        assertEquals(0f, viewModel.getTextureX(null), 0f)
    }

    @Test
    fun moveEventsCarryOnlyTheMovedAxis() {
        val viewModel = AvatarCreatorViewModel()
        val moves = mutableListOf<MoveLayerByXYEvent>()
        viewModel.moveLayerEvents.observeForever { moves += it }

        // Each move emits one event, so last() is the one this call produced.
        viewModel.moveLayerX("eyes.png", "eyes", 5, "e1")
        val x = moves.last()
        viewModel.moveLayerY("eyes.png", "eyes", -2, "e1")
        val y = moves.last()

        assertEquals(5, x.x)
        // The axis not moved stays null rather than 0.
        assertNull(x.y)
        assertNull(y.x)
        assertEquals(-2, y.y)
    }
}
