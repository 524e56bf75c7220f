/*
 * Component for the genre recommendations: getGenres returns directly, while loading, updating,
 * adding and clearing run as Completables.
 */
package de.brilero.vod.api.account;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.config.model.GenreRecommendations;
import io.reactivex.Completable;

public interface GenresHandler extends Component {
	Completable loadGenresInMemory();
	GenreRecommendations getGenres();
	Completable clear();

	Completable updateInMemory();
	Completable addGenres(GenreRecommendations genres);
}
