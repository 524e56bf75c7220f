/*
 * Reactive component that fetches one radio metadata element for a URL.
 */
package de.brilero.vod.api.radio;

import de.brilero.vod.api.component.Component;

import io.reactivex.Single;

public interface RadioHandler extends Component {
	Single<RadioMetadataElement> getMetadata(String metadataUrl);
}
