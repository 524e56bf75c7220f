// Stand-in for the Rive Android runtime's startup initializer (app.rive:rive-android), which the registry
// does not serve. The real one loads Rive's native renderer; nothing here draws Rive animations.
package app.rive.runtime.kotlin

import android.content.Context
import androidx.startup.Initializer

class RiveInitializer : Initializer<Unit> {
    override fun create(context: Context) {}

    override fun dependencies(): List<Class<out Initializer<*>>> = emptyList()
}
