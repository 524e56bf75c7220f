/*
 * Lists the navigation targets a tab can lead to, made Parcelable so they can travel in bundles
 * and saved state.
 */
package de.brilero.vod.ui.tabs

import android.os.Parcel
import android.os.Parcelable

enum class TabNavigationContext : Parcelable {
    BRILERO_CONFIG_TAB,
    BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE,
    BRILERO_TAB,
    PROFILE_TAB_WITH_LOGIN,
    PROFILE_TAB,
    PROFILE_OVERVIEW_TAB,
    DEEPLINK_PROFILE_SELECTOR_TAB,
    PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE,
    CROWN_TAB_WITH_LOGIN,
    NAVIGATOR_GO_TO_HOME_SCREEN_NO_RESET_AFTER_PROFILE_SELECTED,
    NAVIGATOR_GO_TO_HOME_SCREEN_AND_RESET_AFTER_PROFILE_SELECTED,
    NAVIGATOR_APP_WITH_NEW_CONFIG_AFTER_PROFILE_SELECTED;

    override fun describeContents(): Int {
        return 0;
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // Only the constant's name is written, and createFromParcel reads it back with valueOf.
        // Renaming a constant breaks parcels written under the old name, and a null or unknown
        // string throws on read.
        dest.writeString(name)
    }

    companion object CREATOR : Parcelable.Creator<TabNavigationContext> {
        override fun createFromParcel(parcel: Parcel): TabNavigationContext {
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<TabNavigationContext?> {
            return arrayOfNulls(size)
        }
    }
}
