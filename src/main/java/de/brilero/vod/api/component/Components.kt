/*
 * Process-wide registry mapping component types to instances: register walks a component's
 * hierarchy to choose its keys, get reads one key exactly, and config observers join a shared
 * subject as well as the registry.
 */
package de.brilero.vod.api.component

import de.brilero.vod.api.config.model.BaseConfig
import de.brilero.vod.api.config.model.Config

import java.lang.reflect.Modifier
import java.util.concurrent.ConcurrentHashMap

/**
 * Utility object meant to initialize and obtain the set of components available in the application.
 *
 * Kotlin callers use `Components.get(X::class.java)`, `Components[X::class.java]` or
 * `Components.get<X>()`; Java callers use the static `Components.get(X.class)`.
 */
object Components {

    private val components: MutableMap<Class<out Component>, Component> =
            ConcurrentHashMap()

    private val subject = ComponentSubject<BaseConfig>()

    @JvmStatic
    fun updateConfigSubject(newState: BaseConfig) {
        subject.setNewState(newState)
    }

    @JvmStatic
    fun registerConfigObserver(observer: ComponentObserver<BaseConfig>?) {
        if (observer == null) {
            return
        }

        subject.attachObserver(observer)

        register(observer)
    }

    @JvmStatic
    fun register(component: Component) {
        register(component.javaClass, component)
    }

    @Suppress("UNCHECKED_CAST")
    private fun register(type: Class<*>, component: Component) {
        // Worked trace for a concrete Impl implementing UserAccountHandler: Impl itself gets no
        // key, and the interface loop below stores it under UserAccountHandler and then, through
        // that interface's own super-interface, under Component.
        var search: Class<*>? = type
        while (search != null && search != Any::class.java) {
            // Interfaces count as abstract too, so the first abstract type ends the walk. A
            // different class replaces the entry, while a second instance of the same class is
            // kept out unless it is a Config.
            if (Modifier.isAbstract(search.modifiers)) {
                if (components[search] == null
                        || components[search]!!.javaClass != component.javaClass) {
                    components[search as Class<out Component>] = component
                } else if (component is Config) { // configs of the same class replace the registered one
                    components[search as Class<out Component>] = component
                }
                break
            } else {
                // A concrete class becomes a key only when it lists Component directly among its
                // interfaces.
                for (impl in search.interfaces)
                    if (impl == Component::class.java)
                        components[search as Class<out Component>] = component
            }
            search = search.superclass
        }
        for (iface in type.interfaces)
            if (Component::class.java.isAssignableFrom(iface))
                register(iface, component)
    }

    @JvmStatic
    @Suppress("UNCHECKED_CAST")
    operator fun <TComponent : Component?> get(componentClass: Class<TComponent & Any>): TComponent {
        // Exact key lookup; an unregistered class, such as a concrete class that was never a key,
        // gives null.
        return components[componentClass as Class<*>] as TComponent
    }

    /** The typed form of [get]: `Components.get<X>()` is `Components.get(X::class.java)`. */
    inline fun <reified TComponent : Component> get(): TComponent? = get(TComponent::class.java)
}
