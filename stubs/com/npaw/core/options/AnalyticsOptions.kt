// Stand-in for the NPAW (Youbora) analytics plugin v7 (com.npaw.*):
// the options of an analytics session.
package com.npaw.core.options

class AnalyticsOptions {
    var userName: String? = null
    var userType: String? = null
    var appName: String? = null
    var appReleaseVersion: String? = null
    var deviceCode: String? = null
    var isOffline: Boolean = false
    var contentId: String? = null
    var contentTitle: String? = null
    var contentIsLive: Boolean? = null
    var contentDuration: Double? = null
}
