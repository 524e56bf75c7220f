/*
 * Exposes one string-to-string map through getTranslations.
 */
package de.brilero.vod.api.translation;

import java.util.Map;

public interface Translations {
	Map<String, String> getTranslations();
}
