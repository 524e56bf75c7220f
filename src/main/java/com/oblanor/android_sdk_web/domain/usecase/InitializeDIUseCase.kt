/*
 * Starts the library's manual dependency injection from an Application, or from an activity's
 * application when it is present, otherwise nothing is initialized.
 */
package com.oblanor.android_sdk_web.domain.usecase

import android.app.Application
import androidx.appcompat.app.AppCompatActivity
import com.oblanor.manualdi.LibraryModule

class InitializeDIUseCase {
    operator fun invoke(application: Application) = LibraryModule.initializeDI(application)
    operator fun invoke(activity: AppCompatActivity) = activity.application?.let { LibraryModule.initializeDI(it) }
}
