package com.oblanor.core.presentation.ui.stateprovider

class ViewStateEvent {

    //static values with list of allowed visibility for core view
    interface VisibilityEvent {
        data object Show : VisibilityEvent
        data object Hide : VisibilityEvent
        data object Submit : VisibilityEvent

        companion object {
            /**
             * Keys are matched exactly, so lookups are case-sensitive; an unknown key gives null.
             */
            val map: HashMap<String, VisibilityEvent> = hashMapOf(
                "show" to Show,
                "hide" to Hide,
                "submit" to Submit
            )
        }
    }

    //static values with list of allowed operators for view conditioning
    sealed class OperatorEvent {
        data object Equals : OperatorEvent()
        data object IsNotEqual : OperatorEvent()

        companion object {
            /**
             * Operator strings are matched exactly; anything else, such as "==", gives null.
             */
            val map: HashMap<String, OperatorEvent> = hashMapOf(
                "===" to Equals,
                "!==" to IsNotEqual
            )
        }
    }
}
