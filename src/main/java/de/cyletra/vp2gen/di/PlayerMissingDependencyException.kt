package de.cyletra.vp2gen.di

import kotlin.reflect.KClass

/**
 * Indicates that an implementation of a dependency (interface) has not been found in the Koin instances registered
 * by the application using the player library.
 */
class PlayerMissingDependencyException(clazz: KClass<out Any>) : IllegalStateException(
    "No implementation of `${clazz.qualifiedName}` found. Provide a implementation of `${clazz.qualifiedName}` by " +
        "letting the Application class implement the `${clazz.qualifiedName}` interface."
)
