package de.brilero.vod.api.component;

import de.brilero.vod.api.config.model.BaseConfig;
import de.brilero.vod.api.config.model.Config;

import java.lang.reflect.Modifier;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Utility object meant to initialize and obtain the set of components available in the application.
 */
public class Components {

    /**
     * Keyed by the abstract class or interface a component is found under. The concrete class is a
     * key only when it directly implements Component. ConcurrentHashMap rejects null keys and
     * values.
     */
    private static final Map<Class<? extends Component>, Component> components =
            new ConcurrentHashMap<>();

    private static final ComponentSubject<BaseConfig> subject = new ComponentSubject<>();

    public static void updateConfigSubject(BaseConfig newState) {
        subject.setNewState(newState);
    }

    /**
     * A null observer is ignored. Otherwise it is attached to the config subject and also
     * registered as a component, so get() can find it.
     */
    public static void registerConfigObserver(ComponentObserver<BaseConfig> observer) {
        if (observer == null) {
            return;
        }

        subject.attachObserver(observer);

        register(observer);
    }

    public static void register(Component component) {
        register(component.getClass(), component);
    }

    /**
     * Walks up from the given type. The first abstract class found (interfaces count as abstract)
     * receives the component and ends the walk.
     */
    private static void register(Class type, Component component) {
        Class search = type;
        while (search != null && search != Object.class) {
            if (Modifier.isAbstract(search.getModifiers())) {
                // A key that holds an instance of another class is overwritten. A second instance
                // of the same class is kept out unless it is a Config.
                if (components.get(search) == null
                        || components.get(search).getClass() != component.getClass()) {
                    components.put(search, component);
                } else if (component instanceof Config) { // configs of the same class replace the registered one
                    components.put(search, component);
                }
                break;
            } else {
                for (Class impl : search.getInterfaces())
                    if (impl == Component.class)
                        components.put(search, component);
            }
            search = search.getSuperclass();
        }
        // Only the interfaces declared directly on type are visited. Each recursive call keys that
        // interface and stops there.
        for (Class iface : type.getInterfaces())
            if (Component.class.isAssignableFrom(iface))
                register(iface, component);
    }

    /**
     * Returns null unless something was registered under exactly this class. The cast is
     * unchecked.
     */
    public static <TComponent extends Component> TComponent get(Class<TComponent> componentClass) {
        return (TComponent) components.get(componentClass);
    }
}
