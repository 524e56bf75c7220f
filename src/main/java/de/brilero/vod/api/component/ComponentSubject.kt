/*
 * Holds one state value and pushes each change to attached observers, keeping at most one observer
 * per class.
 */
package de.brilero.vod.api.component

class ComponentSubject<T> {

    /**
     * Keyed by the observer's runtime class, so a second instance of the same class is ignored.
     */
    private val observerList = hashMapOf<Class<out ComponentObserver<T>>, ComponentObserver<T>>()

    private var state: T? = null

    fun getUpdatedState(): T? {
        return state
    }

    /**
     * Observers are notified synchronously after the state is stored, so update() can already read
     * it through getUpdatedState().
     */
    fun setNewState(newState: T) {
        state = newState

        notifyAllObservers()
    }

    private fun notifyAllObservers() {
        // Iteration follows HashMap order, not attachment order.
        for (observer in observerList.values) {
            observer.update()
        }
    }

    fun attachObserver(observer: ComponentObserver<T>) {
        if (!observerList.containsKey(observer.javaClass)) {
            observer.componentSubject = this

            observerList[observer.javaClass] = observer
        }
    }
}
