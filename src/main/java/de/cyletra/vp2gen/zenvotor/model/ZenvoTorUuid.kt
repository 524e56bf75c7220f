/*
 * Wraps a uuid string in a data class, giving value equality and copy.
 */
package de.cyletra.vp2gen.zenvotor.model

data class ZenvoTorUuid(val uuid: String)
