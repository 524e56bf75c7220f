/*
 * Shows a profile image in a rounded card with a checkmark icon, and reacts to selection by
 * swapping the checkmark, resizing it and animating the card's scale and depth. The constructors
 * read the XML attributes once into private fields. onFinishInflate then builds the binding and
 * applies the corner radius, the default checkmark size and the profile image. setSelected and
 * setContentDescription reach the child views only through that binding, so calls made before
 * inflation finishes change only the card itself.
 */
package de.brilero.vod.ui.view

import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.content.Context
import android.graphics.Color
import android.os.Build
import android.util.AttributeSet
import android.view.LayoutInflater
import com.google.android.material.card.MaterialCardView
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ProfileButtonBinding

/**
 * A card view that shows an avatar/profile image together with a checkmark icon.
 * If the item is selected, it is scaled up, raised and shows the active checkmark icon.
 */
class ProfileSelectorButton : MaterialCardView {

    /**
     * Null until onFinishInflate runs; every update to a child view goes through a safe call on
     * it.
     */
    private var binding: ProfileButtonBinding? = null

    /**
     * Drawable resource ids from XML; 0 means the attribute was absent and the view keeps its
     * existing image.
     */
    private var profileLogoRes: Int = 0
    private var activeCheckmarkRes: Int = 0
    private var inactiveCheckmarkRes: Int = 0

    private var cornerRadius: Float = 0f
    private var elevation: Float = 0f

    private var activeCheckmarkSize: Int = 0
    private var defaultCheckmarkSize: Int = 0

    /**
     * A selected card grows by this factor, so an 80 px card is drawn about 106 px wide.
     */
    private val selectedScale = 1.325f
    private val unselectedScale = 1f

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        loadAttributes(attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        loadAttributes(attrs, defStyleAttr)
    }

    /**
     * Inflates the child layout into this card before reading the attributes. The radius attribute
     * is read as a resource id, so only a dimension reference is used; a missing or literal value
     * gives id 0 and falls back to the default corner radius. Checkmark sizes of 0 mean unset, and
     * setCheckmarkSize ignores them.
     */
    private fun loadAttributes(attrs: AttributeSet?, defStyleAttr: Int = 0) {
        LayoutInflater.from(context).inflate(R.layout.profile_button, this, true)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            outlineSpotShadowColor = Color.BLACK
            outlineAmbientShadowColor = Color.BLACK
        }

        val array = context.obtainStyledAttributes(attrs, R.styleable.ProfileSelectorButton, defStyleAttr, 0)

        profileLogoRes = array.getResourceId(R.styleable.ProfileSelectorButton_profile_logo, 0)
        activeCheckmarkRes = array.getResourceId(R.styleable.ProfileSelectorButton_active_checkmark_logo, 0)
        inactiveCheckmarkRes = array.getResourceId(R.styleable.ProfileSelectorButton_inactive_checkmark_logo, 0)

        val radius = array.getResourceId(R.styleable.ProfileSelectorButton_radius, 0)
        cornerRadius = if (radius > 0) {
            context.resources.getDimensionPixelOffset(radius).toFloat()

        } else {
            context.resources.getDimensionPixelOffset(R.dimen.profile_selector_button_corner_radius).toFloat()
        }
        elevation = context.resources.getDimensionPixelOffset(R.dimen.profile_selector_button_elevation).toFloat()

        activeCheckmarkSize = array.getDimensionPixelOffset(R.styleable.ProfileSelectorButton_active_checkmark_size, 0)
        defaultCheckmarkSize = array.getDimensionPixelOffset(R.styleable.ProfileSelectorButton_default_checkmark_size, 0)

        array.recycle()
    }

    override fun onFinishInflate() {
        super.onFinishInflate()
        binding = ProfileButtonBinding.bind(rootView)
        binding?.let {
            radius = cornerRadius
            setCheckmarkSize(defaultCheckmarkSize)
            if (profileLogoRes > 0) it.profileImage.setImageResource(profileLogoRes)
        }
    }

    override fun setContentDescription(contentDescription: CharSequence?) {
        super.setContentDescription(contentDescription)
        binding?.profileImage?.contentDescription = contentDescription
        binding?.checkMarkIcon?.contentDescription = contentDescription
    }

    /**
     * The active look is applied only when an active checkmark resource was supplied. Otherwise
     * selection falls through to the inactive branch, which shows the inactive resource or the
     * built-in radio-button drawable.
     */
    override fun setSelected(selected: Boolean) {
        super.setSelected(selected)
        if (selected && activeCheckmarkRes > 0) {
            setCheckmarkSize(activeCheckmarkSize)
            binding?.checkMarkIcon?.setImageResource(activeCheckmarkRes)
            setCardElevation(elevation)
            animateScale(true)

        } else {
            setCheckmarkSize(defaultCheckmarkSize)
            if (inactiveCheckmarkRes > 0) binding?.checkMarkIcon?.setImageResource(inactiveCheckmarkRes)
            else binding?.checkMarkIcon?.setImageResource(R.drawable.brilero_default_state_radio_button)
            setCardElevation(0f)
            animateScale(false)
        }
    }

    /**
     * A size of zero or less leaves the icon's existing layout params unchanged.
     */
    private fun setCheckmarkSize(imageSize: Int) {
        if (imageSize > 0) {
            binding?.checkMarkIcon?.layoutParams?.let {
                it.width = imageSize
                it.height = imageSize
            }
        }
    }

    /**
     * Animates scale X, scale Y and Z together from their current values to the selected or
     * unselected targets, while setSelected sets the card elevation at once.
     */
    private fun animateScale(selected: Boolean) {
        val holderScaleX: PropertyValuesHolder
        val holderScaleY: PropertyValuesHolder
        val holderElevation: PropertyValuesHolder

        if (selected) {
            holderScaleX = PropertyValuesHolder.ofFloat(SCALE_X, selectedScale)
            holderScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, selectedScale)
            holderElevation = PropertyValuesHolder.ofFloat(Z, elevation)
        } else {
            holderScaleX = PropertyValuesHolder.ofFloat(SCALE_X, unselectedScale)
            holderScaleY = PropertyValuesHolder.ofFloat(SCALE_Y, unselectedScale)
            holderElevation = PropertyValuesHolder.ofFloat(Z, 0f)
        }

        ObjectAnimator.ofPropertyValuesHolder(this, holderScaleX, holderScaleY, holderElevation).start()
    }
}
