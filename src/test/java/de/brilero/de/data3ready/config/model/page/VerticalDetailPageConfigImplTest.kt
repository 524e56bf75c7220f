/*
 * A Robolectric test that a VerticalDetailPageConfigImpl parsed by Gson keeps its page data and
 * datasource through a Parcel round trip.
 */
package de.brilero.de.data3ready.config.model.page

import android.app.Application
import android.os.Parcel
import com.google.gson.Gson
import de.brilero.vod.api.config.model.page.PageType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class VerticalDetailPageConfigImplTest {

    @Test
    fun aParcelledDetailPageKeepsItsPageDataAndDatasource() {
        val page = Gson().fromJson(
            "{\"id\":\"vdp\",\"title\":\"Folgen\",\"type\":\"dynamic\",\"parent\":\"home\",\"datasource\":{\"Service\":\"vod\"}}",
            VerticalDetailPageConfigImpl::class.java
        )

        val parcel = Parcel.obtain()
        parcel.writeParcelable(page, 0)
        // The parcel is rewound to its start before reading, or the read would begin after the
        // written data.
        parcel.setDataPosition(0)
        // The class loader lets the parcel find the class that writeParcelable recorded.
        val copy = parcel.readParcelable<VerticalDetailPageConfigImpl>(VerticalDetailPageConfigImpl::class.java.classLoader)!!
        parcel.recycle()

        assertEquals("vdp", copy.id)
        assertEquals("Folgen", copy.title)
        // The JSON type dynamic maps to PageType.Dynamic.
        assertEquals(PageType.Dynamic, copy.type)
        assertEquals("home", copy.parentId)
        // The datasource object's Service value comes back through episodeDatasource.
        assertEquals("vod", copy.episodeDatasource?.service)
    }
}
