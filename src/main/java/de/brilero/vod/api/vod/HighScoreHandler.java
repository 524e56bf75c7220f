/*
 * Reactive high score calls: getOneTimeToken emits a token string, and both list calls take a
 * token with the high score id, page size and sort, each emitting a list of HighScoreItem.
 */
package de.brilero.vod.api.vod;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.generic.model.HighScoreItem;

import io.reactivex.Single;
import java.util.List;

/**
 * Reactive counterpart of HighScoreProxy, with the same parameters on each call.
 */
public interface HighScoreHandler extends Component {
    Single<String> getOneTimeToken();
    Single<List<HighScoreItem>> getAllHighScores(String token, String highScoreId, int size, String sort);
    Single<List<HighScoreItem>> sendUpdatedHighScoreList(String token, String highScoreId, int size, String sort, double score, String name);
}
