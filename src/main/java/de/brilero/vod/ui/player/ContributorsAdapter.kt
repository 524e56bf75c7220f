/*
 * Shows a fixed list of contributors as role and name rows. Each holder switches to rounded fonts
 * when it is created, if isToggolinoConfig is set. Each bind sets the texts and registers one-shot
 * pre-draw listeners. These listeners choose extra line spacing by whether the laid-out text
 * wraps.
 */
package de.brilero.vod.ui.player

import android.view.LayoutInflater
import android.view.ViewGroup
import android.view.ViewTreeObserver
import android.widget.TextView
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.model.Contributor
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ContributorItemBinding

/**
 * {@link RecyclerView.Adapter} that holds the contributors.
 */
class ContributorsAdapter(private val contributors: List<Contributor>)
    : RecyclerView.Adapter<ContributorsAdapter.ContributorsViewHolder>() {

    companion object {}

    override fun getItemCount(): Int = contributors.size

    override fun onBindViewHolder(holder: ContributorsViewHolder, position: Int) {
        holder.bind(contributors[position])
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ContributorsViewHolder {
        // attachToParent is false because the RecyclerView adds the item view itself.
        return ContributorsViewHolder(ContributorItemBinding.inflate(LayoutInflater.from(parent.context), parent, false))
    }

    inner class ContributorsViewHolder(private val binding: ContributorItemBinding) : RecyclerView.ViewHolder(binding.root) {

        init {
            // This runs once per holder. A missing config or API config leaves the layout's fonts
            // unchanged.
            val playerConfig = Components.get(Config::class.java)
            playerConfig?.apiConfig?.run {
                if (isToggolinoConfig) {
                    val context = binding.root.context
                    binding.role.typeface = ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_bold)
                    binding.name.typeface = ResourcesCompat.getFont(context, R.font.mohr_rounded_alt_regular)
                }
            }
        }

        fun bind(contributor: Contributor) {
            with(binding) {
                // The listeners are added before the texts change, so the pre-draw pass measures
                // the new text.
                with(role) {
                    applyExtraLineSpace()
                }
                with(name) {
                    applyExtraLineSpace()
                }
                role.text = contributor.role
                name.text = contributor.name
            }
        }

        private fun TextView.applyExtraLineSpace() {
            this.viewTreeObserver.addOnPreDrawListener(object : ViewTreeObserver.OnPreDrawListener {
                override fun onPreDraw(): Boolean {
                    // The listener removes itself on its first call, so spacing is computed once
                    // per bind and not on every frame.
                    this@applyExtraLineSpace.viewTreeObserver.removeOnPreDrawListener(this)
                    // lineCount is read after layout. For example, a role that wraps to 2 lines
                    // gets the multi-line dimension.
                    val extraSpace: Float = if (lineCount > 1) {
                        this@applyExtraLineSpace.resources.getDimension(R.dimen.contributor_extra_multi_line_spacing)
                    } else {
                        this@applyExtraLineSpace.resources.getDimension(R.dimen.contributor_extra_single_line_spacing)
                    }
                    // The dimension is added per line with a multiplier of 1f, replacing the
                    // spacing from an earlier bind.
                    this@applyExtraLineSpace.setLineSpacing(extraSpace, 1f)
                    // Returning true lets the pending draw proceed.
                    return true
                }
            })
        }
    }
}
