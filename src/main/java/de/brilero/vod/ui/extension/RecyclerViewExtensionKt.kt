/*
 * Searches a RecyclerView, starting at the first visible row, for the first edge asset card whose
 * top edge lies below a given screen Y coordinate. findFirstVisibleHolder finds the start
 * position, and findHolderInRange scans forward through the adapter positions. The first mixed
 * stripe the scan reaches ends it, because the search restarts inside that stripe's own list. A
 * matching edge card stops the scan with that card, and any other row is skipped.
 */
@file:JvmName("RecyclerViewExtensionKt")

package de.brilero.vod.ui.extension

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.ui.generic.adapter.ItemBridgeAdapter
import de.brilero.vod.ui.generic.presenter.Presenter
import de.brilero.vod.ui.modular.presenter.card.game.EdgeAllCardPresenter
import de.brilero.vod.ui.modular.presenter.card.generic.AllCardBrileroPresenter
import de.brilero.vod.ui.modular.presenter.card.generic.AllCardToggolinoPresenter
import de.brilero.vod.ui.modular.presenter.card.generic.BaseEdgeAssetCardPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.StripeModulePresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.character.AllCharacterCardPresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.character.CharacterStripeModulePresenter
import de.brilero.vod.ui.modular.presenter.module.stripe.mixed.MixedStripeModulePresenter

fun RecyclerView.findFirstVisibleHolder(parentYLocationCoordinate: Int): Presenter.ViewHolder? {
    val layoutManager = layoutManager ?: return null

    // Only a LinearLayoutManager or a subclass yields a start position; any other manager gives
    // -1, and the search returns null.
    val firstVisibleItemPosition = when (layoutManager) {
        is LinearLayoutManager -> layoutManager.findFirstVisibleItemPosition()
        else -> -1
    }
    return findHolderInRange(firstVisibleItemPosition, this.layoutManager?.itemCount ?: 0, parentYLocationCoordinate)
}

private fun RecyclerView.findHolderInRange(
    firstVisibleItemPosition: Int,
    totalCount: Int,
    parentYLocationCoordinate: Int
): Presenter.ViewHolder? {
    // -1 means nothing is visible, so both that case and an empty list give null.
    if (firstVisibleItemPosition <= -1 || totalCount <= 0) return null
    var holderRes: Presenter.ViewHolder? = null
    (firstVisibleItemPosition until totalCount).any { i ->
        val holder = findViewHolderForAdapterPosition(minOf(i, totalCount)) ?: return@any false
        // Rows that are not laid out have no holder, so off-screen positions are skipped, as are
        // holders that do not come from ItemBridgeAdapter.
        if (holder !is ItemBridgeAdapter.PresenterViewHolder) return@any false

        // Mixed stripes contain their own list, so the search continues inside it.
        if (isMixedStripeHolder(holder.presenterViewHolder)) {
            val stripePresenterHolder = holder.presenterViewHolder as StripeModulePresenter.ViewHolder
            // Because any is inline, this return leaves findHolderInRange itself, so a stripe
            // without a list ends the whole search with null.
            val rv = stripePresenterHolder.getRecyclerView() ?: return null
            // Screen coordinates make the same Y threshold valid at any nesting depth. Whatever
            // the nested search returns, even null, is the final result.
            return rv.findFirstVisibleHolder(parentYLocationCoordinate)
        } else if (isEdgeAssetCardHolder(holder.presenterViewHolder) && isBelowParentY(
                holder.presenterViewHolder,
                parentYLocationCoordinate
            )
        ) {
            // The match is captured outside the lambda, and returning true stops the scan.
            holderRes = holder.presenterViewHolder
            return@any true
        }
        return@any false
    }
    return holderRes
}

private fun isMixedStripeHolder(viewHolder: Presenter.ViewHolder?): Boolean {
    // Character stripes are left out here, so the scan never descends into them.
    return viewHolder is MixedStripeModulePresenter.ViewHolder && viewHolder !is CharacterStripeModulePresenter.ViewHolder
}

private fun isEdgeAssetCardHolder(viewHolder: Presenter.ViewHolder): Boolean {
    // Cards from the "all" card presenters are excluded even though they may be edge asset
    // holders.
    return viewHolder !is AllCharacterCardPresenter.ViewHolder && viewHolder !is AllCardBrileroPresenter.ViewHolder &&
        viewHolder !is AllCardToggolinoPresenter.ViewHolder && viewHolder !is EdgeAllCardPresenter.ViewHolder && viewHolder is BaseEdgeAssetCardPresenter<*, *>.BaseEdgeViewHolder
}

private fun isBelowParentY(viewHolder: Presenter.ViewHolder?, parentYLocationCoordinate: Int): Boolean {
    val array = intArrayOf(0, 0)
    viewHolder?.itemView?.getLocationOnScreen(array)
    // Index 1 holds the item's top in screen pixels. The comparison is strict: with a threshold of
    // 200, a top of 350 matches and a top of 200 does not. A missing itemView leaves 0, which
    // matches only a negative threshold.
    return array[1] > parentYLocationCoordinate
}
