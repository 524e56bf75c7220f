/*
 * Maps AdvertisingSlot to ZenvotorRoll and registers the roll serializer with a GsonBuilder.
 */
@file:JvmName("ZenvotorRollKt")

package de.cyletra.vp2gen.zenvotor.model

import com.google.gson.GsonBuilder

import de.cyletra.vp2gen.model.advertising.AdvertisingSlot
import de.cyletra.vp2gen.zenvotor.AdType

/**
 * PREROLL drops the slot's offset, while MIDROLL and NON_LINEAR carry it over as position.
 */
fun AdvertisingSlot.toZenvotorRoll(): ZenvotorRoll {
    return when (adType) {
        AdType.PREROLL -> ZenvotorRoll.PreRoll
        AdType.MIDROLL -> ZenvotorRoll.MidRoll(offset)
        AdType.NON_LINEAR -> ZenvotorRoll.NonLinearRoll(offset)
    }
}

fun GsonBuilder.registerZenvotorRollTypeAdapter(): GsonBuilder {
    return apply {
        // Each subclass is registered as well as the base, because registerTypeAdapter matches
        // exact types only. A field typed MidRoll would otherwise skip the "type" format.
        registerTypeAdapter(
            ZenvotorRoll::class.java,
            ZenvotorRoll.ZenvotorRollSerializer()
        )
            .registerTypeAdapter(
                ZenvotorRoll.MidRoll::class.java,
                ZenvotorRoll.ZenvotorRollSerializer()
            )
            .registerTypeAdapter(
                ZenvotorRoll.PreRoll::class.java,
                ZenvotorRoll.ZenvotorRollSerializer()
            )
            .registerTypeAdapter(
                ZenvotorRoll.NonLinearRoll::class.java,
                ZenvotorRoll.ZenvotorRollSerializer()
            )
    }
}
