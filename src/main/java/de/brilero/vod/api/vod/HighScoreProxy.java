/*
 * High score access where each call may throw IOException; the list calls take a token such as
 * getOneTimeToken returns.
 */
package de.brilero.vod.api.vod;

import de.brilero.vod.api.generic.model.HighScoreItem;

import java.io.IOException;
import java.util.List;

public interface HighScoreProxy {
    String getOneTimeToken() throws IOException;
    List<HighScoreItem> getHighScoreArray(String token, String highScoreId, int size, String sort) throws IOException;
    /**
     * Takes the same parameters as the read plus a score and a name, and also returns a list.
     */
    List<HighScoreItem> postHighScoreArray(
        String token,
        String highScoreId,
        int size,
        String sort,
        double score,
        String name
    ) throws IOException;
}
