/*
 * Turns app events into Oblanor SDK events that may show a feedback form. Every send goes through
 * sendEvent, which resets the instance's data, merges base data into the given map and fires one
 * event. sendEventArray chains several names and tries the next only when the previous one showed
 * no form. Page and lottery events use the Oblanor stored by preparePageOpened, so that call must
 * come first. Media close events pass through a one-slot queue so a close can wait until an
 * Oblanor is available, and the start-of-app flag is set once and consumed once.
 */
package de.brilero.vod.api.logger.oblanor

import android.app.Application
import android.os.Handler
import android.os.Looper
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.oblanor.webview_sdk.Oblanor
import com.oblanor.webview_sdk.presentation.viewstate.FormState
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.logger.AnalyticsLogHandler
import de.brilero.vod.api.logger.Log
import java.util.Queue
import java.util.concurrent.LinkedBlockingQueue

/**
 * Sends Oblanor events that may trigger feedback forms. closedEventQueue holds at most one
 * pending close event, because every add follows a clear or happens only on an empty queue.
 */
class OblanorHandlerImpl : OblanorHandler {
	private val oblanorDataBuilder = OblanorDataBuilder()
	/**
	 * The peek, clear, add and poll sequence across addCloseEventToQueueOrSend and sendClosedEvent
	 * decides which close event, if any, gets sent.
	 */
	private val closedEventQueue: Queue<OblanorQueueEvent> = LinkedBlockingQueue()
	/**
	 * Set only by preparePageOpened and read by sendPageOpened and sendLotterySubmitted, which log
	 * an error instead of sending while it is null.
	 */
	private var currentPageOblanor: Oblanor? = null
	/**
	 * One-shot flag, raised by setNeedSendStartOfApp and lowered the first time needSendStartOfApp
	 * reads it.
	 */
	private var needSendStartOfApp = false
	private var isFirstStart = false

	override fun initialiseOblanor(application: Application, oblanorId: String) {
		Oblanor.initialise(application, oblanorId, false)
	}

	override fun createOblanorInstance(activity: FragmentActivity) = Oblanor(activity)

	override fun createOblanorInstance(activity: AppCompatActivity) = Oblanor(activity)

	override fun setNeedSendStartOfApp(isFirstStart: Boolean) {
		needSendStartOfApp = true
		this.isFirstStart = isFirstStart
	}

	/**
	 * Reads and clears the flag in one call, so after one set only the first caller gets true;
	 * sendStartOfApp itself does not check the flag.
	 */
	override fun needSendStartOfApp(): Boolean {
		return if (needSendStartOfApp) {
			needSendStartOfApp = false
			true
		} else {
			false
		}
	}

	override fun sendStartOfApp(oblanor: Oblanor?) {
		val oblanorEvent = if (isFirstStart) {
			OblanorEvent.FIRST_START_OF_APP
		} else {
			OblanorEvent.REGULAR_START_OF_APP
		}
		val dataMap = hashMapOf(Pair("page_name", OblanorDataBuilder.PAGE_NAME_HOMEPAGE))
		if (oblanor != null) {
			sendEvent(oblanor, oblanorEvent.eventName, dataMap)
		}
	}

	override fun sendFakedoorFeedbackClicked(oblanor: Oblanor?) {
		val oblanorEvent = OblanorEvent.FAKEDOOR_FEEDBACK_CLICKED
		val dataMap = HashMap<String, String>()
		if (oblanor != null) {
			sendEvent(oblanor, oblanorEvent.eventName, dataMap)
		}
	}

	override fun preparePageOpened(oblanor: Oblanor?) {
		currentPageOblanor = oblanor
	}

	/**
	 * Names run from most to least specific: the property event, then the page event, then the
	 * generic PAGE_OPENED. A later name is tried only if the earlier one showed no form.
	 */
	override fun sendPageOpened(pageName: String, propertyName: String) {
		val eventNameList = mutableListOf<String>().apply {
			add("${OblanorEvent.PAGE_OPENED_PROPERTY_NAME_OR_PAGE_NAME.eventName}$propertyName")
			// The page name is normalised first, so kids/shows - new becomes kids_shows___new,
			// because the slash, both spaces and the hyphen each turn into an underscore.
			add("${OblanorEvent.PAGE_OPENED_PROPERTY_NAME_OR_PAGE_NAME.eventName}${transformToOblanorPageName(pageName)}")
			add(OblanorEvent.PAGE_OPENED.eventName)
		}
		val dataMap = hashMapOf(Pair("page_name", pageName))
		if (currentPageOblanor != null) {
			sendEventArray(currentPageOblanor!!, eventNameList, dataMap)
		} else {
			Log.e(TAG, "Can't call sendPageOpened() -> sendEventArray() : currentPageOblanor is null")
		}
	}

