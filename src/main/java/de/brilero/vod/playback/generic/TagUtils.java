/*
 * Builds log tags such as "tvlib.PlaybackQueue" from a class's simple name.
 */
package de.brilero.vod.playback.generic;

public final class TagUtils {

    public static String makeTag(Class clazz) {
        return "tvlib." + clazz.getSimpleName();
    }

    private TagUtils() {
    }

}
