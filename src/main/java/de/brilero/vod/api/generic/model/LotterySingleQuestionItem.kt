/*
 * Question text paired with an answer typed Any?, so callers must check its type.
 */
package de.brilero.vod.api.generic.model

interface LotterySingleQuestionItem {
    val question: String?
    val answer: Any?
}
