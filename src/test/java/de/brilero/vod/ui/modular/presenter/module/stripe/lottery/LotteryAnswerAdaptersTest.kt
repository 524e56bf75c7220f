/*
 * Builds the image-text and image answer adapters on the same answer, each with a listener adding
 * to one shared list. Each adapter's holder is created with a FrameLayout parent, bound at
 * position 0 and clicked, with no RecyclerView involved. Both reports must be the identical answer
 * object.
 */
package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import android.app.Application
import android.widget.FrameLayout
import androidx.test.core.app.ApplicationProvider
import de.brilero.vod.api.fakeOf
import de.brilero.vod.api.generic.model.LotteryAnswerItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * The answer lists of a lottery question report the answer the user taps.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class LotteryAnswerAdaptersTest {

    private val context: Application = ApplicationProvider.getApplicationContext()

    @Test
    fun aTappedImageAnswerIsReportedWithoutAModuleStyle() {
        // The answer answers only getId, with the value a1.
        val answer = fakeOf(LotteryAnswerItem::class.java, mapOf("getId" to { _ -> "a1" }))
        // Shared by both adapters' listeners, so its size counts reports across both.
        val chosen = mutableListOf<Any?>()

        val imageText = LotteryTextQuestionImageTextAnswerAdapter(
            context, "q1", LotteryItemDisplayModel(null), listOf(answer), null, true
        )
        // The listener is set before binding, which is when the item view gets its click handling.
        imageText.setAnswerClickListener { chosen.add(it) }
        val imageTextHolder = imageText.createViewHolder(FrameLayout(context), 0)
        imageText.bindViewHolder(imageTextHolder, 0)
        imageTextHolder.itemView.performClick()

        val image = LotteryTextQuestionImageAnswerAdapter(
            context, "q1", LotteryItemDisplayModel(null), listOf(answer), null
        )
        image.setAnswerClickListener { chosen.add(it) }
        val imageHolder = image.createViewHolder(FrameLayout(context), 0)
        image.bindViewHolder(imageHolder, 0)
        imageHolder.itemView.performClick()

        // one report per adapter, each with the tapped answer
        assertEquals(2, chosen.size)
        // assertSame checks identity, so a copy of the answer would fail.
        chosen.forEach { assertSame(answer, it) }
    }
}
