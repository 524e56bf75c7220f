package de.cyletra.vp2gen.config.model

data class SkipSize(val skipSeconds: Double) {
    /**
     * toLong truncates, so 1.0015 seconds gives 1001 milliseconds.
     */
    val skipInMilliSeconds: Long = (skipSeconds * 1000).toLong()
}

val SkipSizes = listOf(
    SkipSize(
        skipSeconds = 10.0
    ),
    SkipSize(
        skipSeconds = 20.0
    ),
    SkipSize(
        skipSeconds = 30.0
    )
)
