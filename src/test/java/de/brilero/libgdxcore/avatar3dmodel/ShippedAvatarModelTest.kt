/*
 * Loads the avatar OBJ model from the app's assets inside a headless libGDX application and checks
 * its node layout. A GL20 proxy stands in for real graphics so that meshes can be built. The
 * AssetManager loads the file by a relative path. The test expects the nodes feet, head and body
 * in that order, each with one part using the material blueprint.
 */
package de.brilero.libgdxcore.avatar3dmodel

import com.badlogic.gdx.ApplicationAdapter
import com.badlogic.gdx.Gdx
import com.badlogic.gdx.assets.AssetManager
import com.badlogic.gdx.assets.loaders.resolvers.InternalFileHandleResolver
import com.badlogic.gdx.backends.headless.HeadlessApplication
import com.badlogic.gdx.graphics.GL20
import com.badlogic.gdx.graphics.g3d.Model
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test

/**
 * BrileroLoad3DModelHandler loads avatar/full_playerChar_blueprint_preview.obj and textures its
 * node parts by index (feet 0, head 1, body 2); the model the app ships must fit that.
 */
class ShippedAvatarModelTest {

    @Test
    fun theShippedModelHasTheFeetHeadAndBodyNodesTheRendererTexturesByIndex() {
        val app = HeadlessApplication(object : ApplicationAdapter() {})
        // There is no GL here: meshes get a GL whose calls do nothing and answer 0.
        val gl = Proxy.newProxyInstance(GL20::class.java.classLoader, arrayOf(GL20::class.java)) { _, method, _ ->
            when (method.returnType) {
                // Primitive int, boolean and float returns get zero values, since a proxy may not
                // return null for them; object returns get null.
                Int::class.javaPrimitiveType -> 0
                Boolean::class.javaPrimitiveType -> false
                Float::class.javaPrimitiveType -> 0f
                else -> null
            }
        } as GL20
        Gdx.gl = gl
        Gdx.gl20 = gl
        val assets = AssetManager(InternalFileHandleResolver())
        try {
            val path = "src/main/assets/avatar/full_playerChar_blueprint_preview.obj"
            assets.load(path, Model::class.java)
            // Blocks until loading has finished, so that get can return the model.
            assets.finishLoading()
            val model = assets.get(path, Model::class.java)

            // The order is checked because the renderer picks the parts by index.
            assertEquals(listOf("feet", "head", "body"), model.nodes.map { it.id })
            model.nodes.forEach { node ->
                assertEquals(1, node.parts.size)
                assertEquals("blueprint", node.parts.first().material.id)
            }
        } finally {
            // Runs even when an assertion fails, disposing the loaded assets and stopping the
            // headless app.
            assets.dispose()
            app.exit()
        }
    }
}
