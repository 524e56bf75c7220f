package de.cyletra.vp2gen.extension

/**
 * Replace ":" with "-" if the string contains ":"
 **/
public fun String.replaceColon(): String {
    return when {
        // Every colon is replaced, e.g. "a:b:c" becomes "a-b-c".
        contains(":") -> replace(":", "-")
        else -> this
    }
}
