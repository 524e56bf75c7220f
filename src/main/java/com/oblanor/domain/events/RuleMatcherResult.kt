/*
 * Reports the outcome of checking a rule: the matched FormRule, or a Reason for no match.
 */
package com.oblanor.domain.events

import com.oblanor.domain.models.deployment.responses.submodels.FormRule

sealed class RuleMatcherResult {

    data class MatchesRule(val matchedRule: FormRule) : RuleMatcherResult()

    data class DoesNotMatchesRule(val reason: Reason) : RuleMatcherResult()

}
