package de.brilero.vod.api.helpers

import kotlin.text.Regex

/**
 * Replacement describes the filter parameter value
 *
 * @property parameter filter parameter which get replaced with calculated value
 * @property value calculated filter parameter
 * @property indexStart position of the starting character of the sub string parameter in the full filter string before it was replaced
 * @property indexEnd position after the last character of the sub string parameter in the full filter string before it was replaced
 *
 * The properties @see indexStart & @see indexEnd are important because 2 different cases can exist to mark the filter parameters:
 * 1. case:
 * :filter1
 * :filter2
 * - the sub filter parameters are marked by following a :
 *
 * 2. case:
 * [${id}$,${test}$].test[:id,:test]a.brand_id[:test]a
 * - the sub filter parameters are marked by surrounding ${ and }$
 *
 * The full filter can include same filter parameters twice or even included in a longer parameter e.g. :id and :idtest.
 * Without a pre parsing the application had a change to replace the longer parameter with the calculated short parameter value id and the replacement of idtest is broken.
 * By parsing all parameter of the current filter we have a start and stop index position and can ensure to replace the right parameter all the time.
 */
class Replacement(val filter: String, val parameter: String, val indexStart: Int, val indexEnd: Int) {
    companion object {
        const val SCOPE_START = "\${"
        const val SCOPE_END = "}$"
        const val COLON = ":"
        const val OPEN_SQUARE_BRACKET = "["
        const val CLOSE_SQUARE_BRACKET = "]"
        val REGEX = Regex("$COLON(?![0-9])(?!null)(?!undefined)(?!true)(?!false)[a-zA-Z-_0-9]+")  // Selects :filters, skipping those starting with a digit, null, undefined, true or false
        

        /**
         * Returns null when no parameter name can be taken from the piece. indexStart is the
         * piece's offset within the full filter.
         */
        fun parseFilter(indexStart: Int, filter: String): Replacement? {

            var indexEnd = 0
            val parameter = when {
                filter.contains(SCOPE_START)
                        && filter.contains(SCOPE_END) -> {
                    // indexEnd points just past "}$". For "${id}$" at 5: 5 + 4 + 2 = 11.
                    indexEnd += indexStart + filter.indexOf(SCOPE_END) + SCOPE_END.length
                    filter
                        .substring(
                            filter.indexOf(SCOPE_START) + SCOPE_START.length,
                            filter.indexOf(SCOPE_END)
                        )
                }

                REGEX.containsMatchIn(filter) -> {
                    // The whole piece is replaced: ":id" at 0 ends at 3. Colons are stripped,
                    // leaving the name "id".
                    indexEnd += indexStart + filter.length
                    filter.replace(":", "")
                }

                else -> ""
            }

            return when(parameter.length) {
                0 -> null
                else -> Replacement(filter, parameter, indexStart, indexEnd)

            }
        }
    }

    /**
     * Null until FilterParameterCalculator assigns it. FilterReplacements.apply skips entries that
     * are still null.
     */
    var value: String? = null
}
