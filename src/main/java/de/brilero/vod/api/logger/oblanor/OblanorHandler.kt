/*
 * Declares the component contract for Oblanor tracking: initialising with an application and an
 * id, creating an Oblanor instance per activity, and sending named events. Some send methods take
 * an Oblanor instance, while sendPageOpened, sendLotterySubmitted and addCloseEventToQueueOrSend
 * take only strings or a queue event. A start-of-app flag is written with setNeedSendStartOfApp
 * and read back with needSendStartOfApp.
 */
package de.brilero.vod.api.logger.oblanor

import android.app.Application

import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.FragmentActivity

import com.oblanor.webview_sdk.Oblanor

import de.brilero.vod.api.component.Component

/**
 * Methods taking Oblanor? accept the possibly null result of createOblanorInstance directly.
 */
interface OblanorHandler : Component {
    fun initialiseOblanor(application: Application, oblanorId: String)

    /**
     * AppCompatActivity extends FragmentActivity, so Kotlin resolves calls with an
     * AppCompatActivity to this overload; both overloads may return null.
     */
    fun createOblanorInstance(activity: AppCompatActivity): Oblanor?

    fun createOblanorInstance(activity: FragmentActivity): Oblanor?

    fun preparePageOpened(oblanor: Oblanor?)

    fun sendPageOpened(pageName: String, propertyName: String)

    fun sendStartOfApp(oblanor: Oblanor?)

    fun sendOblanorParentalGateFinished(oblanor: Oblanor?)

    fun sendUserLoggedIn(oblanor: Oblanor?)

    fun sendFakedoorFeedbackClicked(oblanor: Oblanor?)

    fun sendLotterySubmitted(propertyName: String)

    fun sendAvatarEditorSaved(oblanor: Oblanor?)

    fun addCloseEventToQueueOrSend(oblanorQueueEvent: OblanorQueueEvent)

    fun needSendStartOfApp(): Boolean

    fun setNeedSendStartOfApp(isFirstStart: Boolean)
}
