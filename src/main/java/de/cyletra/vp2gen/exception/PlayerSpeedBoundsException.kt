package de.cyletra.vp2gen.exception

/**
 * Exception to throw when the speed value is out of bounds.
 */
sealed class PlayerSpeedBoundsException(message: String) : PlayerException(message) {

    /**
     * The speed value is lower than the minimum of 0.1.
     */
    class PlayerSpeedLowerBoundsException(value: Float) : PlayerSpeedBoundsException(
        "The handed over speed value $value is lower than the minimum lower bound 0.1."
    )

    /**
     * The speed value is higher than the maximum of 3.5.
     */
    class PlayerSpeedUpperBoundsException(value: Float) : PlayerSpeedBoundsException(
        "The handed over speed value $value is higher than the maximum upper bound 3.5."
    )
}
