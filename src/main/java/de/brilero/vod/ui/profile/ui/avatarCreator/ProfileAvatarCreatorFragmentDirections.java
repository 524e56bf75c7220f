/*
 * Holds no actions, so the avatar creator defines no outgoing navigation here.
 */
package de.brilero.vod.ui.profile.ui.avatarCreator;

public class ProfileAvatarCreatorFragmentDirections {
}
