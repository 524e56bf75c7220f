/*
 * Tests the Components registry: an instance is registered and then found under the Component
 * subinterface it implements, and a later instance of an already registered type leaves the
 * earlier one in place.
 */
package de.brilero.vod.api.component

import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test

class ComponentsTest {

    /**
     * Greeter and Counter are the Component subinterfaces that act as registry keys here.
     */
    interface Greeter : Component
    class FriendlyGreeter : Greeter
    interface Counter : Component
    class SimpleCounter : Counter
    class Unregistered : Component

    @Test
    fun registeredComponentIsFoundUnderItsInterfaceInEveryCallForm() {
        val greeter = FriendlyGreeter()
        Components.register(greeter)

        assertSame(greeter, Components.get(Greeter::class.java))
        assertSame(greeter, Components[Greeter::class.java])
        assertSame(greeter, Components.get<Greeter>())
        // Only the interface is a key; the class itself does not implement Component directly.
        assertNull(Components.get<FriendlyGreeter>())
        assertNull(Components.get<Unregistered>())
    }

    @Test
    fun secondInstanceOfTheSameClassDoesNotReplaceTheFirst() {
        val first = SimpleCounter()
        Components.register(first)
        // Same Counter key as first; the assertion below shows that the earlier entry wins.
        Components.register(SimpleCounter())

        assertSame(first, Components.get(Counter::class.java))
    }
}
