/*
 * Holds the drawing state of one indicator dot, which starts out invisible.
 */
package de.brilero.vod.ui.generic.view.gallerydots

class Dot(

) {
    var state: State = State.INVISIBLE

    enum class State {
        INVISIBLE,
        DEFAULT,
        ACTIVE
    }
}
