/*
 * Configures Gson with custom serializers and deserializers for the player's model types and adds
 * the Zenvotor roll adapter. `newBuilder` returns the configured builder, so callers can add more
 * settings before creating Gson. `newInstance` builds a new Gson on every call.
 */
package de.cyletra.vp2gen.di

import com.google.gson.Gson
import com.google.gson.GsonBuilder
import de.cyletra.player.core.internal.error.PlayerErrorReportingProvider
import de.cyletra.vp2gen.config.model.ManifestType
import de.cyletra.vp2gen.config.model.SelectedManifest
import de.cyletra.vp2gen.model.meta.PlayerLanguage
import de.cyletra.vp2gen.model.source.LicenseServer
import de.cyletra.vp2gen.model.source.SourcePriority
import de.cyletra.vp2gen.model.source.StreamType
import de.cyletra.vp2gen.quality.model.PlayerVideoQuality
import de.cyletra.vp2gen.zenvotor.model.registerZenvotorRollTypeAdapter
import de.cyletra.vp2gen.util.gson.EncryptionTypeDeserializer
import de.cyletra.vp2gen.util.gson.LicenseServerDeserializer
import de.cyletra.vp2gen.util.gson.ManifestDeserializer
import de.cyletra.vp2gen.util.gson.ManifestTypeDeserializer
import de.cyletra.vp2gen.util.gson.PlayerLanguageDeserializer
import de.cyletra.vp2gen.util.gson.PlayerVideoQualityDeserializer
import de.cyletra.vp2gen.util.gson.SelectedManifestSerializer
import de.cyletra.vp2gen.util.gson.SourcePriorityDeserializer
import de.cyletra.vp2gen.util.gson.StreamTypeDeserializer
import de.cyletra.vp2gen.util.gson.ZonedDateTimeSerializer

internal object PlayerGson {

    fun newBuilder(): GsonBuilder {
        // The StreamType deserializer pulls the error reporting provider from
        // `PlayerCoreKoinContext.koin` at the moment the builder is made. That means
        // `PlayerCoreKoinContext.init` or a test Koin must be in place before this runs, or the
        // Koin access fails. Each adapter is registered for the exact type key given. The zoned
        // date time and manifest entries use type constants from their serializers rather than a
        // class literal.
        val gsonBuilder = GsonBuilder()
            .registerTypeAdapter(ZonedDateTimeSerializer.ZONED_DATE_TIME_TYPE, ZonedDateTimeSerializer())
            .registerTypeAdapter(ManifestDeserializer.MANIFEST_TYPE, ManifestDeserializer())
            .registerTypeAdapter(ManifestType::class.java, ManifestTypeDeserializer())
            .registerTypeAdapter(SourcePriority::class.java, SourcePriorityDeserializer())
            .registerTypeAdapter(StreamType::class.java, StreamTypeDeserializer(PlayerCoreKoinContext.koin.get<PlayerErrorReportingProvider>()))
            .registerTypeAdapter(LicenseServer::class.java, LicenseServerDeserializer())
            .registerTypeAdapter(LicenseServer.EncryptionType::class.java, EncryptionTypeDeserializer())
            .registerTypeAdapter(SelectedManifest::class.java, SelectedManifestSerializer())
            .registerTypeAdapter(PlayerLanguage::class.java, PlayerLanguageDeserializer())
            .registerTypeAdapter(PlayerVideoQuality::class.java, PlayerVideoQualityDeserializer())

        // The Zenvotor roll adapter is added last, and the builder returned by that extension is
        // what callers receive.
        return gsonBuilder.registerZenvotorRollTypeAdapter()
    }

    fun newInstance(): Gson = newBuilder().create()
}
