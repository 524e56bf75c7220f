/*
 * Wraps the inflated guest welcome profile teaser layout and gives typed, non-null references to
 * its root ConstraintLayout and twelve child views: two text buttons, three benefit logos, three
 * benefit rows, three benefit titles and one title. Callers either use inflate, which loads the
 * layout, optionally attaches it and then delegates to bind, or call bind directly on a view that
 * is already inflated. bind looks up each child by id in a fixed order and builds the object only
 * when every lookup succeeds; otherwise it throws, naming the first id that was not found. All
 * fields are final and set once, so an instance never changes which views it points to.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * The type Item guest welcome profile teaser binding.
 */
public final class ItemGuestWelcomeProfileTeaserBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which narrows the ViewBinding return type
     * from View to ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Button profile teaser login button.
     */
    @NonNull
    public final TextView buttonProfileTeaserLoginButton;

    /**
     * The Button profile teaser more info button.
     */
    @NonNull
    public final TextView buttonProfileTeaserMoreInfoButton;

    /**
     * The Iv profile teaser benefit 1 logo.
     */
    @NonNull
    public final ImageView ivProfileTeaserBenefit1Logo;

    /**
     * The Iv profile teaser benefit 2 logo.
     */
    @NonNull
    public final ImageView ivProfileTeaserBenefit2Logo;

    /**
     * The Iv profile teaser benefit 3 logo.
     */
    @NonNull
    public final ImageView ivProfileTeaserBenefit3Logo;

    /**
     * The Ll benefit 1.
     */
    @NonNull
    public final LinearLayout llBenefit1;

    /**
     * The Ll benefit 2.
     */
    @NonNull
    public final LinearLayout llBenefit2;

    /**
     * The Ll benefit 3.
     */
    @NonNull
    public final LinearLayout llBenefit3;

    /**
     * The Tv profile teaser benefit 1 title.
     */
    @NonNull
    public final TextView tvProfileTeaserBenefit1Title;

    /**
     * The Tv profile teaser benefit 2 title.
     */
    @NonNull
    public final TextView tvProfileTeaserBenefit2Title;

    /**
     * The Tv profile teaser benefit 3 title.
     */
    @NonNull
    public final TextView tvProfileTeaserBenefit3Title;

    /**
     * The Tv profile teaser title.
     */
    @NonNull
    public final TextView tvProfileTeaserTitle;

    /**
     * Private, so instances come only from bind. Many parameters share a type (TextView,
     * ImageView, LinearLayout), so swapping two arguments here or in bind still compiles but wires
     * a field to the wrong view.
     */
    private ItemGuestWelcomeProfileTeaserBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView buttonProfileTeaserLoginButton,
            @NonNull TextView buttonProfileTeaserMoreInfoButton,
            @NonNull ImageView ivProfileTeaserBenefit1Logo,
            @NonNull ImageView ivProfileTeaserBenefit2Logo,
            @NonNull ImageView ivProfileTeaserBenefit3Logo, @NonNull LinearLayout llBenefit1,
            @NonNull LinearLayout llBenefit2, @NonNull LinearLayout llBenefit3,
            @NonNull TextView tvProfileTeaserBenefit1Title,
            @NonNull TextView tvProfileTeaserBenefit2Title,
            @NonNull TextView tvProfileTeaserBenefit3Title,
            @NonNull TextView tvProfileTeaserTitle) {
        // Plain assignments with no checks; non-null values are guaranteed only because bind
        // returns before this point when any lookup yields null.
        this.rootView = rootView;
        this.buttonProfileTeaserLoginButton = buttonProfileTeaserLoginButton;
        this.buttonProfileTeaserMoreInfoButton = buttonProfileTeaserMoreInfoButton;
        this.ivProfileTeaserBenefit1Logo = ivProfileTeaserBenefit1Logo;
        this.ivProfileTeaserBenefit2Logo = ivProfileTeaserBenefit2Logo;
        this.ivProfileTeaserBenefit3Logo = ivProfileTeaserBenefit3Logo;
        this.llBenefit1 = llBenefit1;
        this.llBenefit2 = llBenefit2;
        this.llBenefit3 = llBenefit3;
        this.tvProfileTeaserBenefit1Title = tvProfileTeaserBenefit1Title;
        this.tvProfileTeaserBenefit2Title = tvProfileTeaserBenefit2Title;
        this.tvProfileTeaserBenefit3Title = tvProfileTeaserBenefit3Title;
        this.tvProfileTeaserTitle = tvProfileTeaserTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate item guest welcome profile teaser binding.
     *
     * @param inflater the inflater
     * @return the item guest welcome profile teaser binding
     */
    @NonNull
    public static ItemGuestWelcomeProfileTeaserBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the returned root has no parent and no layout params
        // generated from one; the caller must add it to a container.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item guest welcome profile teaser binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item guest welcome profile teaser binding
     */
    @NonNull
    public static ItemGuestWelcomeProfileTeaserBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false, even when attaching is requested, so the
        // parent is used only to build the root's layout params and the inflater returns the
        // layout's own root rather than the parent.
        View root = inflater.inflate(R.layout.item_guest_welcome_profile_teaser, parent, false);
        if (attachToParent) {
            // Attaching requires a non-null parent; with attachToParent true and a null parent
            // this line throws NullPointerException.
            parent.addView(root);
        }
        // Runs after addView, so if a required view is missing the exception is thrown while the
        // root is already attached to the parent.
        return bind(root);
    }

    /**
     * Bind item guest welcome profile teaser binding.
     *
     * @param rootView the root view
     * @return the item guest welcome profile teaser binding
     */
    @NonNull
    public static ItemGuestWelcomeProfileTeaserBinding bind(@NonNull View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        // Each step sets id before its lookup, so a break leaves id naming the view that failed.
        // For example, if ll_benefit_2 is missing, the first six lookups succeed, the seventh
        // returns null, and the message reports the resource name of R.id.ll_benefit_2.
        missingId: {
            id = R.id.button_profile_teaser_login_button;
            TextView buttonProfileTeaserLoginButton = ViewBindings.findChildViewById(rootView, id);
            if (buttonProfileTeaserLoginButton == null) {
                break missingId;
            }

            id = R.id.button_profile_teaser_more_info_button;
            TextView buttonProfileTeaserMoreInfoButton = ViewBindings.findChildViewById(rootView, id);
            if (buttonProfileTeaserMoreInfoButton == null) {
                break missingId;
            }

            // The three benefit logos are looked up before the rows and titles, so a layout
            // lacking both a logo and a title reports the logo's id.
            id = R.id.iv_profile_teaser_benefit_1_logo;
            ImageView ivProfileTeaserBenefit1Logo = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileTeaserBenefit1Logo == null) {
                break missingId;
            }

            id = R.id.iv_profile_teaser_benefit_2_logo;
            ImageView ivProfileTeaserBenefit2Logo = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileTeaserBenefit2Logo == null) {
                break missingId;
            }

            id = R.id.iv_profile_teaser_benefit_3_logo;
            ImageView ivProfileTeaserBenefit3Logo = ViewBindings.findChildViewById(rootView, id);
            if (ivProfileTeaserBenefit3Logo == null) {
                break missingId;
            }

            id = R.id.ll_benefit_1;
            LinearLayout llBenefit1 = ViewBindings.findChildViewById(rootView, id);
            if (llBenefit1 == null) {
                break missingId;
            }

            id = R.id.ll_benefit_2;
            LinearLayout llBenefit2 = ViewBindings.findChildViewById(rootView, id);
            if (llBenefit2 == null) {
                break missingId;
            }

            id = R.id.ll_benefit_3;
            LinearLayout llBenefit3 = ViewBindings.findChildViewById(rootView, id);
            if (llBenefit3 == null) {
                break missingId;
            }

            id = R.id.tv_profile_teaser_benefit_1_title;
            TextView tvProfileTeaserBenefit1Title = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileTeaserBenefit1Title == null) {
                break missingId;
            }

            id = R.id.tv_profile_teaser_benefit_2_title;
            TextView tvProfileTeaserBenefit2Title = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileTeaserBenefit2Title == null) {
                break missingId;
            }

            id = R.id.tv_profile_teaser_benefit_3_title;
            TextView tvProfileTeaserBenefit3Title = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileTeaserBenefit3Title == null) {
                break missingId;
            }

            id = R.id.tv_profile_teaser_title;
            TextView tvProfileTeaserTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileTeaserTitle == null) {
                break missingId;
            }

            // The cast to ConstraintLayout happens only after all twelve lookups succeed; a root
            // of another type then fails with ClassCastException instead of the missing-view
            // message.
            return new ItemGuestWelcomeProfileTeaserBinding((ConstraintLayout) rootView,
                    buttonProfileTeaserLoginButton, buttonProfileTeaserMoreInfoButton,
                    ivProfileTeaserBenefit1Logo, ivProfileTeaserBenefit2Logo,
                    ivProfileTeaserBenefit3Logo, llBenefit1, llBenefit2, llBenefit3,
                    tvProfileTeaserBenefit1Title, tvProfileTeaserBenefit2Title,
                    tvProfileTeaserBenefit3Title, tvProfileTeaserTitle);
        }
        // Reached only through a break, because a full set of lookups returns above.
        // getResourceName turns the numeric id into its package-qualified resource name for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        // A NullPointerException is used to signal the missing view, so callers that want to
        // handle an incomplete layout must catch that type.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
