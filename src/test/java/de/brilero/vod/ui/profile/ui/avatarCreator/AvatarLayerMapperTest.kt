/*
 * Checks toAvatarCreatorDisplayModel, which turns a plain list of AvatarLayer values into the
 * avatar creator's display model: fixed category order, a translation key per layer in input
 * order, no layer selected at first, lookup of layers by subcategory and the subcategories of a
 * category. Layers are dynamic proxies that answer only id, type and Object methods, so the mapper
 * failing to stay within those reads shows up as UnsupportedOperationException.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator

import de.brilero.vod.api.generic.model.profile.AvatarLayer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import java.lang.reflect.Proxy

class AvatarLayerMapperTest {

    /** A layer with an id and a type; equal only to itself. */
    private fun layer(id: String, type: String): AvatarLayer {
        lateinit var self: AvatarLayer
        // self is lateinit because the handler compares against the proxy it is building; it is
        // set before any call can reach the handler.
        self = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AvatarLayer::class.java)) { _, method, args ->
            when (method.name) {
                "getId" -> id
                "getType" -> type
                "equals" -> args!![0] === self
                "hashCode" -> System.identityHashCode(self)
                "toString" -> "layer($id)"
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AvatarLayer
        return self
    }

    @Test
    fun theCreatorListsShowEachAssetUnderItsSubcategoryWithItsLabel() {
        val hair = layer("h1", "hair")
        val moreHair = layer("h2", "HAIR")
        val background = layer("b1", "background_textures")
        // hats matches no subcategory, so it shows how an unknown type passes through.
        val unknown = layer("x1", "hats")

        val model = listOf(hair, background, unknown, moreHair).toAvatarCreatorDisplayModel()

        // All five categories come out in this order even though the input has only hair,
        // background and an unknown type.
        assertEquals(
            listOf(BodyPartCategoryLayer.SKIN, BodyPartCategoryLayer.HEAD, BodyPartCategoryLayer.BODY, BodyPartCategoryLayer.FEET, BodyPartCategoryLayer.BACKGROUND),
            model.bodyPartCategoryLayers.map { it.category }
        )
        // Known types map to keys, while hats and the upper-case HAIR keep their raw type as key,
        // so the key mapping is case-sensitive unlike the subcategory match.
        assertEquals(listOf("AVATAR_HEAD_HAIR", "AVATAR_BACKGROUND_TEXTURE", "hats", "HAIR"), model.avatarLayers.map { it.translationKey })
        assertFalse(model.avatarLayers.any { it.isSelected })
        // The subcategory match ignores case, so both hair layers are listed under hair.
        assertEquals(listOf(hair, moreHair), model.getAvatarLayersForSubCategory(LayerSubCategory.HEAD_HAIR).map { it.avatarLayer })
        assertEquals(
            listOf(LayerSubCategory.FEET_PANTS, LayerSubCategory.FEET_SHOES),
            model.getLayerSubCategoryModels(BodyPartCategoryLayer.FEET)?.map { it.subcategory }
        )
    }
}
