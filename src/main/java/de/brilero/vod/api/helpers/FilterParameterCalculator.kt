/*
 * Resolves filter parameter paths such as fav_sagas[0] into values from a FilterValuesPull and
 * stores the text result on each Replacement. A path is cut at dots and square brackets, with
 * empty pieces dropped. Each piece is looked up in the pull, falling back to its own text. The
 * results are folded left through exec, which indexes lists and reads maps.
 */
package de.brilero.vod.api.helpers

import de.brilero.vod.api.component.Components

/**
 * Parses and calculates the results from the given filter parameters
 */
object FilterParameterCalculator {

    const val SEPARATOR_DOT = "."
    const val SEPARATOR_OPEN_SQUARE_BRACKET = "["
    const val SEPARATOR_CLOSE_SQUARE_BRACKET = "]"

    /**
     * Throws if Components has no FilterValuesPull, because of the non-null assertion.
     */
    fun calculate(replacements: List<Replacement>) {
        calculate(
            Components.get(FilterValuesPull::class.java)!!,
            replacements
        )
    }

    /**
     * @param filterValuesPull the pull which contains the values used to calculate the filter string
     * @param filterParameter the raw filter string
     */
    private fun calculate(
        filterValuesPull: FilterValuesPull,
        filterParameter: String
    ): Any {
        val parameters = filterParameter.split(
            SEPARATOR_DOT,
            SEPARATOR_OPEN_SQUARE_BRACKET,
            SEPARATOR_CLOSE_SQUARE_BRACKET
        ).filter { it.isNotEmpty() }
        if(parameters.size ==1) {
            return filterValuesPull.get(parameters[0]) ?: parameters[0]
        }

        // Each piece holds no separator, so the recursive call only looks it up. For example, a[1]
        // with a resolving to [x, y] gives exec([x, y], "1") = y, unless the pull also has a value
        // for the key 1.
        if(parameters.size > 1) {
            val values = parameters.map {
                calculate(filterValuesPull, it)
            }

            var value = values[0]
            for(i in 1 until values.size) {
                value = exec(value, values[i])
            }
            return value
        }
        return filterParameter
    }

    /**
     * Parses raw filter string for parameters and replaces them with possible values
     * @param filterValuesPull the pull which contains the values used to calculate the filter string
     * @param replacements list of filter parameters which should get a value assigned
     */
    fun calculate(
        filterValuesPull: FilterValuesPull,
        replacements: List<Replacement>
    ) {

        replacements.forEach {
            val parameters = it.parameter.split(
                SEPARATOR_DOT,
                SEPARATOR_OPEN_SQUARE_BRACKET,
                SEPARATOR_CLOSE_SQUARE_BRACKET
            ).filter { it.isNotEmpty() }
            if(parameters.size ==1) {
                it.value = (filterValuesPull.get(parameters[0]) ?: parameters[0]).toString()
                return@forEach
            }

            if(parameters.size > 1) {
                val values = parameters.map {
                    calculate(filterValuesPull, it)
                }

                var value = values[0]
                for(i in 1 until values.size) {
                    value = exec(value, values[i])
                }

                // Lists are written as a bare comma list, so [1, 2] becomes 1,2.
                if(value is ArrayList<*> ) {
                    it.value = value.toString().replace("[", "").replace("]", "").replace(" ", "")
                    return@forEach
                }

                it.value = value.toString()
                return@forEach
            }

            // Reached only when the parameter is made of separators alone, so the raw parameter is
            // kept.
            it.value = it.parameter
        }
    }


    private fun exec(value: Any, command: Any): Any {
        try {
            when(value) {
                is List<*> -> {
                    // A non-numeric or out-of-range index, or a null element, gives an empty
                    // string rather than an error.
                    val index = command.toString().toIntOrNull()
                    if(index != null && value.indices.contains(index)) {
                        return value[index] ?: ""
                    }
                    return ""
                }
                is Map<*, *> -> {
                    return value[command] ?: handleDeepMapSearch(value, command)
                }
                else -> {
                    // Any other value ignores the command, so a path running past a scalar keeps
                    // the last value it resolved.
                    return value
                }
            }
        } catch (e: Exception) {
            return value
        }
    }




    /**
     * Searches only the first map-valued entry, one level deep. If that entry lacks the key, or no
     * entry is a map, the outer map itself is returned.
     */
    private fun handleDeepMapSearch(value: Map<*,*>, command: Any): Any {
        val nestedMap = value.values.firstOrNull { nestedValue ->  nestedValue is Map<*,*> }
        return nestedMap?.let {
            (it as Map<*,*>)[command] ?: value
        } ?: value
    }
}
