/*
 * Builds a LicenseServer from a JSON object, requiring an address and defaulting the encryption
 * type. Decoding the encryption type goes back through the Gson context, so the adapter registered
 * there for EncryptionType decides the result. A blank string and a missing key are both settled
 * here as NONE without that call.
 */
package de.cyletra.vp2gen.util.gson

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import de.cyletra.vp2gen.exception.PlayerDeserializationException
import de.cyletra.vp2gen.exception.PlayerDeserializationMissingJsonDeserializationContextException
import de.cyletra.vp2gen.model.source.LicenseServer
import java.lang.reflect.Type

class LicenseServerDeserializer : JsonDeserializer<LicenseServer> {

    @Throws(PlayerDeserializationMissingJsonDeserializationContextException::class)
    override fun deserialize(
        json: JsonElement?,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): LicenseServer {
        // The context is needed below to delegate the encryption type, so a missing one fails at
        // once instead of partway through.
        if (context == null) {
            throw PlayerDeserializationMissingJsonDeserializationContextException()
        }

        val jsonObject = json?.asJsonObject
            ?: throw PlayerDeserializationException("json?.asJsonObject is null.")

        // The "address" key wins when both spellings are present. With neither key, no server can
        // be built.
        val address: String = when {
            jsonObject.has("address") -> jsonObject.get("address").asString
            jsonObject.has("adress") -> jsonObject.get("adress").asString
            else -> throw PlayerDeserializationException("LicenseServer.address and LicenseServer.adress is null.")
        }

        val encryptionType = when {
            jsonObject.has("encryptionType") -> {
                val element = jsonObject.get("encryptionType")
                when {
                    // Checked before delegating, so "" or "  " becomes NONE rather than whatever
                    // the adapter makes of a blank name.
                    element.isJsonPrimitive && element.asJsonPrimitive.isString && element.asJsonPrimitive.asString.isBlank() -> LicenseServer.EncryptionType.NONE
                    else -> context.deserialize<LicenseServer.EncryptionType>(
                        jsonObject.get("encryptionType"),
                        LicenseServer.EncryptionType::class.java
                    ) ?: throw PlayerDeserializationException("LicenseServerDeserializer.encryptionType is null.")
                }
            }
            else -> {
                LicenseServer.EncryptionType.NONE
            }
        }

        return LicenseServer(
            address = address,
            encryptionType = encryptionType,
        )
    }
}