	private fun transformToOblanorPageName(pageName: String): String {
		return pageName.replace("/", "_").replace(" ", "_").replace("-", "_")
	}

	override fun sendLotterySubmitted(propertyName: String) {
		val eventNameList = mutableListOf<String>().apply {
			add("${OblanorEvent.LOTTERY_SUBMITTED_PROPERTY_NAME.eventName}$propertyName")
			add(OblanorEvent.LOTTERY_SUBMITTED.eventName)
		}
		if (currentPageOblanor != null) {
			sendEventArray(currentPageOblanor!!, eventNameList, hashMapOf())
		} else {
			Log.e(TAG, "Can't call sendLotterySubmitted() -> sendEventArray() : currentPageOblanor is null")
		}
	}

	/**
	 * A media close is queued and sent at once if its constant carries a Oblanor. Otherwise it
	 * waits for CLOSE_EVENT_READY_TO_EMIT, which supplies the Oblanor. Any other event arriving
	 * while one is pending discards the pending one and is not queued itself.
	 */
	override fun addCloseEventToQueueOrSend(oblanorQueueEvent: OblanorQueueEvent) {
		// peek leaves the pending event in place; it is removed either by the clear below or by
		// the poll in sendClosedEvent.
		val queuePeek = closedEventQueue.peek()
		if (queuePeek != null) {
			// Clearing first means a pending close never survives a second call, whatever that
			// call carries.
			closedEventQueue.clear()
			if ((queuePeek == OblanorQueueEvent.AD_CLOSED
						|| queuePeek == OblanorQueueEvent.VIDEO_CLOSED
						|| queuePeek == OblanorQueueEvent.AUDIO_CLOSED
						|| queuePeek == OblanorQueueEvent.GAME_CLOSED)
				&& oblanorQueueEvent == OblanorQueueEvent.CLOSE_EVENT_READY_TO_EMIT) {
				//need to send close event for this type from queuePeek
				if (oblanorQueueEvent.getOblanor() != null) {
					// Re-added only so that the poll in sendClosedEvent can read back which close
					// type to send; the queue is empty again afterwards.
					closedEventQueue.add(queuePeek)
					sendClosedEvent(oblanorQueueEvent.getOblanor()!!)
				} else {
					Log.e(TAG, "Can't call sendClosedEvent(): CLOSE_EVENT_READY_TO_EMIT.oblanor is null")
				}
			}
		} else {
			if (oblanorQueueEvent != OblanorQueueEvent.CLOSE_EVENT_READY_TO_EMIT) {
				closedEventQueue.add(oblanorQueueEvent)
				// With an Oblanor attached, sendClosedEvent polls the event just added, so the
				// queue ends empty.
				oblanorQueueEvent.getOblanor()?.let { sendClosedEvent(it) }
			}
		}
	}

	override fun sendOblanorParentalGateFinished(oblanor: Oblanor?) {
		val oblanorEvent = OblanorEvent.PARENTAL_GATE_FINISHED
		val dataMap = HashMap<String, String>()
		if (oblanor != null) {
			sendEvent(oblanor, oblanorEvent.eventName, dataMap)
		}
	}

	override fun sendUserLoggedIn(oblanor: Oblanor?) {
		val oblanorEvent = OblanorEvent.USER_LOGGED_IN
		val dataMap = HashMap<String, String>()
		if (oblanor != null) {
			sendEvent(oblanor, oblanorEvent.eventName, dataMap)
		}
	}

	private fun sendClosedEvent(oblanor: Oblanor) {
		// Taking the event out here leaves the queue empty; if the queue was already empty,
		// nothing is sent.
		val oblanorQueueEvent = closedEventQueue.poll()
		val currentPresentedPageName =
			Components.get(AnalyticsLogHandler::class.java)?.getCurrentPageName() ?: "none"
		val currentPresentedContentName =
			oblanorQueueEvent?.getContentItem()?.uName ?: "none"
		val publisherName = oblanorQueueEvent?.getContentItem()?.propertyUName ?: "none"
		val dataMap = hashMapOf(
			Pair(
				"page_name", currentPresentedPageName
			),
			Pair("asset_name", currentPresentedContentName)
		)
		val ooyalaId = oblanorQueueEvent?.getContentItem()?.trackingUId

		if (oblanorQueueEvent != null) {
			when (oblanorQueueEvent) {
				OblanorQueueEvent.AD_CLOSED -> sendAdClosed(
					oblanor, dataMap
				)
				OblanorQueueEvent.VIDEO_CLOSED -> sendVideoClosed(
					oblanor, dataMap, publisherName, ooyalaId
				)
				OblanorQueueEvent.AUDIO_CLOSED -> sendAudioClosed(
					oblanor, dataMap, publisherName, ooyalaId
				)
				OblanorQueueEvent.GAME_CLOSED -> sendGameClosed(
					oblanor, dataMap, publisherName, ooyalaId
				)
				else -> {
				}
			}
		}
	}

