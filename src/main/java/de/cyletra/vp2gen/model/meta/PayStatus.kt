/*
 * Enumerates pay and availability states, each with a numeric code from 0 to 11, grouped as live,
 * free, paid, trailer and plain free or paid.
 */
package de.cyletra.vp2gen.model.meta

enum class PayStatus(
    val value: Int
) {
    // Live
    LIVESTREAM(0),

    FREE_PREVIEW(1),
    FREE_JUSTMISSED(2),
    FREE_ARCHIVE(3),

    // Paid
    PAY_PREVIEW(4),
    PAY_JUSTMISEED(5),
    PAY_ARCHIVE(6),

    // Trailer
    FREE_TRAILER_WITH_ADS(7),
    FREE_TRAILER_WITHOUT_ADS(8),
    FREE_TRAILER(9),

    FREE(10),
    PAY(11)
}
