// Stand-in for the NPAW (Youbora) analytics plugin v7 (com.npaw.*):
// the plugin's entry point and the plugin. The stand-in keeps the options it is given and sends
// nothing anywhere.
package com.npaw

import android.app.Application
import com.npaw.analytics.video.VideoBuilder
import com.npaw.core.options.AnalyticsOptions

class NpawPlugin internal constructor(
    val accountCode: String?,
    val options: AnalyticsOptions?,
) {
    fun fireOfflineEvents() {}

    fun videoBuilder(): VideoBuilder = VideoBuilder(options)

    fun destroy() {
        if (NpawPluginProvider.plugin === this) NpawPluginProvider.plugin = null
    }
}

object NpawPluginProvider {
    internal var plugin: NpawPlugin? = null

    @JvmStatic
    fun initialize(accountCode: String?, application: Application, options: AnalyticsOptions?) {
        plugin = NpawPlugin(accountCode, options)
    }

    @JvmStatic
    fun getInstance(): NpawPlugin? = plugin
}
