/*
 * Searches a two-level map, whose outer values are inner maps, for a given inner value: one method
 * reports whether it occurs, the other returns the outer key holding it.
 */
package de.brilero.vod.ui.utils

class Utils {

    companion object {

        fun <KV> containsValue(
            map: Map<KV, Map<KV,KV>>?,
            value: KV
        ): Boolean {
            map?.forEach {
                it.value.forEach { entry ->
                    if(entry.value == value) {
                        return true
                    }
                }
            }
            return false
        }

        /**
         * Returns the outer key of the first inner map, in iteration order, holding an equal
         * value; a null map or no match gives null.
         */
        fun <KV> getKey(
            map: Map<KV, Map<KV,KV>>?,
            value: KV
        ): KV? {
            map?.forEach {
                val key = it.key
                it.value.forEach { entry ->
                    if(entry.value == value) {
                        return key
                    }
                }
            }
            return null
        }

    }

}
