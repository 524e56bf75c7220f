/*
 * Checks under Robolectric that an AppCompatActivity inflates the profile_item layout and that
 * linked resource ids equal fixed literal values. The activity is built with setup() first because
 * its context supplies both the inflater and the resources that the name lookups use.
 */
package de.brilero.vod

import android.app.Application
import android.view.LayoutInflater
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import de.brilero.vod.ui.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ResourcesTest {

    @Test
    fun activityUnderAppThemeInflatesTheProjectsLayoutWithTheFirstCommitsIds() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()

        val view = LayoutInflater.from(activity).inflate(R.layout.profile_item, null)

        assertNotNull(view.findViewById<TextView>(R.id.profile_name))
        // The linked resources keep the ids that the checked-in R files list.
        assertEquals("profile_item", activity.resources.getResourceEntryName(2131624267))
        // The generated drawable id is compared with a fixed literal, so a regenerated id that
        // differs fails the test.
        assertEquals(0x7f080081, R.drawable.about_button_bg)
        // AppTheme is taken from the app module's R class, not the imported ui R, so this checks
        // that the activity's resources also resolve the app module's style.
        assertEquals("AppTheme", activity.resources.getResourceEntryName(de.brilero.vod.app.R.style.AppTheme))
    }
}
