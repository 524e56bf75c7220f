package de.brilero.vod.ui.startup.step

import android.os.Handler
import android.os.Looper

import de.brilero.vod.api.component.Components
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback

// Sets up the main activity's content after a short delay, then proceeds
class InitPlayerStep : Step {

    override fun run(callback: StepCallback) {
        // Posted on the main looper, so setupContent runs on the main thread about 1000 ms later.
        // The step completes even if no Navigator or activity is available.
        Handler(Looper.getMainLooper()).postDelayed({
            Components[Navigator::class.java]?.activity?.setupContent()
            callback.onCompleted()
        }, 1000)
    }

    companion object
}
