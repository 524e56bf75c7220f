package de.cyletra.vp2gen.plugin.base

/**
 * A plugin that is executed synchronously.
 */
abstract class SynchronousPlugin() : Plugin()
