package de.cyletra.vp2gen.zenvotor

suspend fun handleContentStart(controller: ZenvotorController) {
    controller.adProgressController.onContentStart()
    // A null ad info and slot clear the ad info once content starts.
    controller.setAdInfoUpdate(adInfo = null, adSlot = null)

}
