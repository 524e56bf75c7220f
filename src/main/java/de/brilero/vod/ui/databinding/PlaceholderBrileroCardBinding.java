/*
 * Binds the placeholder_brilero_card layout to final fields: six numbered sets of cover,
 * tag-container, placeholder and metadata views, one stripe title, and border views for numbers 5
 * and 6 only. inflate creates the layout and passes its root to bind. bind looks up all
 * twenty-seven child ids in a fixed order and constructs the binding only when every one is found.
 * Otherwise it throws a NullPointerException naming the first missing id. Callers then use the
 * fields directly, and getRoot returns the card's ConstraintLayout.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Represents the view binding of {@code placeholder_brilero_card}.
 */
public final class PlaceholderBrileroCardBinding implements ViewBinding {
    /**
     * Typed ConstraintLayout because bind casts the root to it. The cast runs only after all
     * twenty-seven lookups pass, so a wrong root type surfaces as a ClassCastException and not as
     * the missing-id error.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The first cover has no suffix and maps to iv_cover, while ivCover2 to ivCover6 map to
     * iv_cover_2 to iv_cover_6. Code that picks a field by index must treat 1 specially: index 3
     * gives ivCover3 and iv_cover_3, but index 1 gives ivCover and iv_cover.
     */
    @NonNull
    public final ImageView ivCover;

    @NonNull
    public final ImageView ivCover2;

    @NonNull
    public final ImageView ivCover3;

    @NonNull
    public final ImageView ivCover4;

    @NonNull
    public final ImageView ivCover5;

    @NonNull
    public final ImageView ivCover6;

    /**
     * The llTagsContainer fields are held as plain View, so only View methods such as visibility
     * are available without a cast. The same holds for stripeTitle, every tvMetadata field and
     * both vBorder fields.
     */
    @NonNull
    public final View llTagsContainer;

    @NonNull
    public final View llTagsContainer2;

    @NonNull
    public final View llTagsContainer3;

    @NonNull
    public final View llTagsContainer4;

    @NonNull
    public final View llTagsContainer5;

    @NonNull
    public final View llTagsContainer6;

    /**
     * placeholder1 to placeholder6 are the only child fields typed as ConstraintLayout. Unlike the
     * cover, tag and metadata fields, the first one does carry the suffix 1, matching
     * placeholder_1.
     */
    @NonNull
    public final ConstraintLayout placeholder1;

    @NonNull
    public final ConstraintLayout placeholder2;

    @NonNull
    public final ConstraintLayout placeholder3;

    @NonNull
    public final ConstraintLayout placeholder4;

    @NonNull
    public final ConstraintLayout placeholder5;

    @NonNull
    public final ConstraintLayout placeholder6;

    /**
     * stripeTitle is a single view with no numbered counterparts.
     */
    @NonNull
    public final View stripeTitle;

    @NonNull
    public final View tvMetadata;

    @NonNull
    public final View tvMetadata2;

    @NonNull
    public final View tvMetadata3;

    @NonNull
    public final View tvMetadata4;

    @NonNull
    public final View tvMetadata5;

    @NonNull
    public final View tvMetadata6;

    /**
     * Only vBorder5 and vBorder6 exist, and numbers 1 to 4 have no matching border id, so code
     * looping over all six numbers must skip the border for the first four.
     */
    @NonNull
    public final View vBorder5;

    @NonNull
    public final View vBorder6;

