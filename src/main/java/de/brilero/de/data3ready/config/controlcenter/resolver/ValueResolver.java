/*
 * Contract for objects that compute a value of type T on demand.
 */
package de.brilero.de.data3ready.config.controlcenter.resolver;

public interface ValueResolver<T> {
    T resolve();
}
