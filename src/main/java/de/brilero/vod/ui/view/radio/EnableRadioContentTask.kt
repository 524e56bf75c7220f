package de.brilero.vod.ui.view.radio

import java.util.TimerTask

// Re-enables the radio button on the UI thread once the click delay has passed.
class EnableRadioContentTask(private val widget: RadioWidget) : TimerTask() {

    /**
     * Runs on the Timer thread, so the change is posted to the view.
     */
    override fun run() {
        widget.binding.radioContent.post { widget.binding.radioContent.isEnabled = true }
    }
}
