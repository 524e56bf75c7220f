/*
 * Defines the step sequence that StartupFlow.startUpdateFlow obtains as a registered Component.
 * Unlike the startup creators, every step is added on its own, with no ParallelStepExecutor, so
 * each waits for the previous one to complete. LoadRemoteConfigStep and StopServicesStep each
 * appear twice, and the run ends with StartupCompletedStep(false) followed by
 * UpdateRefreshTokenStep.
 */
package de.brilero.vod.ui.startup

import de.brilero.vod.api.component.Component
import de.brilero.vod.ui.startup.step.CheckInternetStep
import de.brilero.vod.ui.startup.step.ConfigureSplashScreenStep
import de.brilero.vod.ui.startup.step.LoadGenreAndSagasRecommendationsStep
import de.brilero.vod.ui.startup.step.LoadRemoteConfigStep
import de.brilero.vod.ui.startup.step.LoadSessionFromDbStep
import de.brilero.vod.ui.startup.step.LoadTranslationsStep
import de.brilero.vod.ui.startup.step.LoadingSplashScreenStep
import de.brilero.vod.ui.startup.step.MinAppVersionCodeStep
import de.brilero.vod.ui.startup.step.SaveExperienceCloudIdStep
import de.brilero.vod.ui.startup.step.SaveGuestSessionAndUpdateLocalBookmarkListStep
import de.brilero.vod.ui.startup.step.SetConfigEndpoint
import de.brilero.vod.ui.startup.step.SplashScreenStep
import de.brilero.vod.ui.startup.step.StartupCompletedStep
import de.brilero.vod.ui.startup.step.StopServicesStep
import de.brilero.vod.ui.startup.step.UpdateRefreshTokenStep

class UpdateStepCreator : StepCreator, Component {
    /**
     * StartupFlow.buildQueues calls this twice, and each call constructs fresh step instances, so
     * the two queues share no step objects. SetConfigEndpoint and CheckInternetStep come before
     * the first remote config load.
     */
    override fun createSteps(stepQueue: StepQueueBuilder) {
        stepQueue
            .addStep(SaveExperienceCloudIdStep())
            .addStep(SplashScreenStep())
            .addStep(SetConfigEndpoint())
            .addStep(LoadSessionFromDbStep())
            .addStep(CheckInternetStep())
            .addStep(LoadRemoteConfigStep())
            .addStep(StopServicesStep())
            .addStep(LoadTranslationsStep())
            .addStep(SaveGuestSessionAndUpdateLocalBookmarkListStep())
            .addStep(LoadingSplashScreenStep())
            .addStep(LoadRemoteConfigStep())
            .addStep(LoadGenreAndSagasRecommendationsStep())
            .addStep(StopServicesStep())
            .addStep(MinAppVersionCodeStep())
            .addStep(ConfigureSplashScreenStep())
            .addStep(StartupCompletedStep(false))
            .addStep(UpdateRefreshTokenStep())
    }
}
