/*
 * Stores the Application that the other modules read for a context and app flags.
 */
package com.oblanor.manualdi

import android.app.Application

internal object LibraryModule {

    @Volatile
    lateinit var application: Application

    /**
     * Only the first Application passed is kept; once one is set, later calls change nothing.
     */
    fun initializeDI(_application: Application) {
        if (!::application.isInitialized) {
            synchronized(this) {
                application = _application
            }
        }
    }

    fun isInitialised(): Boolean {
        return ::application.isInitialized
    }
}
