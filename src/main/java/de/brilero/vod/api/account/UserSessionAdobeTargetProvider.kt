package de.brilero.vod.api.account

import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.component.Components

object UserSessionAdobeTargetProvider {
	/**
	 * Retrieves the Adobe Target value as a "|"-separated string, where both
	 * regular and overridden adobe target values combined.
	 * Overridden values take precedence over regular ones, and values equal to
	 * defaultValue are left out. If the resulting string is empty, the method
	 * returns the provided defaultValue.
	 *
	 * @param defaultValue A default value to return if no target values are found.
	 * @return A "|"-separated string of Adobe Target values.
	 */
	fun getAdobeTarget(defaultValue: String): String {
		val session: Session? = Components.get<UserAccountHandler>(UserAccountHandler::class.java).getSession()
		// A missing session counts as having no targets, so the result falls back to defaultValue.
		val adobeTargets: Map<String, Any?> = session?.adobeTargets ?: emptyMap()
		val adobeTargetsOverridden: Map<String, Any?> = session?.adobeTargetsOverridden ?: emptyMap()
		val result = createMergedAdobeTargetsString(adobeTargets, adobeTargetsOverridden, defaultValue)

		// defaultValue is also returned when every value was null or equal to it.
		return if (result.isEmpty()) defaultValue else result
	}

	private fun createMergedAdobeTargetsString(
		adobeTargets: Map<String, Any?>, adobeTargetsOverridden: Map<String, Any?>,
		defaultValue: String
	): String {
		val values: MutableList<Any> = ArrayList()
		// Only keys present in adobeTargets are visited, so keys that exist only in the overrides
		// never appear. Output order follows this map's iteration order.
		for ((key, oValue) in adobeTargets) {
			var finalValue = oValue

			// Only a non-empty string counts as an override
			val oValueOverridden = adobeTargetsOverridden.get(key)
			// An empty-string or non-String override falls back to the regular value.
			val valueOverridden = if (oValueOverridden is String && oValueOverridden.isNotEmpty())
				oValueOverridden
			else
				null

			// Prefer overridden value if available
			if (valueOverridden != null) {
				finalValue = valueOverridden
			}

			// Skip null values and values equal to defaultValue
			if (finalValue != null && finalValue.toString() != defaultValue) {
				// Comparison with defaultValue uses toString(). Example: targets {a:"x", b:"d"},
				// overrides {a:"y"}, default "d" gives "y".
				values.add(finalValue)
			}
		}
		// Joining values with "|"
		return values.joinToString(separator = "|") { it.toString() }
	}


	/**
	 * Returns map with original adobe targets of the user session load at login
	 */
	fun getOriginalTargetMap(defaultMap: Map<String, String>): Map<String, String?> {
		val session: Session? = Components.get<UserAccountHandler>(UserAccountHandler::class.java)?.getSession()
		val targets: Map<String, Any?>? = session?.adobeTargets
		if (targets != null) {
			val returnMap: MutableMap<String, String?> = LinkedHashMap()
			for ((key, value) in targets) {
				// Non-String values become null rather than being converted.
				returnMap.put(key, value as? String)
			}
			return returnMap
		}
		// Used only when the session or its map is null. An empty map returns an empty result.
		return defaultMap
	}

	/**
	 * Returns map with overridden adobe targets of the user session
	 */
	fun getOverrideTargetMap(defaultMap: Map<String, String>): Map<String, Any?> {
		val session: Session? = Components.get<UserAccountHandler>(UserAccountHandler::class.java)?.getSession()
		val targets: Map<String, Any?>? = session?.adobeTargetsOverridden
		if (targets != null) {
			val returnMap: MutableMap<String, String?> = LinkedHashMap()
			for ((key, value) in targets) {
				// Non-String override values become null.
				returnMap.put(key, value as? String)
			}
			return returnMap
		}
		return defaultMap
	}
}
