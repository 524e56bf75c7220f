package de.cyletra.vp2gen

/**
 * Settings clicked
 * Is triggered when the user opens the player settings.
 */
class SettingsClicked : PlayerEvent
