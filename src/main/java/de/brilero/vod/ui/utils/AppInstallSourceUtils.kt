/*
 * Holds the installer package names of three app stores, each with a matching display label
 * constant for the same store.
 */
package de.brilero.vod.ui.utils

object AppInstallSourceUtils {

    const val GOOGLE_PLAY_STORE_INSTALLER_PACKAGE_NAME = "com.android.vending"
    const val AMAZON_APP_STORE_INSTALLER_PACKAGE_NAME = "com.amazon.venezia"
    const val HUAWEI_APP_GALLERY_INSTALLER_PACKAGE_NAME = "com.huawei.appmarket"

    const val INSTALL_SOURCE_GOOGLE_PLAY_STORE = "Google Play Store"
    const val INSTALL_SOURCE_AMAZON_APP_STORE = "Amazon App Store"
    const val INSTALL_SOURCE_HUAWEI_APP_GALLERY = "Huawei AppGallery"
}
