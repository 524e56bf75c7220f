/*
 * Reads a gradient orientation from a JSON string. "LEFT_RIGHT" maps to LEFT_RIGHT and any other
 * value maps to TOP_BOTTOM; writing is not supported and throws.
 */
package de.brilero.de.data3ready.config.adapter;

import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import de.brilero.vod.api.config.model.page.GradientOrientation;

import java.io.IOException;

public class GradientOrientationTypeAdapter extends TypeAdapter {

    private static final String TOP_BOTTOM = "TOP_BOTTOM";
    private static final String LEFT_RIGHT = "LEFT_RIGHT";

    @Override
    public void write(final JsonWriter out, final Object value) throws IOException {
        throw new UnsupportedOperationException();
    }

    @Override
    public Object read(final JsonReader in) throws IOException {
        final String orientation = in.nextString();
        if (orientation == null) {
            return GradientOrientation.TOP_BOTTOM;
        }
        // Matching is exact and case-sensitive, so "left_right" or "DIAGONAL" both fall through to
        // the default TOP_BOTTOM.
        switch (orientation) {
            case LEFT_RIGHT:
                return GradientOrientation.LEFT_RIGHT;
            case TOP_BOTTOM:
            default:
                return GradientOrientation.TOP_BOTTOM;
        }
    }
}
