/*
 * Navigation contexts for the profile tab screens. The enum is made Parcelable by hand:
 * writeToParcel writes the constant's name and Creator rebuilds it with valueOf.
 */
package de.brilero.vod.ui.tabs

import android.os.Parcel
import android.os.Parcelable

enum class PageNavigationContext: Parcelable {
    BRILERO_CONFIG_TAB, BRILERO_CONFIG_TAB_AFTER_PARENTAL_GATE, BRILERO_TAB,
    PROFILE_TAB_WITH_LOGIN, PROFILE_TAB, PROFILE_OVERVIEW_TAB, DEEPLINK_PROFILE_SELECTOR_TAB, PROFILE_OVERVIEW_TAB_AFTER_PARENTAL_GATE,
    CROWN_TAB_WITH_LOGIN,
    NAVIGATOR_GO_TO_HOME_SCREEN_NO_RESET_AFTER_PROFILE_SELECTED,
    NAVIGATOR_GO_TO_HOME_SCREEN_AND_RESET_AFTER_PROFILE_SELECTED,

    NAVIGATOR_APP_WITH_NEW_CONFIG_AFTER_PROFILE_SELECTED;

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(name)
    }

    class Creator : Parcelable.Creator<PageNavigationContext> {
        override fun createFromParcel(parcel: Parcel): PageNavigationContext {
            // valueOf throws for a name that no longer exists, for example after renaming a
            // constant, and the non-null assertion throws on a null string.
            return valueOf(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<PageNavigationContext?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static Java field, which Android's Parcelable mechanism
         * looks up.
         */
        @JvmField
        val CREATOR = Creator()
    }
}
