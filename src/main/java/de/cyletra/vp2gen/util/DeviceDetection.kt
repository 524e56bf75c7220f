/*
 * Classifies the running device once, at construction, into a DeviceType with a SubType, and
 * answers queries from that result. The init block checks the Fire TV system feature first, then
 * TV UI mode or an Android TV emulator image, and last the screen_type string resource; each later
 * step runs only while type is still UNKNOWN. Most query helpers read only type and its subType,
 * but isMagenta reads Build.BRAND directly, and the Build-backed properties are read again on
 * every call.
 */
package de.cyletra.vp2gen.util

import android.app.UiModeManager
import android.content.Context
import android.content.res.Configuration
import android.os.Build
import de.cyletra.vp2gen.R
import de.cyletra.vp2gen.di.PlayerCoreContextAwareKoinComponent
import java.util.Locale

class DeviceDetection(
    private val context: Context
): PlayerCoreContextAwareKoinComponent {

    /**
     * Starts as UNKNOWN and is replaced in init; because the setter is public, callers can
     * overwrite the detected result later.
     */
    var type: DeviceType = DeviceType.UNKNOWN

    init {
        val isFire = context.packageManager.hasSystemFeature(AMAZON_FEATURE_FIRE_TV)
        if (isFire) {
            // apply writes subType onto the FIRE_TV enum constant itself, a single shared
            // instance, so every holder of FIRE_TV sees this value.
            type = DeviceType.FIRE_TV.apply {
                subType = getFireDeviceSubType()
            }
        }

        val isTv = isTvMode() || isATVEmulator()
        // The !isFire check keeps a Fire TV that also reports TV UI mode classified as FIRE_TV.
        if (type === DeviceType.UNKNOWN && !isFire && isTv) {
            type = DeviceType.ANDROID_TV.apply {
                subType = getAndroidTvSubTypes()
            }
        }

        if (type === DeviceType.UNKNOWN) { // e.g. Android Phone and Tablet
            // getDeviceType never returns UNKNOWN, so type is never UNKNOWN once init finishes.
            type = getDeviceType(context.getString(R.string.screen_type))
        }
    }

    /**
     * Detects an Android TV emulator image.
     */
    private fun isATVEmulator(): Boolean {
        return isEmulator() && Build.PRODUCT.contains("atv")
    }

    /**
     * Detects a Google SDK emulator image.
     */
    private fun isEmulator(): Boolean {
        return Build.PRODUCT.contains("sdk_google")
    }

    val buildModel: String
        get() = Build.MODEL

    val manufacturer: String
        get() = Build.MANUFACTURER

    val androidVersion: Int
        get() = Build.VERSION.SDK_INT

    val androidOSVersion: String
        get() = Build.VERSION.RELEASE

    private fun isTvMode(): Boolean {
        return (context.getSystemService(Context.UI_MODE_SERVICE) as UiModeManager).currentModeType ==
                Configuration.UI_MODE_TYPE_TELEVISION
    }

    fun getReadableName(): String {
        // Avoids repeating the maker: with MANUFACTURER "acme", MODEL "Acme X1" matches the
        // case-insensitive prefix and is returned as is, while MODEL "X1" gives "ACME X1".
        return if (Build.MODEL.startsWith(Build.MANUFACTURER, true)) Build.MODEL
        else Build.MANUFACTURER.uppercase(Locale.getDefault()) + " " + Build.MODEL
    }

    private fun getFireDeviceSubType(): SubType {
        // Build.MODEL must equal a code exactly, so close codes such as FIRE_TV_STICK_3GEN and
        // FIRE_TV_STICK_LITE_1GEN stay distinct; any unlisted model gives UNKNOWN.
        return when(Build.MODEL) {
            FIRE_TV_BOX_1GEN -> SubType.FIRE_TV_BOX_1GEN
            FIRE_TV_3GEN -> SubType.FIRE_TV_3GEN
            FIRE_TV_STICK_1GEN -> SubType.FIRE_TV_STICK_1GEN
            FIRE_TV_STICK_2GEN -> SubType.FIRE_TV_STICK_2GEN
            FIRE_TV_STICK_3GEN -> SubType.FIRE_TV_STICK_3GEN
            FIRE_TV_STICK_4K_MAX_1GEN -> SubType.FIRE_TV_STICK_4K_MAX_1GEN
            FIRE_TV_STICK_4K -> SubType.FIRE_TV_STICK_4K
            FIRE_TV_STICK_LITE_1GEN -> SubType.FIRE_TV_STICK_LITE_1GEN
            else -> SubType.UNKNOWN
        }
    }

    private fun getAndroidTvSubTypes(): SubType {
        // For the MagentaTV brand, a model in MAGENTA_TV_STICK_MODELS is a stick and any other
        // model is a box; all other brands give UNKNOWN.
        return if (isMagenta()) {
            if (MAGENTA_TV_STICK_MODELS.contains(Build.MODEL)) SubType.MAGENTA_TV_STICK
            else SubType.MAGENTA_TV_BOX
        } else SubType.UNKNOWN
    }

    private fun getDeviceType(screenType: String): DeviceType {
        // "television" returns ANDROID_TV without touching subType, so the shared constant keeps
        // its earlier value. TABLET is set only for both big_tablet values and
        // small_tablet_landscape; every other string, unknown ones included, gives PHONE.
        return when (screenType) {
            "television" -> DeviceType.ANDROID_TV
            "big_tablet_landscape" -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.TABLET
            }
            "big_tablet_portrait" -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.TABLET
            }
            "big_phone" -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.PHONE
            }
            "small_tablet_landscape" -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.TABLET
            }
            "small_tablet_portrait" -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.PHONE
            }
            "small_phone" -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.PHONE
            }
            else -> DeviceType.MOBILE_DEVICE.apply {
                subType = SubType.PHONE
            }
        }
    }

    fun isTV(): Boolean {
        return isAndroidTv() || type === DeviceType.FIRE_TV
    }

    fun isPhone(): Boolean {
        return type === DeviceType.MOBILE_DEVICE && type.subType === SubType.PHONE
    }

    fun isTablet(): Boolean {
        return type === DeviceType.MOBILE_DEVICE && type.subType === SubType.TABLET
    }

    fun isFireTV(): Boolean {
        return type === DeviceType.FIRE_TV
    }

    fun isAndroidTv(): Boolean {
        return type === DeviceType.ANDROID_TV
    }

    fun isMagenta(): Boolean {
        return MAGENTA_TV_BRAND.equals(Build.BRAND, true)
    }

    fun isMagentaTv(): Boolean {
        // Needs both ANDROID_TV and a Magenta subtype, so a Magenta-branded device classified as
        // FIRE_TV or MOBILE_DEVICE is false here even though isMagenta is true.
        return isAndroidTv() && (type.subType == SubType.MAGENTA_TV_BOX || type.subType == SubType.MAGENTA_TV_STICK)
    }

    fun isMagentaTvStick(): Boolean {
        return isAndroidTv() && type.subType == SubType.MAGENTA_TV_STICK
    }

    fun isMagentaTvBox(): Boolean {
        return isAndroidTv() && type.subType == SubType.MAGENTA_TV_BOX
    }

    fun getTransformScope(): String {
        // Order matters: FIRE_TV also satisfies isTV, so isFireTV must be checked first to yield
        // "fire" rather than "androidtv".
        return when {
            isFireTV() -> "fire"
            isTV() -> "androidtv"
            else -> "android"
        }
    }

    enum class DeviceType {
        UNKNOWN,
        MOBILE_DEVICE,
        ANDROID_TV,
        FIRE_TV;

        /**
         * State on an enum constant is process-wide: each DeviceDetection that assigns it
         * overwrites the value seen through every other reference to that constant.
         */
        var subType: SubType = SubType.UNKNOWN

        fun toDeviceTypeString(): String {
            // UNKNOWN and MOBILE_DEVICE both map to "android".
            return when(this) {
                FIRE_TV -> "firetv"
                ANDROID_TV -> "androidtv"
                else -> "android"
            }
        }
    }

    enum class SubType {
        UNKNOWN,
        FIRE_TV_STICK_1GEN,
        FIRE_TV_BOX_1GEN,
        FIRE_TV_STICK_2GEN,
        FIRE_TV_STICK_3GEN,
        FIRE_TV_STICK_4K_MAX_1GEN,
        FIRE_TV_STICK_LITE_1GEN,
        FIRE_TV_3GEN,
        TABLET,
        PHONE,
        FIRE_TV_STICK_4K,
        MAGENTA_TV_BOX,
        MAGENTA_TV_STICK
    }

    companion object {
        const val FIRE_TV_STICK_1GEN = "AFTM" //Amazon Fire TV Stick 1st Generation
        const val FIRE_TV_BOX_1GEN = "AFTB"  //Amazon Fire TV Box 1st Generation
        const val FIRE_TV_STICK_2GEN = "AFTT" //Amazon Fire TV Stick 2nd Generation
        const val FIRE_TV_STICK_3GEN = "AFTSSS" //Amazon Fire TV Stick 3rd Generation
        const val FIRE_TV_STICK_4K_MAX_1GEN = "AFTKA" //Amazon Fire TV Stick 4K Max 1st Generation
        const val FIRE_TV_STICK_4K = "AFTMM" //Amazon Fire TV Stick 4K
        const val FIRE_TV_STICK_LITE_1GEN = "AFTSS" //Amazon Fire TV Stick LITE 1st Generation
        const val FIRE_TV_3GEN = "AFTN" //Amazon Fire TV 3rd Generation
        const val AMAZON_FEATURE_FIRE_TV = "amazon.hardware.fire_tv"
        const val MAGENTA_TV_BRAND = "MagentaTV"
        // Build.MODEL values of MagentaTV sticks
        val MAGENTA_TV_STICK_MODELS = arrayOf(
            "OTT-G1",
            "DV6067Y-T"
            )
    }
}
