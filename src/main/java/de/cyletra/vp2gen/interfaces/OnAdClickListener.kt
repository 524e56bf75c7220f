package de.cyletra.vp2gen.interfaces

/**
 * Interface used for communication between the player and the app for displaying dialogs when a ad is clicked.
 */
interface OnAdClickListener {

    /**
     * Interface implemented in the player to retrieve the adUrl when the click was allowed. There should be a scope
     * to be used to make sure the retrieve function is called in the lifecycle scope of the shown alert dialog.
     */
    interface AdUrlCallback {

        /**
         * Delegate function to be called on the player to retrieve the adUrl
         *
         * @return Optional string of the url
         */
        suspend fun retrieveAdUrl(): String?
    }

    /**
     * Function used to display a dialog with the permission to open the adUrl or show the adDialog.
     */
    fun onAdClick(adDialogDecisionListener: AdDialogDecisionListener, adUrlCallback: AdUrlCallback)
}
