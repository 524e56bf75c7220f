/*
 * Wraps OblanorHandlerImpl behind a gate that opens only when a non-empty id is given and stored
 * consent is recorded. Every other method checks the gate before delegating. Calls made before
 * initialisation are therefore lost, not replayed later.
 */
package de.brilero.vod.api.logger.oblanor

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity
import com.oblanor.webview_sdk.Oblanor
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler

/**
 * Forwards to origin only after initialiseOblanor succeeded. Otherwise every call does nothing,
 * needSendStartOfApp returns false and no Oblanor instance is created.
 */
class OblanorHandlerProxy(private val origin: OblanorHandlerImpl) : OblanorHandler {
	/**
	 * Looked up once, at construction; if no handler is registered, consent counts as not given.
	 */
	private val sharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
	private var initialized = false

	override fun initialiseOblanor(application: Application, oblanorId: String) {
		// Assigned on every call, so a later call without consent or with an empty id closes the
		// gate again.
		initialized =
			if (oblanorId.isNotEmpty() && sharedPreferencesHandler?.isOblanorConsentGiven() == true) {
				origin.initialiseOblanor(application, oblanorId)
				true
			} else {
				false
			}
	}

	/**
	 * Returning null here makes the send methods that take a Oblanor skip sending.
	 */
	override fun createOblanorInstance(activity: FragmentActivity): Oblanor? {
		return if (initialized) {
			origin.createOblanorInstance(activity)
		} else {
			null
		}
	}

	override fun createOblanorInstance(activity: AppCompatActivity): Oblanor? {
		return if (initialized) {
			origin.createOblanorInstance(activity)
		} else {
			null
		}
	}

	override fun setNeedSendStartOfApp(isFirstStart: Boolean) {
		// Dropped while the gate is closed, so a start-of-app request made before initialisation
		// is never sent later.
		if (initialized) origin.setNeedSendStartOfApp(isFirstStart)
	}

	override fun needSendStartOfApp(): Boolean {
		return if (initialized) {
			origin.needSendStartOfApp()
		} else {
			false
		}
	}

	override fun sendStartOfApp(oblanor: Oblanor?) {
		if (initialized) origin.sendStartOfApp(oblanor)
	}

	override fun sendFakedoorFeedbackClicked(oblanor: Oblanor?) {
		if (initialized) origin.sendFakedoorFeedbackClicked(oblanor)
	}

	override fun preparePageOpened(oblanor: Oblanor?) {
		if (initialized) origin.preparePageOpened(oblanor)
	}

	/**
	 * Forwarded only while the gate is open; otherwise nothing is logged, unlike the Impl's
	 * null-Oblanor case.
	 */
	override fun sendPageOpened(pageName: String, propertyName: String) {
		if (initialized) origin.sendPageOpened(pageName, propertyName)
	}

	override fun sendLotterySubmitted(propertyName: String) {
		if (initialized) origin.sendLotterySubmitted(propertyName)
	}

	/**
	 * A close event rejected here never enters the Impl's queue, so a later ready signal finds
	 * nothing pending.
	 */
	override fun addCloseEventToQueueOrSend(oblanorQueueEvent: OblanorQueueEvent) {
		if (initialized) origin.addCloseEventToQueueOrSend(oblanorQueueEvent)
	}

	override fun sendOblanorParentalGateFinished(oblanor: Oblanor?) {
		if (initialized) origin.sendOblanorParentalGateFinished(oblanor)
	}

	override fun sendUserLoggedIn(oblanor: Oblanor?) {
		if (initialized) origin.sendUserLoggedIn(oblanor)
	}

	override fun sendAvatarEditorSaved(oblanor: Oblanor?) {
		if (initialized) origin.sendAvatarEditorSaved(oblanor)
	}
}
