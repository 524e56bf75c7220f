/*
 * Observer base class: on attach, a subject sets componentSubject and then calls update on every
 * new state.
 */
package de.brilero.vod.api.component

abstract class ComponentObserver<T> : Component {

    open var componentSubject = ComponentSubject<T>()

    abstract fun update()
}
