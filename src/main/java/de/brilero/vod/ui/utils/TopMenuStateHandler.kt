package de.brilero.vod.ui.utils

import de.brilero.de.data3ready.vod.model.EpisodeItemImpl
import de.brilero.vod.api.component.Component
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ContentType
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.model.AudioEpisodeItem
import de.brilero.vod.api.generic.model.AudioMovieItem
import de.brilero.vod.api.generic.model.AudioSeriesItem
import de.brilero.vod.api.generic.model.BrandItem
import de.brilero.vod.api.generic.model.GameItem
import de.brilero.vod.api.generic.model.LotteryItem
import de.brilero.vod.api.generic.model.MovieItem
import de.brilero.vod.api.generic.model.SeriesItem
import de.brilero.vod.api.generic.sharedpref.SharedPreferencesHandler

class TopMenuStateHandler : Component {
    val sharedPreferencesHandler: SharedPreferencesHandler = Components.get(SharedPreferencesHandler::class.java)
    private var listeners = ArrayList<TopMenuStateChangeListener>()

    interface TopMenuStateChangeListener {
        fun onPageLoading()
        fun onDataLoaded(contentType: ContentType)
    }

    /**
     * Forwards each entry of the module's contentTypeList as-is, in list order. Unlike
     * onDataLoaded, FILTERED_* values are not mapped to their plain types here. A null config or
     * null list notifies no one.
     */
    private fun callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig: ModuleConfig?) {
        // set the appropriate top menu for every content type of the moduleConfig's contentTypeList
        moduleConfig?.contentTypeList?.let {
            it.forEach{ contentType ->
                // inform listeners that we now have to switch to the used content type
                listeners.forEach {
                    it.onDataLoaded(contentType)
                }
            }
        }
    }

    /**
     * Listeners can get the same type several times in one call: from the config, from ContentType
     * entries, from item classes, and from each follow-up module-list pass. Empty data notifies no
     * one, because every branch below needs at least one element.
     */
    fun onDataLoaded(data: List<Any>, moduleConfig: ModuleConfig?) {

        /**
         * Content type detection based on the module config
         */
        if(data.isNotEmpty()){

            // set top menu based on the content type
            if(moduleConfig?.contentTypeList?.contains(ContentType.VIDEO) == true) {
                // all listeners need to be informed that we now have to switch to VIDEO regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.VIDEO)
                }
            }
            // These checks run independently, so a config listing several types sends one
            // notification for each, always in the order VIDEO, GAME, LOTTERY, AUDIO.
            if(moduleConfig?.contentTypeList?.contains(ContentType.GAME) == true) {
                // all listeners need to be informed that we now have to switch to GAME regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.GAME)
                }
            }
            if(moduleConfig?.contentTypeList?.contains(ContentType.LOTTERY) == true) {
                // all listeners need to be informed that we now have to switch to LOTTERY regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.LOTTERY)
                }
            }
            if(moduleConfig?.contentTypeList?.contains(ContentType.AUDIO) == true) {
                // all listeners need to be informed that we now have to switch to AUDIO regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.AUDIO)
                }
            }
            /** Filtered modules content types */
            // set the appropriate top menu based on the moduleConfig's filtered content types
            if(moduleConfig?.contentTypeList?.contains(ContentType.FILTERED_VIDEO) == true) {
                // all listeners need to be informed that we now have to switch to VIDEO regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.VIDEO)
                }
            }
            if(moduleConfig?.contentTypeList?.contains(ContentType.FILTERED_GAME) == true) {
                // all listeners need to be informed that we now have to switch to GAME regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.GAME)
                }
            }
            if(moduleConfig?.contentTypeList?.contains(ContentType.FILTERED_LOTTERY) == true) {
                // all listeners need to be informed that we now have to switch to LOTTERY regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.LOTTERY)
                }
            }
            if(moduleConfig?.contentTypeList?.contains(ContentType.FILTERED_AUDIO) == true) {
                // all listeners need to be informed that we now have to switch to AUDIO regardless from which module
                listeners.forEach {
                    it.onDataLoaded(ContentType.AUDIO)
                }
            }
        }

        /**
         * Content type detection based on content types contained in the data
         */
        if(data.any { it is ContentType }){

            data.forEach { item ->

                when(item) {
                    ContentType.VIDEO, ContentType.GAME, ContentType.LOTTERY, ContentType.AUDIO -> {
                        // all listeners need to be informed that we now have to switch to the item's content type
                        listeners.forEach {
                            // The cast cannot fail, because this branch only matches these four
                            // enum constants.
                            it.onDataLoaded(item as ContentType)
                        }
                        // Runs once for every matching item, so the module's types are re-sent
                        // after each one.
                        callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig)
                    }
                    else -> {
                        // if the current item is not any of the known we skip to the next iteration
                        return@forEach
                    }
                }
            }
        }

        /**
         * Content type detection based on the item types contained in the data
         */
        if(data.any { it is GameItem }){
            // all listeners need to be informed that we now have to switch to GAME regardless from which module
            listeners.forEach {
                it.onDataLoaded(ContentType.GAME)
            }
            callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig)
        }
        // BrandItem counts as video here, together with episodes, series and movies.
        if(data.any { isVideoItem(it) }){
            // all listeners need to be informed that we now have to switch to VIDEO regardless from which module
            listeners.forEach {
                it.onDataLoaded(ContentType.VIDEO)
            }
            callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig)
        }
        if(data.any { isAudioItem(it) }) {
            // all listeners need to be informed that we now have to switch to AUDIO regardless from which module
            listeners.forEach {
                it.onDataLoaded(ContentType.AUDIO)
            }
            callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig)
        }
        if(data.any { it is LotteryItem }){
            // all listeners need to be informed that we now have to switch to LOTTERY regardless from which module
            listeners.forEach {
                it.onDataLoaded(ContentType.LOTTERY)
            }
            callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig)
        }

        // Always the last step for non-empty data, so the module's contentTypeList order decides
        // the final notifications a listener receives.
        if(data.isNotEmpty()) {
            callTopMenuStateChangeListenersByModuleContentTypeList(moduleConfig)
        }
    }

    private fun isAudioItem(it: Any?): Boolean {
        return (it is AudioEpisodeItem || it is AudioSeriesItem || it is AudioMovieItem)
    }

    private fun isVideoItem(it: Any?): Boolean {
        return (it is EpisodeItemImpl || it is SeriesItem || it is BrandItem || it is MovieItem)
    }

    fun onPageLoading() {
        listeners.forEach {
            it.onPageLoading()
        }
    }

    fun registerListener(listener: TopMenuStateChangeListener) {
        // Duplicate registrations are ignored, so each listener is called once per event.
        if(listeners.contains(listener).not()) {
            listeners.add(listener)
        }
    }

    fun unregisterListener(listener: TopMenuStateChangeListener) {
        listeners.remove(listener)
    }

}
