/*
 * Holds one top-navigation menu entry that Gson fills from JSON (title, icon, background colour,
 * id) and that Android passes between components as a Parcelable. The parcel constructor and
 * writeToParcel must handle the four fields in the same order. The entry's content category is not
 * stored; getContentType works it out from the id each time it is called.
 */
package de.brilero.de.data3ready.config.model.page;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;

import de.brilero.de.data3ready.config.adapter.ColorTypeAdapter;
import de.brilero.vod.api.config.model.page.ContentType;
import de.brilero.vod.api.config.model.page.TopNavigationItem;

public class TopNavigationItemImp implements TopNavigationItem {

    @SerializedName("title")
    private String menuTitle;

    @SerializedName("icon")
    private String menuIcon;

    /**
     * ColorTypeAdapter turns the JSON colour value into this int while Gson parses, so callers get
     * a ready colour int rather than the raw JSON value.
     */
    @JsonAdapter(ColorTypeAdapter.class)
    @SerializedName("default_background_color")
    private int backgroundColor;

    @SerializedName("id")
    private String menuId;

    /**
     * Reads title, icon, colour and id in exactly the order writeToParcel writes them; if one side
     * is changed and the other isn't, every later field is read from the wrong slot.
     */
    protected TopNavigationItemImp(Parcel in) {
        menuTitle = in.readString();
        menuIcon = in.readString();
        backgroundColor = in.readInt();
        menuId = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(menuTitle);
        dest.writeString(menuIcon);
        dest.writeInt(backgroundColor);
        dest.writeString(menuId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR to rebuild instances and arrays from a Parcel, so it
     * must stay public, static and named CREATOR.
     */
    public static final Parcelable.Creator<TopNavigationItemImp> CREATOR = new Parcelable.Creator<TopNavigationItemImp>() {
        @Override
        public TopNavigationItemImp createFromParcel(Parcel in) {
            return new TopNavigationItemImp(in);
        }

        @Override
        public TopNavigationItemImp[] newArray(int size) {
            return new TopNavigationItemImp[size];
        }
    };

    @Override
    public String getMenuTitle() {
        return menuTitle;
    }

    /**
     * The id is lower-cased before matching, so "Video_Filter" gives VIDEO; a null or empty id, or
     * any id outside the four known ones, gives DEFAULT.
     */
    @Override
    public ContentType getContentType() {
        if (TextUtils.isEmpty(menuId)) {
            return ContentType.DEFAULT;
        }
        switch (menuId.toLowerCase()) {
            case "video_filter":
                return ContentType.VIDEO;
            case "audio_filter":
                return ContentType.AUDIO;
            case "game_filter":
                return ContentType.GAME;
            case "lottery_filter":
                return ContentType.LOTTERY;
            default:
                return ContentType.DEFAULT;
        }
    }

    @Override
    public String getMenuIcon() {
        return menuIcon;
    }

    @Override
    public String getMenuId() {
        return menuId;
    }

    @Override
    public int getBackgroundColor() {
        return backgroundColor;
    }

}
