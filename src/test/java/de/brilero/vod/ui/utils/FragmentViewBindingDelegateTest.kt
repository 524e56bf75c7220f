/*
 * Runs a fragment in a Robolectric activity and checks that the binding read through viewBinding
 * wraps the view the fragment has at that moment. It checks once after adding the fragment and
 * again after a detach and attach have replaced that view. FrameBinding wraps whatever view it is
 * given, and BoundFragment builds a bare FrameLayout.
 */
package de.brilero.vod.ui.utils

import android.app.Application
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import androidx.viewbinding.ViewBinding
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/** The binding a fragment keeps through the delegate belongs to the fragment's current view. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class FragmentViewBindingDelegateTest {

    class FrameBinding(private val view: View) : ViewBinding {
        override fun getRoot(): View = view

        companion object {
            /**
             * JvmStatic puts bind on FrameBinding itself on the JVM, not only on its companion
             * object, so FrameBinding.bind(View) is a static method there.
             */
            @JvmStatic
            fun bind(view: View) = FrameBinding(view)
        }
    }

    class BoundFragment : Fragment() {
        val binding by viewBinding<FrameBinding>()

        override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
            FrameLayout(inflater.context)
    }

    @Test
    fun aRecreatedViewIsBoundAgain() {
        val activity = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val fragment = BoundFragment()
        // Runs the main-looper work still pending from the activity set-up before the fragment
        // transactions begin.
        shadowOf(Looper.getMainLooper()).idle()
        val manager = activity.supportFragmentManager
        manager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        // assertSame compares identity, so the root must be the very view the fragment holds, not
        // an equal one.
        assertSame(fragment.requireView(), fragment.binding.root)

        // detaching and attaching again, as a reload does, gives the fragment a new view
        manager.beginTransaction().detach(fragment).commitNow()
        // commitNow runs each transaction at once, so the detach has destroyed the old view before
        // the attach creates a new one.
        manager.beginTransaction().attach(fragment).commitNow()

        // Passes only if the delegate drops the binding of the destroyed view, because a binding
        // kept from the first view has a different root.
        assertSame(fragment.requireView(), fragment.binding.root)
    }
}
