package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * The type Item guest welcome profile teaser mini binding.
 */
public final class ItemGuestWelcomeProfileTeaserMiniBinding implements ViewBinding {
    /**
     * Root of item_guest_welcome_profile_teaser_mini. getRoot returns this same object, and the
     * three public views are found beneath it.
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
     * The Tv profile teaser title.
     */
    @NonNull
    public final TextView tvProfileTeaserTitle;

    /**
     * These three views use the same R.id constants that ItemGuestWelcomeProfileTeaserBinding
     * looks up. This layout needs only these three, with none of the benefit rows.
     */
    private ItemGuestWelcomeProfileTeaserMiniBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView buttonProfileTeaserLoginButton,
            @NonNull TextView buttonProfileTeaserMoreInfoButton,
            @NonNull TextView tvProfileTeaserTitle) {
        this.rootView = rootView;
        this.buttonProfileTeaserLoginButton = buttonProfileTeaserLoginButton;
        this.buttonProfileTeaserMoreInfoButton = buttonProfileTeaserMoreInfoButton;
        this.tvProfileTeaserTitle = tvProfileTeaserTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate item guest welcome profile teaser mini binding.
     *
     * @param inflater the inflater
     * @return the item guest welcome profile teaser mini binding
     */
    @NonNull
    public static ItemGuestWelcomeProfileTeaserMiniBinding inflate(
            @NonNull LayoutInflater inflater) {
        // With no parent, the root gets no parent layout params and stays detached.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item guest welcome profile teaser mini binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item guest welcome profile teaser mini binding
     */
    @NonNull
    public static ItemGuestWelcomeProfileTeaserMiniBinding inflate(
            @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent stays false because with true inflate returns the parent instead of the
        // new root, and bind would search the wrong view. The parent still supplies layout params.
        View root = inflater.inflate(R.layout.item_guest_welcome_profile_teaser_mini, parent,
                false);
        // Passing true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind item guest welcome profile teaser mini binding.
     *
     * @param rootView the root view
     * @return the item guest welcome profile teaser mini binding
     */
    @NonNull
    public static ItemGuestWelcomeProfileTeaserMiniBinding bind(@NonNull View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        // Lookups run in order login button, more info button, title, so the first missing one in
        // that order is the one reported.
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

            id = R.id.tv_profile_teaser_title;
            TextView tvProfileTeaserTitle = ViewBindings.findChildViewById(rootView, id);
            if (tvProfileTeaserTitle == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout, and only after all
            // three children were found.
            return new ItemGuestWelcomeProfileTeaserMiniBinding((ConstraintLayout) rootView,
                    buttonProfileTeaserLoginButton, buttonProfileTeaserMoreInfoButton,
                    tvProfileTeaserTitle);
        }
        // Turns the id into its resource name so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
