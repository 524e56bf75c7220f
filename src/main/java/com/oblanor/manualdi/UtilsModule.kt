/*
 * Holds one process-wide mutable string, empty until code assigns it.
 */
package com.oblanor.manualdi

@Suppress("ObjectPropertyName")
internal object UtilsModule {
    var heightAndWidthViewPort: String = ""
}
