/*
 * Looks up localized strings in a per-language map that setTranslations replaces wholesale. The
 * language comes from shared preferences unless one is passed in. Keys match in lowercase, and a
 * missing map, language or key yields the default, which is the key itself unless one is given.
 * The params overload then fills %name% placeholders in a found translation.
 */
package de.brilero.vod.api.translation;

import de.brilero.vod.api.component.Component;
import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Translator implements Component {
	private static final Pattern PARAM_PATTERN = Pattern.compile("%([A-Za-z0-9_]*)%");

	final SharedPreferencesHandler sharedPreferencesHandler =
			Components.get(SharedPreferencesHandler.class);

	private volatile Map<String, Map<String, String>> translations;

	public void setTranslations(Map<String, Map<String, String>> translations) {
		this.translations = translations;
	}

	public String get(String key, HashMap<String, String> params) {
		String translated = get(key);
		// A result equal to the key counts as not found and comes back unreplaced; for example "Hi
		// %name%" with {name=Ana} becomes "Hi Ana".
		return key != null && !key.equals(translated) ? replaceParams(translated, params) : key;
	}

	// Replaces every %name% placeholder with its value from params, or with an empty string
	private String replaceParams(String text, HashMap<String, String> params) {
		Matcher matcher = PARAM_PATTERN.matcher(text);
		StringBuffer buffer = new StringBuffer();
		while (matcher.find()) {
			String value = params.get(matcher.group(1));
			if (value == null) {
				value = "";
			}
			// quoteReplacement keeps $ and \ in values literal.
			matcher.appendReplacement(buffer, Matcher.quoteReplacement(value));
		}
		matcher.appendTail(buffer);
		return buffer.toString();
	}

	public String get(String key) {
		return get(key, key, sharedPreferencesHandler.getSelectedAppLanguage());
	}

	public String get(String key, String defaultValue) {
		return get(key, defaultValue, sharedPreferencesHandler.getSelectedAppLanguage());
	}

	public String get(String key, String defaultValue, String language) {
		// Reading the field once means a concurrent setTranslations cannot switch maps in the
		// middle of a lookup.
		Map<String, Map<String, String>> localTranslations = this.translations;
		if (key != null &&
				localTranslations != null &&
				localTranslations.containsKey(language) &&
				localTranslations.get(language).get(key.toLowerCase()) != null) {
			return localTranslations.get(language).get(key.toLowerCase());
		}
		return defaultValue;
	}
}
