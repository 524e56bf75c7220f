package de.brilero.vod.ui.startup

import de.brilero.vod.ui.startup.step.CheckInternetStep
import de.brilero.vod.ui.startup.step.ConfigureSplashScreenStep
import de.brilero.vod.ui.startup.step.InitPlayerStep
import de.brilero.vod.ui.startup.step.LoadGenreAndSagasRecommendationsStep
import de.brilero.vod.ui.startup.step.LoadRemoteConfigStep
import de.brilero.vod.ui.startup.step.LoadSessionFromDbStep
import de.brilero.vod.ui.startup.step.LoadTranslationsStep
import de.brilero.vod.ui.startup.step.LoadingSplashScreenStep
import de.brilero.vod.ui.startup.step.MinAppVersionCodeStep
import de.brilero.vod.ui.startup.step.ParallelStepExecutor
import de.brilero.vod.ui.startup.step.PrepareGuestWelcomeAdobeTargetStep
import de.brilero.vod.ui.startup.step.ResetConfigWhenNotRememberedStep
import de.brilero.vod.ui.startup.step.SaveExperienceCloudIdStep
import de.brilero.vod.ui.startup.step.SaveGuestSessionAndUpdateLocalBookmarkListStep
import de.brilero.vod.ui.startup.step.SetConfigEndpoint
import de.brilero.vod.ui.startup.step.ShowWelcomeScreenStep
import de.brilero.vod.ui.startup.step.SplashScreenStep
import de.brilero.vod.ui.startup.step.StartupCompletedStep
import de.brilero.vod.ui.startup.step.UpdateRefreshTokenStep

/**
 * Startup steps used once first-time setup is done.
 */
internal class NormalStartupStepCreator : StartupStepCreator() {
    override fun createSteps(stepQueue: StepQueueBuilder) {
        // let returns the builder from addStep, so the chain continues on StepQueueBuilder. Unlike
        // the first-time flow, the loading splash comes before the internet check. Remote config
        // loads only once the endpoint is set (its InitialConfig, registered after the remote
        // config, would replace it), as in the other flows. The player is initialised
        // before the welcome screen, not after it.
        ParallelStepExecutor(
            SplashScreenStep(),
            SaveExperienceCloudIdStep(),
            ResetConfigWhenNotRememberedStep()
        ).let { stepQueue.addStep(it) }
            .addStep(LoadingSplashScreenStep())
            .addStep(CheckInternetStep())
            .addStep(
                ParallelStepExecutor(
                    SetConfigEndpoint(),
                    LoadSessionFromDbStep(),
                )
            )
            .addStep(LoadRemoteConfigStep(true))
            .addStep(
                ParallelStepExecutor(
                    LoadTranslationsStep(),
                    SaveGuestSessionAndUpdateLocalBookmarkListStep(),
                )
            )
            .addStep(MinAppVersionCodeStep())
            .addStep(InitPlayerStep())
            .addStep(PrepareGuestWelcomeAdobeTargetStep())
            .addStep(ShowWelcomeScreenStep())
            .addStep(
                ParallelStepExecutor(
                    LoadGenreAndSagasRecommendationsStep(),
                    ConfigureSplashScreenStep()
                )
            )
            .addStep(StartupCompletedStep(true))
            .addStep(UpdateRefreshTokenStep())
    }
}
