/*
 * Holds on/off feature flags that Gson parses from JSON booleans. It answers FeatureControl
 * queries by wrapping the chosen flag in a one-entry PublishDetail list. update copies every flag
 * from a newer FeatureControlImpl held by the component subject, so queries made after an update
 * see the new values. A flag missing from the JSON keeps its initializer value of false.
 */
package de.brilero.de.data3ready.config.model

import com.google.gson.annotations.SerializedName
import de.brilero.vod.api.component.ComponentObserver
import de.brilero.vod.api.config.model.BaseConfig
import de.brilero.vod.api.config.model.FeatureControl
import de.brilero.vod.api.config.model.FeatureType
import de.brilero.vod.api.config.model.publishDetail.PublishDetail
import java.util.Collections

class FeatureControlImpl : ComponentObserver<BaseConfig>(), FeatureControl {

	@SerializedName("show_download_button")
	private var showDownloadButton = false

	@SerializedName("show_add_to_world_button")
	private var showAddToWorldButton = false

	@SerializedName("landing_page")
	private var showLandingPage = false

	@SerializedName("radio_widget")
	private var showRadioWidget: Boolean = false

	@SerializedName("parental_gate")
	private var showParentalGate: Boolean = false

	/**
	 * Backs FeatureType.SMART_CLIP queries even though the name differs.
	 */
	@SerializedName("zenvotor")
	private var isZenvoTorEnabled: Boolean = false

	@SerializedName("show_login")
	private var showLogin: Boolean = false

	@SerializedName("firebase")
	private var isFirebasePerformanceMonitoringEnabled: Boolean = false

	@SerializedName("experience_platform")
	private var experiencePlatform: Boolean = false

	@SerializedName("nielsen")
	private var nielsen: Boolean = false


	/**
	 * Maps each listed FeatureType to its flag, and any other type yields null rather than a list.
	 * Callers can therefore tell an unhandled feature from a disabled one. For example, SHOW_LOGIN
	 * with showLogin = true returns one PublishDetail whose isPublishedRule is true.
	 */
	override fun getPublishDetailsByFeatureType(type: FeatureType): List<PublishDetail>? {
		return when (type) {
			FeatureType.SHOW_DOWNLOAD_BUTTON -> convertToNewFormat(showDownloadButton)
			FeatureType.SHOW_ADD_TO_WORLD_BUTTON -> convertToNewFormat(showAddToWorldButton)
			FeatureType.LANDING_PAGE -> convertToNewFormat(showLandingPage)
			FeatureType.RADIO_WIDGET -> convertToNewFormat(showRadioWidget)
			FeatureType.PARENTAL_GATE -> convertToNewFormat(showParentalGate)
			FeatureType.SMART_CLIP -> convertToNewFormat(isZenvoTorEnabled)
			FeatureType.SHOW_LOGIN -> convertToNewFormat(showLogin)
			FeatureType.FIREBASE_PERFORMANCE_MONITOR -> convertToNewFormat(isFirebasePerformanceMonitoringEnabled)
			FeatureType.EXPERIENCE_PLATFORM -> convertToNewFormat(experiencePlatform)
			FeatureType.NIELSEN -> convertToNewFormat(nielsen)
			else -> null
		}
	}

	/**
	 * Collections.singletonList is immutable despite the MutableList return type, so adding to or
	 * removing from the result throws UnsupportedOperationException.
	 */
	private fun convertToNewFormat(publishValue: Boolean): MutableList<PublishDetail> {
		val publish = PublishDetail().apply { this.isPublishedRule = publishValue }
		return Collections.singletonList(publish)
	}


	/**
	 * Only a state that is a FeatureControlImpl is applied; any other BaseConfig leaves the
	 * current flags in place.
	 */
	override fun update() {
		componentSubject.getUpdatedState()?.let {
			if (it is FeatureControlImpl) {
				val config = it as? FeatureControlImpl
				if (config != null) {
					showDownloadButton = config.showDownloadButton
					showAddToWorldButton = config.showAddToWorldButton
					showLandingPage = config.showLandingPage
					showRadioWidget = config.showRadioWidget
					showParentalGate = config.showParentalGate
					isZenvoTorEnabled = config.isZenvoTorEnabled
					showLogin = config.showLogin
					isFirebasePerformanceMonitoringEnabled =
						config.isFirebasePerformanceMonitoringEnabled
					experiencePlatform = config.experiencePlatform
					nielsen = config.nielsen
				}
			}
		}
	}

}
