/*
 * Collects the flow built from the controller's ad slot flow with an AdvisorUrlCollector,
 * suspending while it runs.
 */
package de.cyletra.vp2gen.zenvotor

suspend fun collectAdvisorUrls(factory: AdvisorURLCallbackFlowFactory, controller: ZenvotorController) {
    factory.createAdvisorURLCallbackFlow(controller.adSlotAPIFlow).collect(
        AdvisorUrlCollector(
            controller
        )
    )
}
