/*
 * Inflates each of the profile module's navigation XML graphs with a real NavInflater and checks
 * their start destinations, the fragment classes behind chosen destinations and where chosen
 * actions lead. inflate builds a fresh activity and a minimal NavigatorProvider for each graph;
 * screen and target then read nodes back out of the inflated NavGraph. Only graph and fragment
 * navigators are registered, so a graph that gained an activity or dialog destination would fail
 * to inflate here.
 */
package de.brilero.vod.ui.profile

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.navigation.NavGraph
import androidx.navigation.NavGraphNavigator
import androidx.navigation.NavigatorProvider
import androidx.navigation.fragment.FragmentNavigator
import androidx.navigation.NavInflater
import de.brilero.vod.ui.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config

/**
 * CreateProfileActivity picks one of three graphs by its start flow; the view model and the
 * Directions classes navigate by these destination and action ids.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ProfileNavigationGraphsTest {

    private fun inflate(graphId: Int): NavGraph {
        // A plain AppCompatActivity supplies the context and FragmentManager the FragmentNavigator
        // needs; nothing is navigated, so no fragment is ever shown in it.
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val provider = NavigatorProvider().apply {
            addNavigator(NavGraphNavigator(this))
            // android.R.id.content is only the container id the navigator would use for
            // transactions; inflating a graph commits none.
            addNavigator(FragmentNavigator(activity, activity.supportFragmentManager, android.R.id.content))
        }
        // NavInflater turns each XML element into a destination through the navigator of that
        // element's name, which is why both navigators are added first.
        return NavInflater(activity, provider).inflate(graphId)
    }

    /**
     * The cast fails if the id is missing or is not a fragment destination; className is the fully
     * qualified class from the XML, so a renamed or moved fragment breaks the equality below.
     */
    private fun NavGraph.screen(id: Int) = (findNode(id) as FragmentNavigator.Destination).className

    /**
     * getAction also looks in the parent graph when the node has no such action, so this checks
     * where the action leads from this node, not where it is declared.
     */
    private fun NavGraph.target(from: Int, action: Int) = findNode(from)!!.getAction(action)!!.destinationId

    @Test
    fun profileCreationRunsFromTheConfigChoiceThroughNameAndOverviewToTheAvatarScreens() {
        val graph = inflate(R.navigation.create_profile_graph)

        // The creation graph's first destination is createProfileFragment, but its class is
        // ProfileSelectConfigFragment, so both the id and the class are pinned.
        assertEquals(R.id.createProfileFragment, graph.startDestinationId)
        assertEquals("de.brilero.vod.ui.profile.ui.ProfileSelectConfigFragment", graph.screen(R.id.createProfileFragment))
        assertEquals(R.id.profileNameFragment, graph.target(R.id.createProfileFragment, R.id.action_createProfileFragment_to_profileNameFragment))
        // The action id names profileOverviewFragment while its target is the
        // avatarOverviewFragment destination; code navigates by the action id, so both ids are
        // held fixed as they stand.
        assertEquals(R.id.avatarOverviewFragment, graph.target(R.id.profileNameFragment, R.id.action_profileNameFragment_to_profileOverviewFragment))
        assertEquals(R.id.profileAvatarRandomizerFragment, graph.target(R.id.avatarOverviewFragment, R.id.action_profileOverviewFragment_to_profileAvatarRandomizerFragment))
        assertEquals("de.brilero.vod.ui.profile.ui.avatarCreator.AvatarRandomizerFragment", graph.screen(R.id.profileAvatarRandomizerFragment))
        assertEquals(R.id.profileAvatarCreatorFragment, graph.target(R.id.profileAvatarRandomizerFragment, R.id.action_profileAvatarRandomizerFragment_to_profileAvatarCreatorFragment))
        assertEquals(R.id.profileAvatar3DPreviewFragment, graph.target(R.id.profileAvatarCreatorFragment, R.id.action_profileAvatarCreatorFragment_to_profileAvatar3DPreviewFragment))
    }

    @Test
    fun avatarFlowsStartAtTheOverviewOrForTheGameEditAtTheCreator() {
        // Each inflation gets its own activity and provider, so the two graphs share no state.
        val selectOrEdit = inflate(R.navigation.select_or_edit_avatar_graph)
        val edit = inflate(R.navigation.edit_avatar_graph)

        assertEquals(R.id.avatarOverviewFragment, selectOrEdit.startDestinationId)
        assertEquals(R.id.profileAvatarCreatorFragment, selectOrEdit.target(R.id.avatarOverviewFragment, R.id.action_profileOverviewFragment_to_profileAvatarCreatorFragment))
        // The edit graph skips the overview and opens straight at the creator, with only the step
        // to the 3D preview after it.
        assertEquals(R.id.profileAvatarCreatorFragment, edit.startDestinationId)
        assertEquals("de.brilero.vod.ui.profile.ui.avatarCreator.ProfileAvatarCreatorFragment", edit.screen(R.id.profileAvatarCreatorFragment))
        assertEquals(R.id.profileAvatar3DPreviewFragment, edit.target(R.id.profileAvatarCreatorFragment, R.id.action_profileAvatarCreatorFragment_to_profileAvatar3DPreviewFragment))
    }
}
