package de.cyletra.vp2gen.zenvotor

suspend fun handleContentStart(controller: ZenvotorController) {
    controller.adProgressController.onContentStart()
    // Null position and total clear the ad info once content starts.
    controller.setAdInfoUpdate(adPosition = null, totalAds = null)

}
