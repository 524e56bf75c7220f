/*
 * Finds the parameters in a filter string and records where each one starts and ends as a
 * Replacement. Those values are later spliced back in. parseFilters detects one of three syntaxes:
 * a bracketed comma list, ${name}$ scopes, or colon names. It keeps a running offset so that
 * positions refer to the original string. FilterParameterCalculator must fill in the values before
 * apply runs, because a Replacement without a value stays as raw text.
 */
package de.brilero.vod.api.helpers

/**
 * FilterReplacements is responsible for replacing and temporary storing filter parameters in a filter string.
 *
 * @property replacements List of all filter sub strings which get replaced
 * @property filter raw filter string
 */
class FilterReplacements(val filter: String, val replacements: List<Replacement>) {

    companion object {

        /**
         * handles 3 cases:
         * 1. case:
         * :now
         * :id
         *
         * 2. case:
         * [${id}$,${test}$].test[:id,:test]a.brand_id[:test]a
         *
         * 3. case:
         * ${bookmark_ids}$
         */
        fun parseFilters(filter: String): FilterReplacements? {

            // Returns null when the filter has neither a complete ${ }$ pair nor a colon name
            // matching Replacement.REGEX.
            if ((filter.contains(Replacement.SCOPE_START) // Case 3
                        && filter.contains(Replacement.SCOPE_END))
                || Replacement.REGEX.containsMatchIn(filter) // Case 1
            ) {
                val replacements = ArrayList<Replacement>()

                when {
                    // Checked first because a bracketed list may also hold ${ }$ scopes. For
                    // example, [${id}$,${test}$] yields id spanning 1 until 7 and test spanning 8
                    // until 16.
                    containsFilterSquareBrackets(filter) -> { // Case 2
                        filter.substring(
                            filter.indexOf(Replacement.OPEN_SQUARE_BRACKET) + 1,
                            filter.lastIndexOf(Replacement.CLOSE_SQUARE_BRACKET)
                        ).apply {
                            var casePosition = filter.indexOf(Replacement.OPEN_SQUARE_BRACKET) + 1
                            split(",").forEach {
                                val replacement = Replacement.parseFilter(casePosition, it)
                                // The extra one covers the comma that split removed.
                                casePosition += (it.length + 1)
                                replacement?.run { replacements.add(this) }
                            }
                        }
                    }

                    filter.contains(Replacement.SCOPE_START) -> { // Case 3
                        var indexEndPrevious = 0
                        // Splitting removes the }$ markers, so they are appended again. For
                        // a${x}$b, the part a${x}$ gives x spanning 1 until 6.
                        filter.split(Replacement.SCOPE_END)
                            .filter(String::isNotEmpty)
                            .map { "$it${Replacement.SCOPE_END}" }
                            .forEach { part ->
                                part.indexOf(Replacement.SCOPE_START).takeIf { it != -1 }?.let {
                                    Replacement.parseFilter(
                                        indexStart = indexEndPrevious + it,
                                        filter = part.substring(it)
                                    )?.run { replacements.add(this) }
                                    indexEndPrevious += part.length
                                }
                            }
                    }

                    else -> { // Case 1
                        // The offset starts at the first colon. For example, :now gives now
                        // spanning 0 until 4, and each later piece starts after the previous piece
                        // and its comma.
                        var casePosition = filter.indexOf(Replacement.COLON)
                        filter.split(",").filter(String::isNotEmpty).forEach {
                            val replacement = Replacement.parseFilter(casePosition, it)
                            casePosition += (it.length + 1)
                            replacement?.run { replacements.add(this) }
                        }
                    }
                }


                return FilterReplacements(filter, replacements)
            } else {
                return null
            }
        }

        /**
         * True when both brackets appear and either there is no ${ or the first [ comes before the
         * first ${. So ${a}$[0] is parsed as a scope.
         */
        private fun containsFilterSquareBrackets(filter: String) =
            filter.run {
                contains(Replacement.OPEN_SQUARE_BRACKET)
                        && contains(Replacement.CLOSE_SQUARE_BRACKET)
            } &&
                    (
                            (filter.run {
                                contains(Replacement.SCOPE_START)
                                        && indexOf(Replacement.OPEN_SQUARE_BRACKET) < indexOf(
                                    Replacement.SCOPE_START)
                            }
                                    || !filter.contains(Replacement.SCOPE_START))


                            )
    }

    /**
     * Checks if the filter parameter is a filter which get replaced in method @see apply
     * @param params required parameter for the current filter
     */
    fun isReplaceableIdFilter(vararg params: String): Boolean {
        // Compares whole parameter names, so a parameter idtest does not match id.
        return replacements.any { replacement: Replacement ->
            params.contains(replacement.parameter)
        }
    }

    /**
     * replaces all existing filter parameter with assigned values from the FilterValuesPull
     */
    fun apply(): String {
        var filterResult = filter
        // Splicing from the back keeps earlier indexes valid even when a value is longer or
        // shorter than the text it replaces. This relies on replacements having been added left to
        // right.
        replacements.reversed().forEach {
            it.value?.let { replacementValue ->
                filterResult = filterResult.replaceRange(
                    startIndex = it.indexStart,
                    endIndex = it.indexEnd,
                    replacementValue
                ).toString()
            }
        }
        return filterResult
    }
}
