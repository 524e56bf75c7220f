/*
 * Single bottom navigation entry with id, title, icon and action strings, filled either by Gson
 * from the JSON keys, by the public constructor, or from an Android Parcel. writeToParcel and the
 * Parcel constructor form a pair: fields are written and read back in the same fixed order, and
 * CREATOR is the entry point Android uses to rebuild instances.
 */
package de.brilero.de.data3ready.config.model.page;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import de.brilero.vod.api.config.model.page.BottomNavigationItem;

public class BottomNavigationItemImp implements BottomNavigationItem {
    @SerializedName("id")
    private String menuId;
    @SerializedName("title")
    private String menuTitle;
    @SerializedName("icon")
    private String menuIcon;
    @SerializedName("action")
    private String action;

    /**
     * The name argument becomes the menu title.
     */
    public BottomNavigationItemImp(String name, String id, String icon, String action) {
        menuTitle = name;
        menuId = id;
        menuIcon = icon;
        this.action = action;
    }

    /**
     * Reads title, id, icon and action in exactly the order writeToParcel writes them; changing
     * the order in only one of the two methods swaps field values after a parcel round trip.
     */
    protected BottomNavigationItemImp(Parcel in) {
        menuTitle = in.readString();
        menuId = in.readString();
        menuIcon = in.readString();
        action = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuTitle);
        dest.writeString(menuId);
        dest.writeString(menuIcon);
        dest.writeString(action);
    }

    /**
     * Required by the Parcelable contract; createFromParcel delegates to the protected Parcel
     * constructor.
     */
    public static final Parcelable.Creator<BottomNavigationItemImp> CREATOR = new Parcelable.Creator<BottomNavigationItemImp>() {
        @Override
        public BottomNavigationItemImp createFromParcel(Parcel source) {
            return new BottomNavigationItemImp(source);
        }

        @Override
        public BottomNavigationItemImp[] newArray(int size) {
            return new BottomNavigationItemImp[size];
        }
    };

    @Override
    public String getMenuTitle() {
        return menuTitle;
    }

    @Override
    public String getMenuId() {
        return menuId;
    }

    @Override
    public String getMenuIcon() {
        return menuIcon;
    }

    @Override
    public String getAction() {
        return action;
    }
}