    /**
     * Arguments arrive in the same order in which bind looks them up and must stay aligned with
     * the field assignments below. Many of them share the type View, so a swapped pair would still
     * compile.
     */
    private PlaceholderBrileroCardBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView ivCover, @NonNull ImageView ivCover2, @NonNull ImageView ivCover3,
            @NonNull ImageView ivCover4, @NonNull ImageView ivCover5, @NonNull ImageView ivCover6,
            @NonNull View llTagsContainer, @NonNull View llTagsContainer2,
            @NonNull View llTagsContainer3, @NonNull View llTagsContainer4,
            @NonNull View llTagsContainer5, @NonNull View llTagsContainer6,
            @NonNull ConstraintLayout placeholder1, @NonNull ConstraintLayout placeholder2,
            @NonNull ConstraintLayout placeholder3, @NonNull ConstraintLayout placeholder4,
            @NonNull ConstraintLayout placeholder5, @NonNull ConstraintLayout placeholder6,
            @NonNull View stripeTitle, @NonNull View tvMetadata, @NonNull View tvMetadata2,
            @NonNull View tvMetadata3, @NonNull View tvMetadata4, @NonNull View tvMetadata5,
            @NonNull View tvMetadata6, @NonNull View vBorder5, @NonNull View vBorder6) {
        this.rootView = rootView;
        this.ivCover = ivCover;
        this.ivCover2 = ivCover2;
        this.ivCover3 = ivCover3;
        this.ivCover4 = ivCover4;
        this.ivCover5 = ivCover5;
        this.ivCover6 = ivCover6;
        this.llTagsContainer = llTagsContainer;
        this.llTagsContainer2 = llTagsContainer2;
        this.llTagsContainer3 = llTagsContainer3;
        this.llTagsContainer4 = llTagsContainer4;
        this.llTagsContainer5 = llTagsContainer5;
        this.llTagsContainer6 = llTagsContainer6;
        this.placeholder1 = placeholder1;
        this.placeholder2 = placeholder2;
        this.placeholder3 = placeholder3;
        this.placeholder4 = placeholder4;
        this.placeholder5 = placeholder5;
        this.placeholder6 = placeholder6;
        this.stripeTitle = stripeTitle;
        this.tvMetadata = tvMetadata;
        this.tvMetadata2 = tvMetadata2;
        this.tvMetadata3 = tvMetadata3;
        this.tvMetadata4 = tvMetadata4;
        this.tvMetadata5 = tvMetadata5;
        this.tvMetadata6 = tvMetadata6;
        this.vBorder5 = vBorder5;
        this.vBorder6 = vBorder6;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root element's layout_ attributes are ignored because there
     * is no container to build layout params from.
     */
    @NonNull
    public static PlaceholderBrileroCardBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static PlaceholderBrileroCardBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // A parent, when given, only supplies layout params because attachToParent is passed as
        // false here. Attaching is done on the next line, so bind always receives the inflated
        // card root.
        View root = inflater.inflate(R.layout.placeholder_brilero_card, parent, false);
        // A true attachToParent with a null parent reaches parent.addView and throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaceholderBrileroCardBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing id is reported below.
        int id;
        // Lookups run in this order: covers, tag containers, placeholders, the stripe title,
        // metadata views, then borders, each group in numeric order. The first null ends the block
        // with id set to that lookup. For example, a layout lacking both tv_metadata_4 and
        // v_border_5 reports tv_metadata_4, because metadata is checked before borders.
        missingId: {
            id = R.id.iv_cover;
            ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
            if (ivCover == null) {
                break missingId;
            }

            id = R.id.iv_cover_2;
            ImageView ivCover2 = ViewBindings.findChildViewById(rootView, id);
            if (ivCover2 == null) {
                break missingId;
            }

            id = R.id.iv_cover_3;
            ImageView ivCover3 = ViewBindings.findChildViewById(rootView, id);
            if (ivCover3 == null) {
                break missingId;
            }

            id = R.id.iv_cover_4;
            ImageView ivCover4 = ViewBindings.findChildViewById(rootView, id);
            if (ivCover4 == null) {
                break missingId;
            }

            id = R.id.iv_cover_5;
            ImageView ivCover5 = ViewBindings.findChildViewById(rootView, id);
            if (ivCover5 == null) {
                break missingId;
            }

            id = R.id.iv_cover_6;
            ImageView ivCover6 = ViewBindings.findChildViewById(rootView, id);
            if (ivCover6 == null) {
                break missingId;
            }

            id = R.id.ll_tags_container;
            View llTagsContainer = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer == null) {
                break missingId;
            }

            id = R.id.ll_tags_container_2;
            View llTagsContainer2 = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer2 == null) {
                break missingId;
            }

            id = R.id.ll_tags_container_3;
            View llTagsContainer3 = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer3 == null) {
                break missingId;
            }

            id = R.id.ll_tags_container_4;
            View llTagsContainer4 = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer4 == null) {
                break missingId;
            }

            id = R.id.ll_tags_container_5;
            View llTagsContainer5 = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer5 == null) {
                break missingId;
            }

            id = R.id.ll_tags_container_6;
            View llTagsContainer6 = ViewBindings.findChildViewById(rootView, id);
            if (llTagsContainer6 == null) {
                break missingId;
            }

            id = R.id.placeholder_1;
            ConstraintLayout placeholder1 = ViewBindings.findChildViewById(rootView, id);
            if (placeholder1 == null) {
                break missingId;
            }

            id = R.id.placeholder_2;
            ConstraintLayout placeholder2 = ViewBindings.findChildViewById(rootView, id);
            if (placeholder2 == null) {
                break missingId;
            }

            id = R.id.placeholder_3;
            ConstraintLayout placeholder3 = ViewBindings.findChildViewById(rootView, id);
            if (placeholder3 == null) {
                break missingId;
            }

            id = R.id.placeholder_4;
            ConstraintLayout placeholder4 = ViewBindings.findChildViewById(rootView, id);
            if (placeholder4 == null) {
                break missingId;
            }

            id = R.id.placeholder_5;
            ConstraintLayout placeholder5 = ViewBindings.findChildViewById(rootView, id);
            if (placeholder5 == null) {
                break missingId;
            }

            id = R.id.placeholder_6;
            ConstraintLayout placeholder6 = ViewBindings.findChildViewById(rootView, id);
            if (placeholder6 == null) {
                break missingId;
            }

            id = R.id.stripe_title;
            View stripeTitle = ViewBindings.findChildViewById(rootView, id);
            if (stripeTitle == null) {
                break missingId;
            }

            id = R.id.tv_metadata;
            View tvMetadata = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata == null) {
                break missingId;
            }

            id = R.id.tv_metadata_2;
            View tvMetadata2 = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata2 == null) {
                break missingId;
            }

            id = R.id.tv_metadata_3;
            View tvMetadata3 = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata3 == null) {
                break missingId;
            }

            id = R.id.tv_metadata_4;
            View tvMetadata4 = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata4 == null) {
                break missingId;
            }

            id = R.id.tv_metadata_5;
            View tvMetadata5 = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata5 == null) {
                break missingId;
            }

            id = R.id.tv_metadata_6;
            View tvMetadata6 = ViewBindings.findChildViewById(rootView, id);
            if (tvMetadata6 == null) {
                break missingId;
            }

            id = R.id.v_border_5;
            View vBorder5 = ViewBindings.findChildViewById(rootView, id);
            if (vBorder5 == null) {
                break missingId;
            }

            id = R.id.v_border_6;
            View vBorder6 = ViewBindings.findChildViewById(rootView, id);
            if (vBorder6 == null) {
                break missingId;
            }

            // The return sits inside the labeled block, so the code after the block is reached
            // only when some lookup has failed.
            return new PlaceholderBrileroCardBinding((ConstraintLayout) rootView, ivCover, ivCover2,
                    ivCover3, ivCover4, ivCover5, ivCover6, llTagsContainer, llTagsContainer2,
                    llTagsContainer3, llTagsContainer4, llTagsContainer5, llTagsContainer6,
                    placeholder1, placeholder2, placeholder3, placeholder4, placeholder5,
                    placeholder6, stripeTitle, tvMetadata, tvMetadata2, tvMetadata3, tvMetadata4,
                    tvMetadata5, tvMetadata6, vBorder5, vBorder6);
        }
        // Converts the failing numeric id into its full resource name for the message.
        // getResourceName throws Resources.NotFoundException instead if the id is unknown to the
        // root's resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
