/*
 * Brand details with id, title and name, mapped from JSON by Gson, that can be passed between
 * Android components as a Parcelable. writeToParcel and the Parcel constructor handle the three
 * strings in the same order: id, title, uName. Changing the order in one without the other would
 * shift values into the wrong fields.
 */
package de.brilero.de.data3ready.vod.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.generic.model.BrandProperty;

public class BrandPropertyImpl extends BrandProperty implements Parcelable {

    @SerializedName("id")
    private String id;

    @SerializedName("title")
    private String title;

    @SerializedName("u_name")
    private String uName;

    @Override
    public String getId() {
        return id;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public String getUName() {
        return uName;
    }

    protected BrandPropertyImpl(Parcel in) {
        id = in.readString();
        title = in.readString();
        uName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(uName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by the Android Parcel system to rebuild instances and to allocate typed arrays of them.
     */
    public static final Creator<BrandPropertyImpl> CREATOR = new Creator<BrandPropertyImpl>() {
        @Override
        public BrandPropertyImpl createFromParcel(Parcel in) {
            return new BrandPropertyImpl(in);
        }

        @Override
        public BrandPropertyImpl[] newArray(int size) {
            return new BrandPropertyImpl[size];
        }
    };
}
