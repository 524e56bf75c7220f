/*
 * Carries the contact fields that Gson fills from the JSON names shown, and passes them on through
 * a hand-written Parcelable. writeToParcel and the Parcel constructor must keep the same order,
 * three strings, the int age, then three more strings, because a parcel holds its values by
 * position. Reordering either side would shift every later value into the wrong field.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * The personal data of a lottery or interaction entry, as the user typed it in.
 */
data class PersonalInfoItemImpl(
    @SerializedName("email")
    val email: String,
    @SerializedName("first_name")
    val firstName: String,
    @SerializedName("last_name")
    val lastName: String,
    @SerializedName("age")
    val age: Int,
    @SerializedName("city")
    val city: String,
    @SerializedName("gender")
    val gender: String,
    @SerializedName("phone_number")
    val phoneNumber: String
) : Parcelable {

    /**
     * A null string in the parcel becomes "", so the non-null properties still get a value; age is
     * read as a plain int and needs no fallback.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readInt(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty(),
        parcel.readString().orEmpty()
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(email)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeInt(age)
        dest.writeString(city)
        dest.writeString(gender)
        dest.writeString(phoneNumber)
    }

    /**
     * The companion is named CREATOR because Android looks up a static field of that name to
     * rebuild instances from a parcel.
     */
    companion object CREATOR : Parcelable.Creator<PersonalInfoItemImpl> {
        override fun createFromParcel(parcel: Parcel): PersonalInfoItemImpl {
            return PersonalInfoItemImpl(parcel)
        }

        override fun newArray(size: Int): Array<PersonalInfoItemImpl?> {
            return arrayOfNulls(size)
        }
    }
}
