package de.brilero.vod.ui.utils

import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.fragment.app.Fragment
import androidx.lifecycle.Lifecycle
import androidx.viewbinding.ViewBinding

import java.lang.reflect.Method

import kotlin.properties.ReadOnlyProperty
import kotlin.reflect.KProperty

/**
 * A property delegate for Data Binding/viewbinding view of a ui controller.
 *
 * This handles calling bind() on the passed [ViewBinding] class with the
 * fragment's view and caching the result until the fragment's view is destroyed.
 */
class FragmentViewBindingDelegate<T : ViewBinding>(
    bindingClass: Class<T>,
    private val fragment: Fragment
) : ReadOnlyProperty<Fragment, T> {
    internal var binding: T? = null
    /**
     * Looked up once when the delegate is created. It throws if the binding class has no static
     * bind(View).
     */
    private val bindMethod: Method = bindingClass.getMethod("bind", View::class.java)

    init {
        // Posted to the UI thread, as the delegate is made with the fragment, before it has an
        // activity. The fragment's view owner turns null after onDestroyView; the cached binding
        // is dropped then, so a new view of the same fragment is bound again.
        Handler(Looper.getMainLooper()).post {
            fragment.viewLifecycleOwnerLiveData.observeForever { if (it == null) binding = null }
        }
    }

    /**
     * A cached binding skips the lifecycle check entirely.
     */
    override fun getValue(thisRef: Fragment, property: KProperty<*>): T {
        // Return the memoized value if it exists.
        binding?.let { return it }

        val lifecycle: Lifecycle = fragment.viewLifecycleOwner.lifecycle
        // INITIALIZED is the lowest state above DESTROYED, so only a destroyed view lifecycle is
        // rejected.
        val viewBinding: T = if (lifecycle.currentState.isAtLeast(Lifecycle.State.INITIALIZED)) {
            // bind is static, hence the null receiver. requireView throws if the fragment has no
            // view.
            @Suppress("UNCHECKED_CAST")
            (bindMethod.invoke(null, thisRef.requireView()) as T).also { binding = it }
        } else {
            throw IllegalStateException(
                "Cannot access view bindings. View lifecycle is ${lifecycle.currentState}!"
            )
        }
        return viewBinding
    }
}
