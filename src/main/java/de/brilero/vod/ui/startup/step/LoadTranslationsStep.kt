/*
 * Resolves a language from the stored app language through the app config's language settings and
 * fetches translations for it, falling back to the no-argument getTranslations. It then installs
 * the result in the Translator under the stored app language. The fetch runs on io and the result
 * arrives on the main thread, and the subscription is kept for cancel. Success and error both call
 * onCompleted, so a translation failure does not block startup.
 */
package de.brilero.vod.ui.startup.step

import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.ConfigHandler
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.translation.Translations
import de.brilero.vod.api.translation.Translator
import de.brilero.vod.ui.startup.Step
import de.brilero.vod.ui.startup.StepCallback
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

class LoadTranslationsStep : Step {

    private var disposable: Disposable? = null

    private fun setDisposable(disposable: Disposable?) {
        this.disposable = disposable
    }

    override fun run(callback: StepCallback) {
        val configHandler = Components.get(ConfigHandler::class.java)
        val sharedPreferencesHandler: SharedPreferencesHandler? = Components
            .get(SharedPreferencesHandler::class.java)
        val appLanguage: String? = sharedPreferencesHandler?.selectedAppLanguage
        val appConfig = Components.get(Config::class.java).appConfig


        // This is null when the app config, its language settings or the lookup yield nothing, and
        // then only the no-argument fetch is used.
        val language = appConfig?.languageSettings?.getLanguage(appLanguage)
        val getTranslationsSingle = if (language != null) {
            // The fallback Single is built here but is only subscribed if the language-specific
            // fetch fails.
            configHandler.getTranslations(language)
                .onErrorResumeNext(configHandler.getTranslations())
        } else {
            configHandler.getTranslations()
        }
        getTranslationsSingle.subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : SingleObserver<Translations> {
                override fun onSubscribe(d: Disposable) {
                    setDisposable(d)
                }

                override fun onSuccess(translations: Translations) {
                    Log.d(tag, "Translations loaded")
                    // The key is the stored appLanguage, not the resolved language. When
                    // appLanguage is null, the map stays empty and the Translator receives an
                    // empty map.
                    val translationMap: MutableMap<String, Map<String, String>> = mutableMapOf()
                    if (appLanguage != null) {
                        translationMap[appLanguage] = translations.translations
                    }
                    Components.get(Translator::class.java)?.setTranslations(translationMap)
                    callback.onCompleted()
                }

                override fun onError(e: Throwable) {
                    // The error is only logged as a warning, and startup goes on.
                    Log.w(tag, "Failed to load translations", e)
                    // just continue
                    callback.onCompleted()
                }
            })
    }

    override fun cancel() {
        RxUtils.disposeSilently(disposable)
    }

    companion object {
        private val tag = LoadTranslationsStep::class.java.canonicalName
    }
}
