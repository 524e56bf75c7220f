/*
 * User profile holding an id, a name, an avatar string and a profile type. All four are set in the
 * constructor and are only read afterwards.
 */
package de.brilero.vod.api.settings.model;

import de.brilero.vod.api.account.model.UserProfileType;

public class UserProfile {

    /**
     * Integer.MIN_VALUE serves as the marker for an invalid id. The constructor does not reject
     * it, so callers must compare ids against this constant themselves.
     */
    public static final int NON_VALID_ID = Integer.MIN_VALUE;


    private int id;
    private String name;

    private String avatar;

    private UserProfileType profileType;

    public UserProfile(int id, String name, String avatar, UserProfileType profileType) {
        this.id = id;
        this.name = name;
        this.avatar = avatar;
        this.profileType = profileType;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public UserProfileType getProfileType() {
        return profileType;
    }
}
