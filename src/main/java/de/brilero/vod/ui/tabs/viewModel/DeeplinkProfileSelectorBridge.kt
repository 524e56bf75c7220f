/*
 * Holds one shared callback and target platform in a singleton. register overwrites both values,
 * the getters return null before any register or after reset, and reset clears both together.
 */
package de.brilero.vod.ui.tabs.viewModel

object DeeplinkProfileSelectorBridge {

    private var profileSelectorCallback: ProfileSelectorCallback? = null

    private var targetPlatform: String? = null

    fun register(targetPlatform: String?, profileSelectorCallback: ProfileSelectorCallback) {
        this.profileSelectorCallback = profileSelectorCallback
        this.targetPlatform = targetPlatform
    }

    fun getProfileSelectorCallback(): ProfileSelectorCallback? = profileSelectorCallback

    fun getTargetPlatform(): String? = targetPlatform

    fun reset() {
        profileSelectorCallback = null
        targetPlatform = null
    }
}
