/*
 * Checks BrileroAvatarTextureMapper by giving it a RecordingHandler, which keeps each texture map
 * sent for drawing or replacement instead of loading textures. The tests cover the defaults drawn
 * when a mapper is built, a layer set with a reset, and a layer merged without one. Each test
 * compares what reached the handler with the mapper's own textureDetailsMap.
 */
package de.brilero.libgdxcore.avatar3dmodel.brilero

import de.brilero.libgdxcore.avatar3dmodel.BrileroLoad3DModelHandler
import de.brilero.libgdxcore.avatar3dmodel.TextureDetails
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test

class BrileroAvatarTextureMapperTest {

    /** Keeps what the mapper hands to the renderer instead of queuing texture loads. */
    private class RecordingHandler : BrileroLoad3DModelHandler(0, null, { 0 }) {
        // One entry per drawAll call. Each is copied, so later changes to the mapper's map cannot
        // alter what was recorded.
        val drawn = mutableListOf<Map<BrileroAvatarLayerType, TextureDetails>>()
        val replaced = mutableListOf<Map<BrileroAvatarLayerType, TextureDetails>>()

        override fun drawAll(textureDetailsMap: Map<BrileroAvatarLayerType, TextureDetails>) {
            drawn += HashMap(textureDetailsMap)
        }

        override fun replaceTexture(type: BrileroAvatarLayerType, textureDetails: TextureDetails) {
            // A single replacement is stored as a one-entry map, so both replace methods record
            // the same shape.
            replaced += mapOf(type to textureDetails)
        }

        override fun replaceTextures(textureDetailsMap: Map<BrileroAvatarLayerType, TextureDetails>) {
            replaced += HashMap(textureDetailsMap)
        }
    }

    /**
     * Each file gets its own id. The other values are fixed, because the tests compare only
     * identity, file name and node part.
     */
    private fun details(file: String, part: NodePartType) =
        TextureDetails(file, null, 0, 0, "background_color_not_defined", part, "id-$file")

    @Test
    fun aNewAvatarStartsWithTheShippedDefaultTexturesOnEveryLayer() {
        val handler = RecordingHandler()

        // Building the mapper is enough to draw once, so drawn must hold exactly one map.
        val mapper = BrileroAvatarTextureMapper(handler, null)

        val drawn = handler.drawn.single()
        // Every layer type gets a default texture.
        assertEquals(BrileroAvatarLayerType.values().toSet(), drawn.keys)
        assertEquals("avatar/Solid_yellow.png", drawn[BrileroAvatarLayerType.SKIN_TEXTURE_DETAILS]?.fileName)
        assertEquals(NodePartType.PART_FEET, drawn[BrileroAvatarLayerType.SHOES_TEXTURE_DETAILS]?.nodePartType)
        assertEquals("avatar/transparent_picture.png", drawn[BrileroAvatarLayerType.HAIR_TEXTURE_DETAILS]?.fileName)
        // The mapper's own map equals the one it drew.
        assertEquals(drawn, mapper.textureDetailsMap)
    }

    @Test
    fun aLayerSetWithResetPutsEveryOtherLayerBackToItsDefault() {
        val handler = RecordingHandler()
        val mapper = BrileroAvatarTextureMapper(handler, null)
        val hair = details("hair.png", NodePartType.PART_HEAD)
        val cap = details("cap.png", NodePartType.PART_HEAD)
        // Hair is set without a reset, so it differs from its default before the reset happens.
        mapper.setAndDraw(BrileroAvatarLayerType.HAIR_TEXTURE_DETAILS, hair, false)

        // With reset set to true, the handler gets a full map: the cap, plus every other layer at
        // its default.
        mapper.setAndDraw(BrileroAvatarLayerType.CAP_TEXTURE_DETAILS, cap, true)

        val reset = handler.replaced.last()
        assertEquals(BrileroAvatarLayerType.values().size, reset.size)
        assertSame(cap, reset[BrileroAvatarLayerType.CAP_TEXTURE_DETAILS])
        // Hair is back to its default transparent picture.
        assertEquals("avatar/transparent_picture.png", reset[BrileroAvatarLayerType.HAIR_TEXTURE_DETAILS]?.fileName)
        assertSame(cap, mapper.textureDetailsMap[BrileroAvatarLayerType.CAP_TEXTURE_DETAILS])
    }

    @Test
    fun layersMergedWithoutResetKeepTheOtherLayersAndSendOnlyTheChangedOnes() {
        val handler = RecordingHandler()
        val mapper = BrileroAvatarTextureMapper(handler, null)
        val eyes = details("eyes.png", NodePartType.PART_HEAD)
        mapper.setAndDraw(BrileroAvatarLayerType.EYES_TEXTURE_DETAILS, eyes, false)
        val pants = details("pants.png", NodePartType.PART_FEET)

        // Without a reset, only the pants entry is sent to the handler, while eyes stays in the
        // mapper's map.
        mapper.setAndDraw(mapOf(BrileroAvatarLayerType.PANTS_TEXTURE_DETAILS to pants), false)

        assertEquals(mapOf(BrileroAvatarLayerType.PANTS_TEXTURE_DETAILS to pants), handler.replaced.last())
        assertSame(eyes, mapper.textureDetailsMap[BrileroAvatarLayerType.EYES_TEXTURE_DETAILS])
        assertSame(pants, mapper.textureDetailsMap[BrileroAvatarLayerType.PANTS_TEXTURE_DETAILS])
    }
}
