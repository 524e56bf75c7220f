/*
 * Fills a horizontal RecyclerView with teaser cards taken from a fixed list of card kinds. Each
 * kind maps to an integer view type. onCreateViewHolder inflates the matching layout and sizes it
 * with applyCardWidth. onBindViewHolder then calls the holder's bind, which fills its texts from
 * welcomeScreenTranslator and wires its buttons to actions. Full cards read from selectATranslator
 * and mini cards from selectBTranslator. Tapping a card's body reports its position through
 * smoothScrollToPosition, and one Config read at construction supplies accessibility texts.
 */
package de.brilero.vod.ui.fragment.welcome.abTestingView

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import de.brilero.vod.api.component.Components
import de.brilero.vod.api.config.model.Config
import de.brilero.vod.api.generic.helper.DeviceUtils
import de.brilero.vod.ui.R
import de.brilero.vod.ui.databinding.ItemGuestWelcomeProfileTeaserBinding
import de.brilero.vod.ui.databinding.ItemGuestWelcomeProfileTeaserMiniBinding
import de.brilero.vod.ui.databinding.ItemGuestWelcomeRtlTeaserBinding
import de.brilero.vod.ui.databinding.ItemGuestWelcomeRtlTeaserMiniBinding
import de.brilero.vod.ui.generic.helper.AccessibilityTextProvider
import de.brilero.vod.ui.utils.SpannableUtils

/**
 * The order of items fixes each card's adapter position, and that position is what
 * smoothScrollToPosition receives when a card is tapped.
 */
