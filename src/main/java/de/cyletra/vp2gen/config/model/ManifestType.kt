package de.cyletra.vp2gen.config.model

/**
 * Known manifest types, identified by their name. Any other name maps to [Unknown].
 */
sealed class ManifestType(val name: String) {
	// Streaming Quality options
	object DashSd : ManifestType("dashsd")
	object DashHd : ManifestType("dashhd")
	object DashUhd : ManifestType("dashuhd")

	// Download Quality options
	object DashDownload : ManifestType("dashdownload")
	object ProgressiveDownload : ManifestType("progressivedownload")

	object Chromecast : ManifestType("chromecast")
	object Progressive : ManifestType("progressivesd")

	val quality: StreamingQuality
		get() = when {
			// Checks run in this order, so a name holding both "sd" and "download" reports SD.
			isUhd -> StreamingQuality.UHD
			isHd -> StreamingQuality.HD
			isSd -> StreamingQuality.SD
			isDownload -> StreamingQuality.DOWNLOAD
			else -> StreamingQuality.UNKNOWN
		}

	val isDownload: Boolean
		get() = this is DashDownload || nameWithoutStreamingMethod().contains("download", ignoreCase = true)

	val isDash: Boolean
		get() = name.contains("dash", ignoreCase = true)
	val isProgressive: Boolean
		get() = name.contains("progressive", ignoreCase = true)

	val isSd: Boolean
		get() = this is DashSd || nameWithoutStreamingMethod().contains("sd", ignoreCase = true)

	val isHd: Boolean
		get() = this is DashHd || (!nameWithoutStreamingMethod().contains("uhd", ignoreCase = true) && nameWithoutStreamingMethod().contains("hd", ignoreCase = true))

	val isUhd: Boolean
		get() = this is DashUhd || nameWithoutStreamingMethod().contains("uhd", ignoreCase = true)

	/**
	 * Helper method to remove the "dash" and "progressive" parts of the name.
	 *
	 * @return the name without these parts
	 */
	private fun nameWithoutStreamingMethod(): String {
		// Stripping "dash" first keeps "dashdownload" from matching "hd" across the joined
		// "dashd".
		return name.replace("dash", "").replace("progressive", "")
	}

	/**
	 * Represents an unknown manifest type
	 */
	class Unknown(name: String) : ManifestType(name) {
		/**
		 * Each lookup creates a new Unknown, so equality is by name, not identity.
		 */
		override fun equals(other: Any?): Boolean {
			return if (other is Unknown) {
				other.name == name
			}else false
		}

		override fun hashCode() = name.hashCode()
	}

	companion object {
		fun getByName(name: String): ManifestType {
			// Matches Kotlin class simple names or declared object names, ignoring case, so "dashhd"
			// gives DashHd and "progressivesd" gives Progressive.
			// "unknown" matches Unknown, which has no object instance, so it also falls back to a
			// new Unknown.
			return ManifestType::class.sealedSubclasses.firstOrNull { it.simpleName.equals(name, ignoreCase = true) || it.objectInstance?.name.equals(name, ignoreCase = true) }?.objectInstance ?: Unknown(name)
		}
	}
}
