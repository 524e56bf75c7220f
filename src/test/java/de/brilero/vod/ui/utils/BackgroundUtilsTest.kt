/*
 * Exercises three BackgroundUtils entry points on real Android views: cropping a bitmap to a
 * view's laid-out width, placing the animated logo and cut-outs in CharactersAndLogoWebpView, and
 * starting the cover load of the edge lottery card. Bitmaps are made in memory and the URLs only
 * serve as map keys and load targets, so the checks read sizes, layout params and the drawable
 * swap rather than loaded pixels. Fresco is initialised in each test that builds Drawee views.
 */
package de.brilero.vod.ui.utils

import android.app.Application
import android.graphics.Bitmap
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import com.facebook.drawee.backends.pipeline.Fresco
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.model.ImageItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView
import de.brilero.vod.ui.modular.presenter.card.lottery.EdgeLotteryCardPresenter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * Page backgrounds: the crop of a pattern frame to the background view, and the places of the
 * animated logo and cut-outs on the stage; card backgrounds: the lottery card's cover.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class BackgroundUtilsTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aFrameWiderThanTheViewIsCroppedToTheViewWidth() {
        // layout sets the bounds without a parent, giving width 100; the frame is 300 wide, so a
        // 100-wide result is the crop.
        val view = View(context).apply { layout(0, 0, 100, 50) }
        val frame = Bitmap.createBitmap(300, 50, Bitmap.Config.ARGB_8888)

        val cropped = BackgroundUtils.getCroppedBitmapForBackground(frame, view)

        assertEquals(100, cropped?.width)
    }

    @Test
    @Config(qualifiers = "w1280dp-h800dp-land-mdpi")
    fun anAnimatedLeftCutOutOnATabletSitsLeftOfTheLogo() {
        Fresco.initialize(context)
        val view = CharactersAndLogoWebpView(context)
        val logo = "http://127.0.0.1:9/logo.png"
        val left = "http://127.0.0.1:9/left.webp"
        val bitmaps = hashMapOf(
            logo to Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888),
            left to Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)
        )

        // The bitmaps map holds both URLs, so the logo and the left cut-out are placed from
        // in-memory bitmaps of 100 by 100.
        BackgroundUtils.loadWebps(context, bitmaps, 260, 1000, view, logo, left, "")

        // The cut-out's right edge is marginStart plus width; with 1000 passed here it must stay
        // below 500.
        val params = view.cutOutLeftDraweeView.layoutParams as ViewGroup.MarginLayoutParams
        assertTrue(params.marginStart + params.width < 1000 / 2)
    }

    @Test
    fun aLotteryCardWithOnlyAPlainThumbnailLoadsItAsCover() {
        Fresco.initialize(context)
        // isCollection is false; the FrameLayout is only the parent for inflation.
        val holder = EdgeLotteryCardPresenter(context, isCollection = false).inflateViewHolder(FrameLayout(context))
        // fakeOf answers by method name, here the thumbnail URL, and the item returns these
        // images.
        val images = fakeOf(ImageItem::class.java, mapOf("getLotteryThumbnail" to { _ -> "http://127.0.0.1:9/lottery.png" }))
        val item = fakeOf(LotteryItem::class.java, mapOf("getImages" to { _ -> images }))
        // The drawable from the layout is kept so the call's replacement of it can be seen.
        val layoutCover = holder.binding.ivCover.drawable

        BackgroundUtils.handleEdgeLotteryCardBackground(item, holder)

        // The load of the thumbnail has started: its placeholder replaced the layout's image.
        assertNotSame(layoutCover, holder.binding.ivCover.drawable)
    }
}
