/*
 * Component for the saga recommendations, shaped like GenresHandler: getRecommendations returns
 * directly, and the load, update, add and clear calls each return a Completable for the caller to
 * subscribe to.
 */
package de.brilero.vod.api.account;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.config.model.SagaRecommendations;
import io.reactivex.Completable;

public interface RecommendationsHandler extends Component {
	Completable loadRecommendationsInMemory();
	SagaRecommendations getRecommendations();
	Completable clear();

	Completable updateInMemory();
	Completable addRecommendations(SagaRecommendations recommendations);
}
