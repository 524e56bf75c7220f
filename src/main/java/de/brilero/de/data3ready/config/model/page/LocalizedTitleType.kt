/*
 * Lists the known title keys for personal info fields and checkboxes. Each SerializedName maps a
 * JSON string, for example firstName, to its constant.
 */
package de.brilero.de.data3ready.config.model.page

import com.google.gson.annotations.SerializedName

enum class LocalizedTitleType {
    @SerializedName("firstName")
    FIRSTNAME,

    @SerializedName("lastName")
    LASTNAME,

    @SerializedName("email")
    EMAIL,

    @SerializedName("age")
    AGE,

    @SerializedName("city")
    CITY,

    @SerializedName("phone")
    PHONE,

    @SerializedName("gender")
    GENDER,

    @SerializedName("check_parents")
    CHECK_PARENTS,

    @SerializedName("check_terms")
    CHECK_TERMS,

    @SerializedName("check_radio")
    CHECK_RADIO
}
