/*
 * Registers a Config in Components before each test, with ApiConfig and LayoutConfig from fakeOf
 * and every other part null or doing nothing. The test then builds one secondary
 * ActionButtonModel, binds it through both secondary presenters, and checks that binding leaves
 * the button's background Drawable as it was when the holder was created.
 */
package de.brilero.vod.ui.generic.button

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.ApiConfig
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.config.model.LayoutConfig
import de.brilero.vod.api.fakeOf
import org.junit.Assert.assertSame
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config as RobolectricConfig

/**
 * The button presenters of the dialogs and button rows.
 */
@RunWith(RobolectricTestRunner::class)
@RobolectricConfig(application = Application::class)
class ButtonPresentersTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Before
    fun registerConfig() {
        // Registered again before every test; each override this test does not use is null, and
        // update does nothing.
        Components.register(object : Config() {
            override val contentConfig = null
            override val apiConfig: ApiConfig = fakeOf(ApiConfig::class.java)
            override val layoutConfig: LayoutConfig = fakeOf(LayoutConfig::class.java)
            override val accessibilityConfig = null
            override val appConfig = null
            override val featureControl = null
            override val advancedFeatureControl = null
            override val deprecatedFeatureControl = null
            override val availableProfiles = null
            override fun update() {}
        })
    }

    @Test
    fun secondaryButtonsKeepTheirSecondaryBackgroundWhenBound() {
        // The model also carries a white background colour, so a bind that applied it would put a
        // new background on the button.
        val item = ActionButtonModel.Builder()
            .text("Abbrechen")
            .backgroundColor(android.R.color.white)
            .buttonType(ActionButtonModel.ButtonType.SECONDARY)
            .build()
        // Each presenter gets its own holder from a fresh FrameLayout parent, with the same model.
        for (presenter in listOf(SecondaryButtonPresenter(context), HorizontalSecondaryButtonPresenter(context))) {
            val holder = presenter.createViewHolder(FrameLayout(context))
            // Read before binding, as createViewHolder left it.
            val secondaryBackground = holder.button!!.background

            presenter.bindViewHolder(holder, item, 0)

            // assertSame compares identity, so a new Drawable that looks the same would still
            // fail.
            assertSame(secondaryBackground, holder.button!!.background)
        }
    }
}
