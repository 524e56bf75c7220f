/*
 * Checks how AvatarCreatorPrefixBuilderImpl turns avatar layers into its analytics string. The
 * string has fixed slot groups in a fixed order, separated by semicolons. Each slot holds the id
 * of the layer whose category and type map to it, or 0 when no layer does. The layer helper builds
 * each layer as a dynamic proxy that answers only the three getters the builder reads.
 */
package de.brilero.vod.ui.avatar

import de.brilero.vod.api.generic.model.profile.AvatarLayer
import org.junit.Assert.assertEquals
import org.junit.Test
import java.lang.reflect.Proxy

class AvatarCreatorPrefixBuilderImplTest {

    /** Only id, type and category are read by the builder. */
    private fun layer(category: String?, type: String, id: String): AvatarLayer =
        Proxy.newProxyInstance(javaClass.classLoader, arrayOf(AvatarLayer::class.java)) { _, method, _ ->
            when (method.name) {
                "getId" -> id
                "getType" -> type
                "getCategory" -> category
                else -> throw UnsupportedOperationException(method.name)
            }
        } as AvatarLayer

    @Test
    fun layersOfTheAvatarBecomeTheAnalyticsStringInItsFixedOrder() {
        val prefix = AvatarCreatorPrefixBuilderImpl()
            .addLayers(
                listOf(
                    layer("upper_body", "suit", "s2"),
                    layer("background", "background_colour", "bg1"),
                    layer("head", "eyes", "e7"),
                    layer("lower_body", "shoes", "sh3"),
                )
            )
            .build()

        // The layers are given upper body first, yet bg1 fills the first slot and s2 one near the
        // end, so input order does not matter. Every slot without a layer stays 0.
        assertEquals(
            "BC=bg1/BT=0;SC=0/SF=0/SM=0;HE=e7/HM=0/HN=0/HG=0/HH=0/HC=0;LP=0/LS=sh3;" +
                "UD=0/USh=0/UJ=0/USu=s2/UA=0",
            prefix
        )
    }

    @Test
    fun aLayerOfAnUnknownOrMissingCategoryOrTypeLeavesItsSlotAtZero() {
        val prefix = AvatarCreatorPrefixBuilderImpl()
            .addLayers(
                listOf(
                    layer("Head", "eyes", "e1"),
                    layer(null, "eyes", "e2"),
                    layer("skin", "skin_colour_2", "c1"),
                )
            )
            .build()

        // "Head" differs in case from "head", a null category matches nothing, and skin_colour_2
        // fills none of SC, SF or SM, so all three slots groups stay 0.
        assertEquals(
            "BC=0/BT=0;SC=0/SF=0/SM=0;HE=0/HM=0/HN=0/HG=0/HH=0/HC=0;LP=0/LS=0;UD=0/USh=0/UJ=0/USu=0/UA=0",
            prefix
        )
    }
}
