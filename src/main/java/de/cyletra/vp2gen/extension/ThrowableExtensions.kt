package de.cyletra.vp2gen.extension

/**
 * A one-line description of the throwable for breadcrumbs: its class, its message and those of
 * its causes, e.g. "IllegalStateException: boom <- IOException: closed".
 */
fun Throwable.toErrorMessage(): String =
    generateSequence(this) { it.cause?.takeIf { cause -> cause !== it } }
        .take(MAX_CAUSES)
        .joinToString(separator = " <- ") { "${it::class.java.simpleName}: ${it.message}" }

private const val MAX_CAUSES = 5
