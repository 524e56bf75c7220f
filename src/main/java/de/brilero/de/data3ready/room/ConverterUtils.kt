/*
 * Gives Room static converter methods that turn maps, JWT payloads, bookmark and avatar lists,
 * string lists, string sets and profile preferences into column strings and back. @JvmStatic makes
 * each function a static method on the object's class. @JvmSuppressWildcards keeps Java wildcards
 * out of the generated signatures, for example Map<String, Object> instead of Map<String, ?
 * extends Object>, so the declared types match the entity fields exactly. The map and payload
 * pairs call their converters statically; the other pairs use converter instances held by the
 * object.
 */
package de.brilero.de.data3ready.room

import androidx.room.TypeConverter
import de.brilero.de.data3ready.room.entity.FavoriteIdsConverter
import de.brilero.de.data3ready.room.entity.JWTPayloadConverter
import de.brilero.de.data3ready.room.entity.MapNullableConverter
import de.brilero.de.data3ready.room.entity.ProfileAvatarConverter
import de.brilero.de.data3ready.room.entity.ProfileBookmarkConverter
import de.brilero.de.data3ready.room.entity.ProfilePreferencesConverter
import de.brilero.de.data3ready.room.entity.StringSetConverter
import de.brilero.de.data3ready.vod.model.profile.ProfileAvatarDisplayDataImpl
import de.brilero.de.data3ready.vod.model.profile.ProfilePreferencesImpl
import de.brilero.vod.api.account.model.SrtlJWTPayload
import de.brilero.vod.api.generic.model.profile.ProfileBookmark

/**
 * The type converters of the Room databases, one pair per stored type; each pair hands on to the
 * converter of its type in room/entity.
 */
@JvmSuppressWildcards
object ConverterUtils {

    /**
     * Created once, when the object is first loaded, and shared by every call below.
     */
    private val favoriteIdsConverter = FavoriteIdsConverter()
    private val profileAvatarConverter = ProfileAvatarConverter()
    private val profileBookmarkConverter = ProfileBookmarkConverter()
    private val profilePreferencesConverter = ProfilePreferencesConverter()
    private val stringSetConverter = StringSetConverter()

    /**
     * The cast changes only the static value type so that fromMap accepts the map; it does nothing
     * at runtime, so null values in the map reach the converter unchanged.
     */
    @JvmStatic
    @TypeConverter
    fun mapToJson(map: Map<String, Any?>?): String? = @Suppress("UNCHECKED_CAST") MapNullableConverter.fromMap(map as Map<String, Any>?)

    @JvmStatic
    @TypeConverter
    fun jsonToMap(value: String?): Map<String, Any?>? = MapNullableConverter.fromString(value)

    /**
     * A null payload gives a null column without calling the converter.
     */
    @JvmStatic
    @TypeConverter
    fun payloadToJson(payload: SrtlJWTPayload?): String? = payload?.let { JWTPayloadConverter.fromObject(it) }

    /**
     * A null column string is passed straight to fromString, which decides the result for it.
     */
    @JvmStatic
    @TypeConverter
    fun jsonToPayload(value: String?): SrtlJWTPayload? = JWTPayloadConverter.fromString(value)

    @JvmStatic
    @TypeConverter
    fun bookmarksToJson(value: List<ProfileBookmark>?): String? = profileBookmarkConverter.listToJson(value)

    @JvmStatic
    @TypeConverter
    fun jsonToBookmarks(value: String?): List<ProfileBookmark>? = profileBookmarkConverter.jsonToList(value)

    @JvmStatic
    @TypeConverter
    fun avatarsToJson(value: List<ProfileAvatarDisplayDataImpl>?): String? = profileAvatarConverter.listToJson(value)

    /**
     * Unlike the other readers in this object, it declares a non-null list as its result.
     */
    @JvmStatic
    @TypeConverter
    fun jsonToAvatars(value: String?): List<ProfileAvatarDisplayDataImpl> = profileAvatarConverter.jsonToList(value)

    /**
     * Room picks converters by type, so every List<String> column goes through this pair, whatever
     * the field holds.
     */
    @JvmStatic
    @TypeConverter
    fun stringListToJson(value: List<String>?): String? = favoriteIdsConverter.listToJson(value)

    @JvmStatic
    @TypeConverter
    fun jsonToStringList(value: String?): List<String>? = favoriteIdsConverter.jsonToList(value)

    /**
     * Set<String> has its own pair, because Room matches a set and a list as different types.
     */
    @JvmStatic
    @TypeConverter
    fun stringSetToString(value: Set<String>?): String? = stringSetConverter.fromSet(value)

    @JvmStatic
    @TypeConverter
    fun stringToStringSet(value: String?): Set<String>? = stringSetConverter.fromString(value)

    @JvmStatic
    @TypeConverter
    fun preferencesToJson(value: ProfilePreferencesImpl?): String? = profilePreferencesConverter.objectToJson(value)

    @JvmStatic
    @TypeConverter
    fun jsonToPreferences(value: String?): ProfilePreferencesImpl? = profilePreferencesConverter.jsonToObject(value)
}
