/*
 * Lists benefit items, each shown as a description text and an icon. Optional text colour, size
 * and font overrides are given once at construction and applied to every row in bind. A null
 * override leaves that attribute as it is. Because the same overrides apply to every row, a
 * recycled row ends up styled the same as a fresh one. The constructor's context, not the
 * parent's, is used to load the font and the icon.
 */
package de.brilero.vod.ui.generic.adapter

import android.content.Context
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import de.brilero.de.data3ready.generic.model.UserBenefitItem
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.UserProfileBenefitItemBinding

class UserProfileBenefitItemAdapter(
    private val context: Context,
    private val benefitList: List<UserBenefitItem>,
    private val textColor: Int?,
    private val fontSize: Float?,
    private val fontResourceId: Int?
) : RecyclerView.Adapter<UserProfileBenefitItemAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.user_profile_benefit_item, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, position: Int) {
        val benefitItem = benefitList[position]
        viewHolder.bind(benefitItem)
    }

    override fun getItemCount(): Int {
        return benefitList.size
    }

    inner class ViewHolder(private val view: View) : RecyclerView.ViewHolder(view) {
        /**
         * Binds to the already inflated view instead of inflating the layout a second time.
         */
        private val binding = UserProfileBenefitItemBinding.bind(view)

        fun bind(benefitItem: UserBenefitItem) {
            binding.benefitTitle.text = benefitItem.benefitDescription

            textColor?.let {
                binding.benefitTitle.setTextColor(textColor)
            }

            fontSize?.let {
                // Size is in raw pixels. For example, 48f means 48 px whatever the screen density.
                binding.benefitTitle.setTextSize(TypedValue.COMPLEX_UNIT_PX, it)
            }

            fontResourceId?.let {
                binding.benefitTitle.typeface = ResourcesCompat.getFont(context, fontResourceId)
            }

            // The icon is set as the logo's background, not its image, so it is stretched to fill
            // the view's bounds.
            binding.benefitLogo.background = ContextCompat.getDrawable(
                context,
                benefitItem.benefitIconResource
            )
        }
    }
}
