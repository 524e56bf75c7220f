/*
 * Builds the ordered step list for a start before first-time setup is done, as chosen by
 * StartupStepCreator.createStepCreator. Each addStep appends one queue entry and returns the
 * builder, so the chain fixes the order in which StartupFlow runs the entries. A
 * ParallelStepExecutor bundles several steps into one entry that counts as a single step. Here the
 * welcome screen comes before the minimum app version check and player setup, and
 * FirstTimeStartupCompletedStep is where StartupFlow drops its pending deep link intent.
 */
package de.brilero.vod.ui.startup

import com.adobe.marketing.mobile.MobileCore
import com.adobe.marketing.mobile.MobilePrivacyStatus

import de.brilero.vod.ui.startup.step.CheckInternetStep
import de.brilero.vod.ui.startup.step.FirstTimeStartupCompletedStep
import de.brilero.vod.ui.startup.step.InitPlayerStep
import de.brilero.vod.ui.startup.step.LoadGenreAndSagasRecommendationsStep
import de.brilero.vod.ui.startup.step.LoadRemoteConfigStep
import de.brilero.vod.ui.startup.step.LoadSessionFromDbStep
import de.brilero.vod.ui.startup.step.LoadTranslationsStep
import de.brilero.vod.ui.startup.step.LoadingSplashScreenStep
import de.brilero.vod.ui.startup.step.MinAppVersionCodeStep
import de.brilero.vod.ui.startup.step.ParallelStepExecutor
import de.brilero.vod.ui.startup.step.PrepareGuestWelcomeAdobeTargetStep
import de.brilero.vod.ui.startup.step.SaveExperienceCloudIdStep
import de.brilero.vod.ui.startup.step.SaveGuestSessionAndUpdateLocalBookmarkListStep
import de.brilero.vod.ui.startup.step.SetConfigEndpoint
import de.brilero.vod.ui.startup.step.ShowWelcomeScreenStep
import de.brilero.vod.ui.startup.step.SplashScreenStep
import de.brilero.vod.ui.startup.step.UpdateRefreshTokenStep

internal class FirstTimeStartupStepCreator : StartupStepCreator() {
    override fun createSteps(stepQueue: StepQueueBuilder) {
        // Sets the Adobe SDK privacy status to unknown. StartupFlow builds two queues from one
        // creator, so this call runs twice each time the flow is built.
        MobileCore.setPrivacyStatus(MobilePrivacyStatus.UNKNOWN)

        // SetConfigEndpoint sits in this first entry, so the endpoint is set before
        // LoadRemoteConfigStep runs two entries later.
        stepQueue.addStep(
            ParallelStepExecutor(
                SplashScreenStep(),
                SaveExperienceCloudIdStep(),
                SetConfigEndpoint(),
                LoadSessionFromDbStep()
            )
        )
            .addStep(CheckInternetStep())
            .addStep(LoadRemoteConfigStep(true))
            .addStep(
                ParallelStepExecutor(
                    LoadTranslationsStep(),
                    SaveGuestSessionAndUpdateLocalBookmarkListStep()
                )
            )
            .addStep(LoadingSplashScreenStep())
            .addStep(PrepareGuestWelcomeAdobeTargetStep())
            .addStep(ShowWelcomeScreenStep())
            .addStep(
                ParallelStepExecutor(
                    LoadGenreAndSagasRecommendationsStep(),
                    MinAppVersionCodeStep()
                )
            )
            .addStep(InitPlayerStep())
            .addStep(FirstTimeStartupCompletedStep())
            .addStep(UpdateRefreshTokenStep())
    }
}
