/*
 * Turns the string value of a font config's type key into a FontType during Gson parsing. Each
 * known lowercase name maps to its enum constant, and anything else becomes REGULAR.
 */
package de.brilero.de.data3ready.config.model.local;

import android.text.TextUtils;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.vod.api.config.model.local.FontType;

import java.io.IOException;

public class FontTypeAdapter extends TypeAdapter<FontType> {

    private static final String BOLD = "bold";
    private static final String EXTRA_BOLD = "extra_bold";
    private static final String LIGHT = "light";
    private static final String REGULAR = "regular";
    private static final String LIGHT_ITALIC = "light_italic";
    private static final String REGULAR_ITALIC = "regular_italic";
    private static final String BOLD_ITALIC = "bold_italic";
    private static final String DETAIL_REGULAR = "detail_regular";
    private static final String DETAIL_BOLD = "detail_bold";

    @Override
    public void write(JsonWriter out, FontType value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public FontType read(JsonReader in) throws IOException {
        // The switch compares strings exactly, so case matters: "bold" gives BOLD, but "Bold"
        // falls to the default and gives REGULAR.
        String s = in.nextString();
        if (!TextUtils.isEmpty(s)) {
            switch (s) {
                case BOLD:
                    return FontType.BOLD;
                case EXTRA_BOLD:
                    return FontType.EXTRA_BOLD;
                case LIGHT:
                    return FontType.LIGHT;
                case LIGHT_ITALIC:
                    return FontType.LIGHT_ITALIC;
                case REGULAR_ITALIC:
                    return FontType.REGULAR_ITALIC;
                case BOLD_ITALIC:
                    return FontType.BOLD_ITALIC;
                case DETAIL_BOLD:
                    return FontType.DETAIL_BOLD;
                case DETAIL_REGULAR:
                    return FontType.DETAIL_REGULAR;
                // Unknown names resolve to REGULAR, and so does "regular", which has no case of
                // its own. A new or misspelled type in the config therefore does not stop parsing.
                default:
                    return FontType.REGULAR;
            }
        } else {
            return FontType.REGULAR;
        }
    }
}
