/*
 * Binds two brands in turn to one view holder of BrandWorldCardPresenter, first with an HTML cover
 * and then with an image cover. It checks that rebinding the reused holder shows the cover image
 * and hides the web view.
 */
package de.brilero.vod.ui.modular.presenter.card.brandworld

import android.app.Application
import android.view.View
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.BrandWorldCoverWeb
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The brand world card shows its brand's extended cover as a web page or as an image, by the
 * cover's flags.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BrandWorldCardPresenterTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    /**
     * The cover's URL, HTML flag and image flag come from the arguments. The brand answers only
     * the extended-cover getter, with that cover.
     */
    private fun brand(isHtml: Boolean, isImage: Boolean, url: String): BrandItem {
        val cover = fakeOf(
            BrandWorldCoverWeb::class.java,
            mapOf("getUrl" to { _ -> url }, "getIsHtml" to { _ -> isHtml }, "getIsImage" to { _ -> isImage })
        )
        return fakeOf(BrandItem::class.java, mapOf("getBrandWorldCoverWebExtended" to { _ -> cover }))
    }

    @Test
    fun anImageCoverReplacesTheWebCoverOfAReusedCard() {
        val presenter = BrandWorldCardPresenter(context)
        // One holder is created and bound twice, as a recycled card would be.
        val holder = presenter.createViewHolder(FrameLayout(context))
        presenter.bindItem(null, holder, brand(isHtml = true, isImage = false, url = "http://127.0.0.1:9/brand.html"))
        // Precondition: the HTML cover has made the web view visible, so the later GONE comes from
        // the second bind.
        assertEquals(View.VISIBLE, holder.binding.brandWebview.visibility)

        presenter.bindItem(null, holder, brand(isHtml = false, isImage = true, url = "http://127.0.0.1:9/brand.png"))

        assertEquals(View.VISIBLE, holder.binding.brandCover.visibility)
        // Both checks together: the image shows and the web view from the first bind is hidden
        // again.
        assertEquals(View.GONE, holder.binding.brandWebview.visibility)
    }
}
