/*
 * Declares no members, so no navigation directions are offered here.
 */
package de.brilero.vod.ui.profile.ui;

public class ProfileSelectConfigFragmentDirections {
}