internal class GuestWelcomeTeaserCardAdapter(
    private val items: List<GuestWelcomeTeaserCard>,
    private val smoothScrollToPosition: (Int) -> Unit,
    private val welcomeScreenTranslator: WelcomeScreenTranslator,
    private val actions: GuestWelcomeActions
) : RecyclerView.Adapter<GuestWelcomeTeaserCardAdapter.GuestWelcomeTeaserCardViewHolder>() {

    companion object {}

    /**
     * Two content kinds, profile and pay info, each with a full and a mini layout.
     */
    enum class GuestWelcomeTeaserCard {
        PROFILE_TEASER,
        PROFILE_TEASER_MINI,
        PAY_INFO_TEASER,
        PAY_INFO_TEASER_MINI
    }

    /**
     * Looked up once per adapter instance; because it is nullable, the accessibility lookups below
     * pass null on when no Config is registered.
     */
    private val config: Config? = Components.get<Config>(Config::class.java)

    override fun getItemCount(): Int = items.size

    /**
     * These numbers must match the branches in onCreateViewHolder, e.g. PAY_INFO_TEASER_MINI gives
     * 3, which inflates item_guest_welcome_rtl_teaser_mini.
     */
    override fun getItemViewType(position: Int): Int {
        return when (items[position]) {
            GuestWelcomeTeaserCard.PROFILE_TEASER -> 0
            GuestWelcomeTeaserCard.PROFILE_TEASER_MINI -> 1
            GuestWelcomeTeaserCard.PAY_INFO_TEASER -> 2
            GuestWelcomeTeaserCard.PAY_INFO_TEASER_MINI -> 3
        }
    }

    /**
     * Inner so that subclasses can reach the adapter's translator, actions and config.
     */
    abstract inner class GuestWelcomeTeaserCardViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        /**
         * Every subclass sets all its texts and listeners on each call, so a recycled view never
         * keeps values from an earlier bind.
         */
        abstract fun bind(item: GuestWelcomeTeaserCard)
    }

    inner class ProfileTeaserViewHolder(itemView: View) : GuestWelcomeTeaserCardViewHolder(itemView) {
        private val binding: ItemGuestWelcomeProfileTeaserBinding =
            ItemGuestWelcomeProfileTeaserBinding.bind(itemView)

        /**
         * The full profile card shows a title, three benefit lines and two buttons, all taken from
         * the A translator.
         */
        override fun bind(item: GuestWelcomeTeaserCard) {
            binding.tvProfileTeaserTitle.text =
                welcomeScreenTranslator.selectATranslator().profileTeaserTitle

            binding.tvProfileTeaserBenefit1Title.text =
                welcomeScreenTranslator.selectATranslator().profileTeaserText1
            binding.tvProfileTeaserBenefit2Title.text =
                welcomeScreenTranslator.selectATranslator().profileTeaserText2
            binding.tvProfileTeaserBenefit3Title.text =
                welcomeScreenTranslator.selectATranslator().profileTeaserText3

            // The login label is turned into spannable text by SpannableUtils using the view's
            // context, not assigned as a plain string.
            binding.buttonProfileTeaserLoginButton.text =
                SpannableUtils.createSpannableRtlWhiteLogoText(
                    binding.root.context,
                    welcomeScreenTranslator.selectATranslator().loginRegisterButton
                )
            binding.buttonProfileTeaserMoreInfoButton.text =
                welcomeScreenTranslator.selectATranslator().profileMoreInfoButton

            // Set click listeners
            binding.buttonProfileTeaserLoginButton.setOnClickListener { actions.onLoginClick() }
            // The profile cards pass false to openPayInfo, while both pay info cards pass true.
            binding.buttonProfileTeaserMoreInfoButton.setOnClickListener {
                actions.openPayInfo(false)
            }

            // Apply accessibility text
            val accessibilityText =
                config?.accessibilityConfig?.loginRegisterButtonOnWelcomeScreen
            // Receives null when Config or its accessibilityConfig is missing.
            AccessibilityTextProvider.applyAccessibilityText(
                binding.buttonProfileTeaserLoginButton,
                accessibilityText
            )
        }
    }

    /**
     * Reduced profile card with only the title and the two buttons, taken from the B translator.
     */
    inner class ProfileTeaserMiniViewHolder(
        itemView: View
    ) : GuestWelcomeTeaserCardViewHolder(itemView) {
        private val binding =
            ItemGuestWelcomeProfileTeaserMiniBinding.bind(itemView)

        override fun bind(item: GuestWelcomeTeaserCard) {
            binding.tvProfileTeaserTitle.text =
                welcomeScreenTranslator.selectBTranslator().profileTeaserTitle

            binding.buttonProfileTeaserLoginButton.text =
                SpannableUtils.createSpannableRtlWhiteLogoText(
                    binding.root.context,
                    welcomeScreenTranslator.selectBTranslator().loginRegisterButton
                )

            binding.buttonProfileTeaserMoreInfoButton.text =
                welcomeScreenTranslator.selectBTranslator().profileMoreInfoButton

            binding.buttonProfileTeaserLoginButton.setOnClickListener { actions.onLoginClick() }
            binding.buttonProfileTeaserMoreInfoButton.setOnClickListener {
                actions.openPayInfo(false)
            }

            val accessibilityText =
                config?.accessibilityConfig?.loginRegisterButtonOnWelcomeScreen
            AccessibilityTextProvider.applyAccessibilityText(
                binding.buttonProfileTeaserLoginButton,
                accessibilityText
            )
        }
    }

    /**
     * Full pay info card with a title, four benefit lines, a hint and a more-info button, taken
     * from the A translator.
     */
    inner class RtlPlusTeaserViewHolder(itemView: View) :
        GuestWelcomeTeaserCardViewHolder(itemView) {
        private val binding =
            ItemGuestWelcomeRtlTeaserBinding.bind(itemView)

        override fun bind(item: GuestWelcomeTeaserCard) {
            binding.tvRtlTeaserTitle.text =
                welcomeScreenTranslator.selectATranslator().payInfoTitle
            binding.tvRtlTeaserBenefit1Title.text =
                welcomeScreenTranslator.selectATranslator().payInfoText1
            binding.tvRtlTeaserBenefit2Title.text =
                welcomeScreenTranslator.selectATranslator().payInfoText2
            binding.tvRtlTeaserBenefit3Title.text =
                welcomeScreenTranslator.selectATranslator().payInfoText3

            // Only the fourth benefit is spannable and gets its own accessibility text, read from
            // benefitsForAdultsTextOnWelcomeScreen.
            val benefit4TextView = binding.tvRtlTeaserBenefit4Title
            val accessibilityText =
                config?.accessibilityConfig?.benefitsForAdultsTextOnWelcomeScreen
            val spannableText = SpannableUtils.createSpannableRtlWhiteLogoText(
                binding.root.context,
                welcomeScreenTranslator.selectATranslator().payInfoText4
            )

            benefit4TextView.text = spannableText
            AccessibilityTextProvider.applyAccessibilityText(benefit4TextView, accessibilityText)

            binding.tvRtlTeaserHint.text = welcomeScreenTranslator.selectATranslator().payInfoHintText

            val moreInfoButton = binding.buttonRtlTeaserMoreInfoButton
            moreInfoButton.text = welcomeScreenTranslator.selectATranslator().payInfoMoreInfoButton
            moreInfoButton.setOnClickListener { actions.openPayInfo(true) }
        }
    }

    /**
     * Reduced pay info card with only the title and the button, taken from the B translator.
     */
    inner class RtlPlusTeaserMiniViewHolder(itemView: View) :
        GuestWelcomeTeaserCardViewHolder(itemView) {
        private val binding = ItemGuestWelcomeRtlTeaserMiniBinding.bind(itemView)

        override fun bind(item: GuestWelcomeTeaserCard) {
            binding.tvRtlTeaserTitle.text =
                welcomeScreenTranslator.selectBTranslator().payInfoTitle

            binding.buttonRtlTeaserMoreInfoButton.text =
                welcomeScreenTranslator.selectBTranslator().payInfoMoreInfoButton
            binding.buttonRtlTeaserMoreInfoButton.setOnClickListener { actions.openPayInfo(true) }
        }
    }


    /**
     * Setting the listener on every bind replaces the previous one, so the lambda keeps the
     * position captured at this bind.
     */
    override fun onBindViewHolder(holder: GuestWelcomeTeaserCardViewHolder, position: Int) {
        val item = items[position]
        holder.bind(item)

        holder.itemView.setOnClickListener {
            smoothScrollToPosition(position)
        }
    }

    /**
     * The else branch throws for any value outside 0 to 3; getItemViewType produces only those
     * four.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GuestWelcomeTeaserCardViewHolder {
        return when (viewType) {
            0 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_welcome_profile_teaser, parent, false)
                // The width is applied before the holder is created, so each card is sized once at
                // inflation rather than on every bind.
                applyCardWidth(view, parent)
                ProfileTeaserViewHolder(view)
            }

            1 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_welcome_profile_teaser_mini, parent, false)
                applyCardWidth(view, parent)
                ProfileTeaserMiniViewHolder(view)
            }

            2 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_welcome_rtl_teaser, parent, false)
                applyCardWidth(view, parent)
                RtlPlusTeaserViewHolder(view)
            }

            3 -> {
                val view = LayoutInflater.from(parent.context)
                    .inflate(R.layout.item_guest_welcome_rtl_teaser_mini, parent, false)
                applyCardWidth(view, parent)
                RtlPlusTeaserMiniViewHolder(view)
            }

            else -> throw IllegalArgumentException("Unknown view type")
        }
    }

    /**
     * The card width is derived from the display width, not from the parent's measured width. On a
     * tablet with a 2000 px screen and a 24 px teaser margin, 2000 × 0.52 = 1040, minus 48, gives
     * 992 px.
     */
    private fun applyCardWidth(view: View, parent: ViewGroup) {
        val context = view.context
        if (DeviceUtils.isTablet(context)) {
            // Tablet: 52% width
            val screenWidth = parent.context.resources.displayMetrics.widthPixels
            val cardWidth =
                (screenWidth * 0.52f).toInt() -
                    (2 * parent.context.resources.getDimensionPixelSize(R.dimen.welcome_screen_teaser_margin))

            // Inflating with the parent normally supplies layout params. The fallback is needed
            // only when they are null, and then the height is WRAP_CONTENT.
            val layoutParams = view.layoutParams ?: RecyclerView.LayoutParams(
                cardWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.width = cardWidth
            // Reassigning the params makes the view apply the changed width.
            view.layoutParams = layoutParams
        } else {
            // Phone: screen width minus card margins
            val screenWidth = parent.context.resources.displayMetrics.widthPixels
            // On a phone, the start and end margins are subtracted once each; for example 1080 −
            // 16 − 16 = 1048 px.
            val cardWidth =
                screenWidth -
                    parent.context.resources.getDimensionPixelSize(R.dimen.guest_welcome_card_margin_start) -
                        parent.context.resources.getDimensionPixelSize(R.dimen.guest_welcome_card_margin_end)

            val layoutParams = view.layoutParams ?: RecyclerView.LayoutParams(
                cardWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
            layoutParams.width = cardWidth
            view.layoutParams = layoutParams
        }
    }
}
