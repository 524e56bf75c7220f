/*
 * Turns one inflated layout into typed view references. inflate builds the tree and delegates to
 * bind, which looks up seven children by id and casts the root for the createProfile field. It
 * then builds the instance through the private constructor. A failed lookup throws
 * NullPointerException with the id's resource name, and a root that is not a ConstraintLayout
 * throws ClassCastException.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Every public field is final and set once in the constructor; the class has no methods that
 * change which views it refers to.
 */
public final class FragmentProfileSelectConfigBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ConstraintLayout clProfileCardSelector;

    /**
     * Same object as rootView and getRoot(); bind fills it by casting the root, not by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout createProfile;

    @NonNull
    public final ImageView createProfileConfigCancel;

    @NonNull
    public final Button nextPageButton;

    @NonNull
    public final ImageView profilePreschoolCard;

    @NonNull
    public final ImageView profilePreschoolCardCheckbox;

    @NonNull
    public final ImageView profileSchoolCard;

    @NonNull
    public final ImageView profileSchoolCardCheckbox;

    /**
     * Only bind calls this, after each argument has been found; it stores them without further
     * checks.
     */
    private FragmentProfileSelectConfigBinding(@NonNull ConstraintLayout rootView,
            @NonNull ConstraintLayout clProfileCardSelector,
            @NonNull ConstraintLayout createProfile,
            @NonNull ImageView createProfileConfigCancel, @NonNull Button nextPageButton,
            @NonNull ImageView profilePreschoolCard,
            @NonNull ImageView profilePreschoolCardCheckbox,
            @NonNull ImageView profileSchoolCard, @NonNull ImageView profileSchoolCardCheckbox) {
        this.rootView = rootView;
        this.clProfileCardSelector = clProfileCardSelector;
        this.createProfile = createProfile;
        this.createProfileConfigCancel = createProfileConfigCancel;
        this.nextPageButton = nextPageButton;
        this.profilePreschoolCard = profilePreschoolCard;
        this.profilePreschoolCardCheckbox = profilePreschoolCardCheckbox;
        this.profileSchoolCard = profileSchoolCard;
        this.profileSchoolCardCheckbox = profileSchoolCardCheckbox;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent means no container layout params for the root; the caller must attach the
     * returned view itself.
     */
    @NonNull
    public static FragmentProfileSelectConfigBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentProfileSelectConfigBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Never attaches here, because with attachment the inflater returns parent instead of this
        // layout's root; addView below attaches the real root when asked.
        View root = inflater.inflate(R.layout.fragment_profile_select_config, parent, false);
        if (attachToParent) {
            // Throws NullPointerException if attachToParent is true and parent is null.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentProfileSelectConfigBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first required view that is missing.
        int id;
        missingId: {
            id = R.id.cl_profile_card_selector;
            // The helper looks through the root's children and their subtrees but skips the root,
            // which is why createProfile below comes from a cast.
            ConstraintLayout clProfileCardSelector = ViewBindings.findChildViewById(rootView, id);
            if (clProfileCardSelector == null) {
                break missingId;
            }

            // This cast runs after the cl_profile_card_selector check, so a layout missing that
            // child reports the missing id before a wrong root type could raise ClassCastException
            // here.
            ConstraintLayout createProfile = (ConstraintLayout) rootView;

            id = R.id.create_profile_config_cancel;
            ImageView createProfileConfigCancel = ViewBindings.findChildViewById(rootView, id);
            if (createProfileConfigCancel == null) {
                break missingId;
            }

            id = R.id.next_page_button;
            Button nextPageButton = ViewBindings.findChildViewById(rootView, id);
            if (nextPageButton == null) {
                break missingId;
            }

            id = R.id.profile_preschool_card;
            ImageView profilePreschoolCard = ViewBindings.findChildViewById(rootView, id);
            if (profilePreschoolCard == null) {
                break missingId;
            }

            id = R.id.profile_preschool_card_checkbox;
            ImageView profilePreschoolCardCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (profilePreschoolCardCheckbox == null) {
                break missingId;
            }

            id = R.id.profile_school_card;
            ImageView profileSchoolCard = ViewBindings.findChildViewById(rootView, id);
            if (profileSchoolCard == null) {
                break missingId;
            }

            id = R.id.profile_school_card_checkbox;
            ImageView profileSchoolCardCheckbox = ViewBindings.findChildViewById(rootView, id);
            if (profileSchoolCardCheckbox == null) {
                break missingId;
            }

            // The cast of rootView repeats the one above and cannot fail at this point.
            return new FragmentProfileSelectConfigBinding((ConstraintLayout) rootView,
                    clProfileCardSelector, createProfile, createProfileConfigCancel, nextPageButton,
                    profilePreschoolCard, profilePreschoolCardCheckbox, profileSchoolCard,
                    profileSchoolCardCheckbox);
        }
        // The int left in id becomes a package:id/entry name; a layout missing both
        // profile_school_card and its checkbox reports profile_school_card, which is checked
        // first.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
