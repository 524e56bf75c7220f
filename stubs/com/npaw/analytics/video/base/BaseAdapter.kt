// Stand-in for the NPAW (Youbora) analytics plugin v7 (com.npaw.*):
// the base of the player and ad adapters; the stand-in only counts what it is told.
package com.npaw.analytics.video.base

open class BaseAdapter {
    val firedEvents = mutableListOf<String>()

    fun fireEvent(name: String) { firedEvents += name }

    fun fireStart() { firedEvents += "start" }

    fun fireStop() { firedEvents += "stop" }
}
