package de.brilero.vod.ui.modular.fragment

import android.content.Context
import android.util.AttributeSet
import android.widget.RelativeLayout
import com.facebook.drawee.view.SimpleDraweeView
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.CharactersLogoWebpViewBinding

class CharactersAndLogoWebpView : RelativeLayout {
    /**
     * Binding for objects in the characters_logo_webp_view layout.
     */
    private lateinit var binding: CharactersLogoWebpViewBinding

    /**
     * Creates the view from code.
     */
    constructor(context: Context) : super(context) {
        inflateLayout()
    }


    /**
     * Creates the view with attributes.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?
    ) :
            super(
                context,
                attrs
            ) {
        inflateLayout()
    }

    /**
     * Creates the view with attributes and a default style.
     */
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int
    ) :
            super(
                context,
                attrs,
                defStyleAttr
            ) {
        inflateLayout()
    }

    /**
     * Method to inflate the characters_logo_webp_view layout.
     */
    private fun inflateLayout() {
        // With this view as root, the layout's views are attached to this view. bind(this) then
        // finds them among its children.
        inflate(
            context,
            R.layout.characters_logo_webp_view,
            this
        )
        // binding is lateinit and is set only here. Every constructor must call inflateLayout
        // before any accessor or setter is used.
        binding = CharactersLogoWebpViewBinding.bind(this)
    }

    /**
     * Method to set the drawee view layout for the cut-out.
     *
     * @param width - the width of the view
     * @param height - the height of the view
     * @param marginStart - the start margin of the view
     * @param marginTop - the top margin of the view
     */
    fun setCutOutLeftLayout(
        width: Int,
        height: Int,
        marginStart: Int,
        marginTop: Int
    ) {
        // The cast expects RelativeLayout params, which holds while the child sits directly in
        // this RelativeLayout. Any other parent type makes the cast throw ClassCastException.
        val params = binding.characterCutOutLeft
            .layoutParams as LayoutParams
        params.width =
            width
        params.height =
            height
        params.marginStart =
            marginStart
        params.topMargin =
            marginTop
        // Assigning the params back requests a new layout pass. Changing the fields alone would
        // not re-measure the view.
        binding.characterCutOutLeft
            .layoutParams = params
        binding.characterCutOutLeft
            .invalidate()
    }

    /**
     * Method to set the drawee view layout for the cut-out.
     *
     * @param width - the width of the view
     * @param height - the height of the view
     * @param marginStart - the start margin of the view
     * @param marginTop - the top margin of the view
     */
    fun setCutOutRightLayout(
        width: Int,
        height: Int,
        marginStart: Int,
        marginTop: Int
    ) {
        // Same rule as for the left cut-out: the cast holds only for a RelativeLayout parent.
        val params = binding.characterCutOutRight
            .layoutParams as LayoutParams
        params.width =
            width
        params.height =
            height
        params.marginStart =
            marginStart
        params.topMargin =
            marginTop
        binding.characterCutOutRight
            .layoutParams = params
        binding.characterCutOutRight
            .invalidate()
    }

    /**
     * Method to get the draweeview repsresenting the cut-out.
     *
     * @return - the draweeview to display the left side cut-out
     */
    val cutOutLeftDraweeView: SimpleDraweeView
        get() = binding.characterCutOutLeft

    /**
     * Method to get the draweeview repsresenting the cut-out.
     *
     * @return - the draweeview to display the right side cut-out
     */
    val cutOutRightDraweeView: SimpleDraweeView
        get() = binding.characterCutOutRight

    /**
     * Method to get the draweeview representing the logo image.
     *
     * @return - the draweeview to display the logo image
     */
    val logoDraweeView: SimpleDraweeView
        get() = binding.propertyLogo

    /**
     * Method to set the drawee view layout for the background logo.
     *
     * @param width - the width of the view
     * @param height - the height of the view
     * @param marginStart - the start margin of the view
     * @param marginTop - the top margin of the view
     */
    fun setLogoLayout(
        width: Int,
        height: Int,
        marginStart: Int,
        marginTop: Int
    ) {
        // Same rule as for the cut-outs: the cast holds only for a RelativeLayout parent.
        val params = binding.propertyLogo
            .layoutParams as LayoutParams
        params.width =
            width
        params.height =
            height
        params.marginStart =
            marginStart
        params.topMargin =
            marginTop
        // Reassigning the params is what triggers the new layout pass with the new size and
        // margins.
        binding.propertyLogo
            .layoutParams = params
        binding.propertyLogo
            .invalidate()
    }

    companion object {
        /**
         * Canonical class name.
         */
        private val className =
            CharactersAndLogoWebpView::class.java.canonicalName
    }
}
