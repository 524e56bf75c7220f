/*
 * Internal singleton whose only member is a private constant holding its own canonical class name.
 */
package de.brilero.vod.ui.generic.view.menu.presenter

internal object FavoritesHandlerHelper {

    private val CLASS_NAME = FavoritesHandlerHelper::class.java.canonicalName
}
