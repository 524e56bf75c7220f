package de.brilero.vod.ui.settings

import androidx.recyclerview.widget.DiffUtil
import de.brilero.vod.api.settings.model.SystemEndpoint

/**
 * Endpoints are the same row when their URL matches; the row changes when its name or URL does.
 */
class SystemEndpointDiffCallback : DiffUtil.ItemCallback<SystemEndpoint>() {

    override fun areItemsTheSame(oldItem: SystemEndpoint, newItem: SystemEndpoint): Boolean =
        oldItem.url == newItem.url

    override fun areContentsTheSame(oldItem: SystemEndpoint, newItem: SystemEndpoint): Boolean =
        oldItem == newItem
}
