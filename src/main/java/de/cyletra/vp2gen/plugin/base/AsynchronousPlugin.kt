package de.cyletra.vp2gen.plugin.base

/**
 * A plugin that is executed asynchronously.
 */
abstract class AsynchronousPlugin() : Plugin()
