/*
 * Holds fields of a message from the game's JavaScript, mapped by Gson from snake_case JSON names
 * through SerializedName. Four of the fields have getters. mediaId has no getter and appears only
 * in equals, hashCode and toString. Equality is by value over all five fields, and hashCode is
 * consistent with it.
 */
package de.brilero.vod.ui.game

import com.google.gson.annotations.SerializedName

class JavaScriptContents {

    fun getCustomContentAction(): String? {
        return customContentAction
    }

    fun getCustomContentParameters(): String? {
        return customContentParameters
    }

    fun getSettingChanges(): String? {
        return settingChanges
    }

    fun getTestGroup(): String? {
        return testGroup
    }

    /**
     * No getter exposes this field.
     */
    @SerializedName("media_id")
    private var mediaId: String? = null

    @SerializedName("custom_content_action")
    private var customContentAction: String? = null

    @SerializedName("custom_content_parameters")
    private var customContentParameters: String? = null

    @SerializedName("setting_changes")
    private var settingChanges: String? = null

    @SerializedName("test_group")
    private var testGroup: String? = null

    override fun equals(o: Any?): Boolean {
        if (this === o) return true
        // The is-check also grants access to o's private fields in the comparisons below.
        if (o !is JavaScriptContents) return false

        if (mediaId != o.mediaId) return false
        if (customContentAction != o.customContentAction) return false
        if (customContentParameters != o.customContentParameters) return false
        if (settingChanges != o.settingChanges) return false
        if (testGroup != o.testGroup) return false

        return true
    }

    override fun hashCode(): Int {
        // Each field is folded in with a factor of 31, and a null field contributes 0, so an
        // instance with all fields null hashes to 0.
        var result = if (mediaId != null) mediaId!!.hashCode() else 0
        result = 31 * result + if (customContentAction != null) customContentAction!!.hashCode() else 0
        result = 31 * result + if (customContentParameters != null) customContentParameters!!.hashCode() else 0
        result = 31 * result + if (settingChanges != null) settingChanges!!.hashCode() else 0
        result = 31 * result + if (testGroup != null) testGroup!!.hashCode() else 0
        return result
    }

    override fun toString(): String {
        return "JavaScriptContents(mediaId=$mediaId, customContentAction=$customContentAction, customContentParameters=$customContentParameters, settingChanges=$settingChanges, testGroup=$testGroup)"
    }
}
