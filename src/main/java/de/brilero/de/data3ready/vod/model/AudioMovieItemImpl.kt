/*
 * Audio item that counts as a movie only when its programType is ProgramType.AUDIOBOOK, and whose
 * characterTitle falls back to an empty string when characterItem or its title is null. Parcelling
 * writes and reads a single Int and rebuilds an instance with default field values.
 */
package de.brilero.de.data3ready.vod.model

import android.os.Parcel
import android.os.Parcelable
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.api.generic.model.ProgramType

class AudioMovieItemImpl : AudioItemImpl(), AudioMovieItem, Parcelable {

    override val isMovie: Boolean
        get() = ProgramType.AUDIOBOOK == programType

    override val characterTitle: String
        get() = characterItem?.title ?: ""

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(1)
    }

    class Creator : Parcelable.Creator<AudioMovieItemImpl> {
        override fun createFromParcel(parcel: Parcel): AudioMovieItemImpl {
            parcel.readInt()
            return AudioMovieItemImpl()
        }

        override fun newArray(size: Int): Array<AudioMovieItemImpl?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AudioMovieItemImpl> = Creator()
    }

}
