/*
 * Shows SystemEndpoint items in a RecyclerView, each as a row with the endpoint's name and URL
 * inflated from endpoint_list_item. Taps are passed to the listener given at construction. List
 * updates go through ListAdapter, which compares old and new items with
 * SystemEndpointDiffCallback.
 */
package de.brilero.vod.ui.settings

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import de.brilero.vod.api.settings.model.SystemEndpoint
import de.brilero.vod.ui.R

class EndpointAdapter(private val mClickedListener: OnItemClickedListener) :
    ListAdapter<SystemEndpoint, EndpointAdapter.ViewHolder>(SystemEndpointDiffCallback()) {

    interface OnItemClickedListener {
        fun onItemClicked(endpoint: SystemEndpoint)
    }

    /**
     * The holder keeps no view references, so onBindViewHolder looks up both text views on every
     * bind.
     */
    inner class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.endpoint_list_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        holder.itemView.findViewById<TextView>(R.id.endpoint_name)?.text = getItem(position).name
        holder.itemView.findViewById<TextView>(R.id.endpoint_url)?.text = getItem(position).url

        holder.itemView.setOnClickListener {
            // The item is looked up when the click happens, using the position passed to this bind
            // call.
            mClickedListener.onItemClicked(getItem(position))
        }

    }

}
