/*
 * Loads each page module's data source and keeps one holder and one adapter per module config,
 * both keyed by the config. subscribe finds or creates the holder, then adds an observer unless an
 * existing one already covers the requested range. The observer first waits for the checked
 * session, then resolves the data source for that session's user type on the io scheduler and gets
 * the result on the main thread. The observer writes the response into the holder, marks it loaded
 * and reports it through notifyCallback. reset cancels every pending subscription and empties both
 * maps.
 */
package de.brilero.vod.ui.modular

import android.util.Range
import androidx.lifecycle.LifecycleObserver
import de.brilero.vod.api.account.UserAccountHandler
import de.brilero.vod.api.account.model.Session
import de.brilero.vod.api.account.model.getUserType
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.page.ModuleConfig
import de.brilero.vod.api.generic.helper.RxUtils
import de.brilero.vod.api.logger.Log
import de.brilero.vod.api.modular.ModuleDataSourceResolver
import de.brilero.vod.api.modular.model.ModuleDataSourceResponse
import de.brilero.vod.ui.generic.Navigator
import de.brilero.vod.ui.generic.adapter.ArrayObjectAdapter
import io.reactivex.Observer
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Implements LifecycleObserver, and the init block registers it with the navigator's activity
 * lifecycle.
 */
class DataSourceLoader(private var callback: DataSourceCallback?, val parentAdapter: ArrayObjectAdapter?) :
    LifecycleObserver {

    private val resolver: ModuleDataSourceResolver = Components.get(ModuleDataSourceResolver::class.java)
    /**
     * Kept as a var because reset swaps in a new instance; every session and resolver subscription
     * is added here so one dispose cancels them all.
     */
    private var disposables = CompositeDisposable()

    private val holders: MutableMap<ModuleConfig, DataSourceHolder> = mutableMapOf()
    private val adapters: MutableMap<ModuleConfig, ArrayObjectAdapter> = mutableMapOf()

    private var moduleConfigs: List<ModuleConfig> = emptyList()

    init {
        // The chained safe calls skip registration when the navigator, its activity or its
        // lifecycle is null.
        Components.get(Navigator::class.java)?.activity?.lifecycle?.addObserver(this)
    }

    fun detachCallback() {
        callback = null
    }

    fun reset() {
        // A disposed CompositeDisposable disposes anything added to it later, so a fresh one is
        // created below before new subscriptions can be tracked.
        RxUtils.disposeSilently(disposables)
        disposables.clear()

        adapters.clear()
        holders.clear()

        disposables = CompositeDisposable()
    }

    private companion object {
        private val logTag = DataSourceLoader::class.java.canonicalName
        /**
         * Shared initial response with no items and range 0..0, assigned to every new holder until
         * its first load.
         */
        private val emptyResponse: ModuleDataSourceResponse<Any> =
            ModuleDataSourceResponse(emptyList(), Range(0, 0))

        private fun getEmptyResponse(): ModuleDataSourceResponse<Any> = emptyResponse
    }

    fun setModuleConfigs(moduleConfigs: List<ModuleConfig>) {
        this.moduleConfigs = moduleConfigs
    }

    fun resubscribe(moduleConfig: ModuleConfig) {
        Log.i(logTag, "Subscribe to data source : ${moduleConfig.title}")

        val dataSourceHolder = holders[moduleConfig]

        if (dataSourceHolder == null) {
            Log.d(logTag, "No data source found for module : ${moduleConfig.title}")
            return
        }

        // The CopyOnWriteArrayList iterates over a snapshot, so removing and adding during the
        // loop does not throw, and the replacement observers are not visited again.
        for (observer in dataSourceHolder.observers) {
            dataSourceHolder.observers.remove(observer)
            val requestRange = observer.requestRange
            val newObserver = DataSourceObserver<Any>(moduleConfig, requestRange)
            dataSourceHolder.observers.add(newObserver)

            subscribeWithSession(newObserver, moduleConfig, requestRange)
        }
    }

    fun getAdapter(moduleConfig: ModuleConfig?): ArrayObjectAdapter? = adapters[moduleConfig]

    /**
     * Resolves the module's data source for the user type of the current session and feeds the result to [observer]
     */
    private fun subscribeWithSession(
        observer: DataSourceObserver<Any>,
        moduleConfig: ModuleConfig,
        range: Range<Int>?
    ) {
        val userAccountHandler = Components.get(UserAccountHandler::class.java)
        userAccountHandler.checkedSession.subscribe(object :
            SingleObserver<Session> {
            override fun onSubscribe(d: Disposable) {
                disposables.add(d)
            }

            override fun onSuccess(session: Session) {
                // The user type's subscription packages are added to the config before the
                // resolver runs.
                moduleConfig.addAvailableAs(getUserType(session).subscriptionPackages)
                resolver.resolve(moduleConfig, range, getUserType(session))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(observer)
            }

            override fun onError(e: Throwable) {
                observer.onError(e)
            }
        })
    }

    /**
     * The adapter for the config is always replaced, even when the call returns early as already
     * subscribed.
     */
    fun subscribe(moduleConfig: ModuleConfig, range: Range<Int>? = null, adapter: ArrayObjectAdapter = ArrayObjectAdapter()) {
        adapters[moduleConfig] = adapter
        var holder = holders[moduleConfig]
        if (holder == null) {
            holder = DataSourceHolder(moduleConfig)
            holders[moduleConfig] = holder
        }
        for (it in holder.observers) {
            // An existing range that contains the request prevents a duplicate load, e.g. an
            // observer for 0..20 covers a request for 5..10. A null range never matches, so every
            // call with null adds another observer and another load.
            if (range != null && it.requestRange?.contains(range) == true) {
                Log.i(logTag, "Already subscribed to data source : ${moduleConfig.title} with range $range")
                return
            }
        }
        Log.i(logTag, "Subscribe to data source : ${moduleConfig.title} with range $range")

        val observer = DataSourceObserver<Any>(moduleConfig, range)
        holder.observers.add(observer)
        subscribeWithSession(observer, moduleConfig, range)
    }

    /**
     * Given a loaded holder, it reports that holder directly. Otherwise it walks moduleConfigs in
     * order and reports the first loaded holder not yet reported, stopping at the first config
     * whose holder is missing or not loaded. Example: A is loaded and reported, B is loaded and
     * not reported, so B is reported and marked requested. If B were not loaded, nothing is
     * reported and the message is logged.
     */
    fun notifyCallback(dataSourceInfo: DataSourceHolder?) {
        if (dataSourceInfo == null || !dataSourceInfo.loaded) {
            for (moduleConfig in moduleConfigs) {
                val holder = holders[moduleConfig] ?: break // the info does not exist yet or
                if (!holder.loaded) break // not loaded yet then give up
                if (holder.requested) continue // callback called for holder -> next
                callback?.onHolderUpdated(holder, this)
                holder.requested = true
                return
            }
            Log.i(logTag, "on datasource loaded -> callback was not called. Investigate.")
        } else {
            callback?.onHolderUpdated(dataSourceInfo, this)
        }
    }

    fun getLoadedAdapter(moduleConfig: ModuleConfig): ArrayObjectAdapter? {
        return adapters[moduleConfig]
    }

    inner class DataSourceObserver<T>(
        private val moduleConfig: ModuleConfig,
        val requestRange: Range<Int>?
    ) : Observer<ModuleDataSourceResponse<T>> {

        private var failed = false

        override fun onSubscribe(d: Disposable) {
            disposables.add(d)
        }

        override fun onNext(dataSourceResponse: ModuleDataSourceResponse<T>) {
            Log.i(logTag, "Data source loaded. ${moduleConfig.title}")
            // The holder can be gone if reset ran after this load started; the result is then
            // dropped.
            val dataSourceHolder = holders[moduleConfig]
            if (dataSourceHolder == null) {
                Log.i(logTag, "dataSourceHolder is null")
                return
            }
            // The items are cast to List<Any> and copied with their range and total count, so
            // holders hold untyped responses.
            @Suppress("UNCHECKED_CAST")
            dataSourceHolder.response = ModuleDataSourceResponse(
                dataSourceResponse.items as List<Any>,
                dataSourceResponse.requestRange,
                dataSourceResponse.totalItemsCount
            )
            dataSourceHolder.loaded = true
            notifyCallback(dataSourceHolder)
        }

        /**
         * When the holder is still present it is marked loaded and reported directly with its
         * previous response, which is the empty response if no load succeeded.
         */
        override fun onError(e: Throwable) {
            Log.e(logTag, "Could not load data source. $moduleConfig", e)
            val dataSourceHolder = holders[moduleConfig]
            failed = true
            // a failed load still counts as finished so the callback chain can go on
            dataSourceHolder?.loaded = true
            notifyCallback(dataSourceHolder)
        }

        override fun onComplete() = Unit
    }

    inner class DataSourceHolder(val moduleConfig: ModuleConfig) {
        var response: ModuleDataSourceResponse<*> = getEmptyResponse()
        var requestRange: Range<Int> = Range(0, 0)
            private set
        /**
         * A copy-on-write list lets resubscribe replace observers while iterating over them.
         */
        val observers = CopyOnWriteArrayList<DataSourceObserver<Any>>()
        var loaded = false
        /**
         * Set only by the ordered walk in notifyCallback, so that each holder is reported at most
         * once by that walk.
         */
        var requested = false
    }

    /**
     * Called on the thread that delivers the result, which is the main thread for resolver
     * results.
     */
    fun interface DataSourceCallback {
        fun onHolderUpdated(dataSourceHolder: DataSourceHolder, dSourceLoader: DataSourceLoader)
    }
}
