/*
 * Builds content items from JSON with Gson, writes them into an Android Parcel, reads them back
 * and checks that the fields survive. roundTrip does the parcel trip for any Parcelable type. One
 * test covers an audio world and the other an episode.
 */
package de.brilero.de.data3ready.vod.model

import android.app.Application
import android.os.Parcel
import android.os.Parcelable
import com.google.gson.Gson
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ContentItemParcelTest {

    private inline fun <reified T : Parcelable> roundTrip(json: String): T {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(Gson().fromJson(json, T::class.java), 0)
        // Rewinds the parcel, since writing leaves the position at the end and reading from there
        // would find nothing.
        parcel.setDataPosition(0)
        // T's own class loader lets readParcelable find the matching class.
        val copy = parcel.readParcelable<T>(T::class.java.classLoader)!!
        parcel.recycle()
        return copy
    }

    @Test
    fun aParcelledAudioWorldKeepsItsContentFieldsAndImages() {
        val world = roundTrip<AudioWorldItemImpl>(
            "{\"id\":\"aw1\",\"title\":\"Hoerwelt\",\"audio_world\":\"kids\",\"images\":{\"SliderItemMobile\":[\"m.jpg\"]}," +
                "\"children\":{\"Lotteries\":[{\"id\":\"l1\"}]}}"
        )

        assertEquals("aw1", world.contentId)
        assertEquals("Hoerwelt", world.title)
        assertEquals("kids", world.audioWorld)
        assertEquals(listOf("m.jpg"), world.sliderItemMobile)
        // The first lottery id comes from the nested children.Lotteries array.
        assertEquals("l1", world.firstLotteryId)
    }

    @Test
    fun aParcelledEpisodeKeepsItsEpisodeAndContentFields() {
        val episode = roundTrip<EpisodeItemImpl>(
            "{\"id\":\"e1\",\"title\":\"Folge 4\",\"episode_no\":\"4\",\"season_no\":\"2\",\"season_id\":\"s2\"," +
                "\"series_id\":\"se1\",\"series_title\":\"Serie\"}"
        )

        // episode_no and season_no are strings in the JSON but must come back as the Ints 4 and 2.
        assertEquals(4, episode.episodeNr)
        assertEquals(2, episode.seasonNr)
        assertEquals("s2", episode.seasonId)
        assertEquals("se1", episode.seriesProgramId)
        assertEquals("Serie", episode.seriesTitle)
        assertEquals("e1", episode.contentId)
        assertEquals("Folge 4", episode.title)
    }
}
