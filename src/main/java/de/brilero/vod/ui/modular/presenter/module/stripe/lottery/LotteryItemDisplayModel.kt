package de.brilero.vod.ui.modular.presenter.module.stripe.lottery

import de.brilero.vod.api.generic.model.LotteryItem

/**
 * What a lottery module shows and what the user has chosen so far: the lottery and, per question
 * id, the question item holding the selected answer.
 */
class LotteryItemDisplayModel(
    val lotteryItem: LotteryItem?,
) {
    val questionItems: MutableMap<String, Any?> = mutableMapOf()
}
