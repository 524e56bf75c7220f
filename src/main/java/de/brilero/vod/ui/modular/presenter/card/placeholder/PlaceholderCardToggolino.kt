package de.brilero.vod.ui.modular.presenter.card.placeholder

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import de.brilero.vod.api.generic.model.PlaceholderItem
import de.brilero.vod.ui.databinding.PlaceholderToggolinoCardBinding
import de.brilero.vod.ui.generic.presenter.BaseModularCardPresenter

/**
 * The card shown in place of content that is still loading (Toggolino style): an empty card
 * skeleton, with nothing to bind and no click.
 */
class PlaceholderCardToggolino(context: Context) :
    BaseModularCardPresenter<BaseModularCardPresenter.ViewHolder, PlaceholderItem>(context) {

    override fun createViewHolder(parent: ViewGroup): ViewHolder {
        val binding = PlaceholderToggolinoCardBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return ViewHolder(binding.root)
    }

    override fun unbindViewHolder(holder: ViewHolder?, item: PlaceholderItem?, adapterPosition: Int) {
    }
}