	private fun sendAdClosed(
		oblanor: Oblanor,
		dataMap: HashMap<String, String>
	) {
		val eventNameList = mutableListOf<String>().apply {
			add(OblanorEvent.AD_CLOSED.eventName)
		}
		sendEventArray(oblanor, eventNameList, dataMap)
	}

	private fun sendVideoClosed(
		oblanor: Oblanor,
		dataMap: HashMap<String, String>,
		publisherName: String,
		ooyalaId: String?
	) {
		val eventNameList = mutableListOf<String>().apply {
			// A Kotlin string template prints a null ooyalaId as the text null, so in that case
			// this name ends in null.
			add("${OblanorEvent.VIDEO_CLOSED_PROPERTY_NAME_OR_OOYALA_ID.eventName}$ooyalaId")
			add("${OblanorEvent.VIDEO_CLOSED_PROPERTY_NAME_OR_OOYALA_ID.eventName}$publisherName")
			add(OblanorEvent.VIDEO_CLOSED.eventName)
		}
		sendEventArray(oblanor, eventNameList, dataMap)
	}

	private fun sendAudioClosed(
		oblanor: Oblanor,
		dataMap: HashMap<String, String>,
		publisherName: String,
		ooyalaId: String?
	) {
		val eventNameList = mutableListOf<String>().apply {
			add("${OblanorEvent.AUDIO_CLOSED_PROPERTY_NAME_OR_OOYALA_ID.eventName}$ooyalaId")
			add("${OblanorEvent.AUDIO_CLOSED_PROPERTY_NAME_OR_OOYALA_ID.eventName}$publisherName")
			add(OblanorEvent.AUDIO_CLOSED.eventName)
		}
		sendEventArray(oblanor, eventNameList, dataMap)
	}

	private fun sendGameClosed(
		oblanor: Oblanor,
		dataMap: HashMap<String, String>,
		publisherName: String,
		ooyalaId: String?
	) {
		val eventNameList = mutableListOf<String>().apply {
			add("${OblanorEvent.GAME_CLOSED_PROPERTY_NAME_OR_OOYALA_ID.eventName}$ooyalaId")
			add("${OblanorEvent.GAME_CLOSED_PROPERTY_NAME_OR_OOYALA_ID.eventName}$publisherName")
			add(OblanorEvent.GAME_CLOSED.eventName)
		}
		sendEventArray(oblanor, eventNameList, dataMap)
	}

	override fun sendAvatarEditorSaved(oblanor: Oblanor?) {
		val oblanorEvent = OblanorEvent.AVATAR_EDITOR_SAVED
		val dataMap = HashMap<String, String>()
		if (oblanor != null) {
			sendEvent(oblanor, oblanorEvent.eventName, dataMap)
		}
	}

	private fun sendEventArray(
		oblanor: Oblanor,
		eventNameList: MutableList<String>,
		dataMap: HashMap<String, String>
	) {
		// Each call consumes the first name from the shared list, so the chain ends once the list
		// is empty or a form has been shown.
		if (eventNameList.isNotEmpty()) {
			sendEvent(oblanor, eventNameList.removeAt(0), dataMap) { formState ->
				if (formState is FormState.HasNotBeenShown || formState is FormState.Error) {
					// The next name is sent from a fresh main-thread message rather than inside
					// the SDK callback, and only when the previous event showed no form or failed.
					Handler(Looper.getMainLooper()).post { sendEventArray(oblanor, eventNameList, dataMap) }
				}
				Log.d(TAG, "FormState[$formState]")
			}
		}
	}

	private fun sendEvent(
		oblanor: Oblanor,
		eventName: String,
		dataMap: HashMap<String, String>,
		formStateListener: (FormState) -> Unit = { formState -> Log.d(TAG, "FormState[$formState]") }
	) {
		// Instances such as currentPageOblanor are reused, so data from the previous event is
		// dropped before this event's data is set.
		oblanor.removeData()
		// This writes into the caller's map, so in a chain the base data is applied again to the
		// same map before every event.
		dataMap.putAll(oblanorDataBuilder.getBaseData())
		dataMap.entries.forEach { oblanor.data(it.key, it.value) }
		oblanor.event(eventName, false, formStateListener)
		Log.d(TAG, "event[$eventName], dataMap[$dataMap]")
	}

	companion object {
		private const val TAG = "OblanorHandlerImpl"
	}
}
