/*
 * Holds direct references to the views of the parental_gated_dialog_fragment layout so callers can
 * reach them without repeated id lookups. Callers get an instance from inflate, which builds the
 * layout and hands its root to bind, or they call bind on a root that already exists. bind looks
 * up all twelve child ids in a fixed order and constructs the object only once every one is found.
 * The first id that cannot be found stops the bind with a NullPointerException naming that id.
 * Every reference is final, so the binding reflects the view tree as it was when bind ran.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

/**
 * Represents the view binding of {@code parental_gated_dialog_fragment}.
 */
public final class ParentalGatedDialogFragmentBinding implements ViewBinding {
    /**
     * Root of the inflated tree. bind casts the passed view to ConstraintLayout only after all
     * twelve child lookups have succeeded, so a root of another type fails there with a
     * ClassCastException rather than the missing-id error.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView close;

    @NonNull
    public final RecyclerView list;

    /**
     * numberOutp1 to numberOutp4 and textNumberOutp1 to textNumberOutp4 form four parallel pairs
     * of TextViews, each bound from its own id, and none of them is optional.
     */
    @NonNull
    public final TextView numberOutp1;

    @NonNull
    public final TextView numberOutp2;

    @NonNull
    public final TextView numberOutp3;

    @NonNull
    public final TextView numberOutp4;

    @NonNull
    public final TextView subtitle;

    @NonNull
    public final TextView textNumberOutp1;

    @NonNull
    public final TextView textNumberOutp2;

    @NonNull
    public final TextView textNumberOutp3;

    @NonNull
    public final TextView textNumberOutp4;

    @NonNull
    public final TextView title;

    private ParentalGatedDialogFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull ImageView close, @NonNull RecyclerView list, @NonNull TextView numberOutp1,
            @NonNull TextView numberOutp2, @NonNull TextView numberOutp3,
            @NonNull TextView numberOutp4, @NonNull TextView subtitle,
            @NonNull TextView textNumberOutp1, @NonNull TextView textNumberOutp2,
            @NonNull TextView textNumberOutp3, @NonNull TextView textNumberOutp4,
            @NonNull TextView title) {
        this.rootView = rootView;
        this.close = close;
        this.list = list;
        this.numberOutp1 = numberOutp1;
        this.numberOutp2 = numberOutp2;
        this.numberOutp3 = numberOutp3;
        this.numberOutp4 = numberOutp4;
        this.subtitle = subtitle;
        this.textNumberOutp1 = textNumberOutp1;
        this.textNumberOutp2 = textNumberOutp2;
        this.textNumberOutp3 = textNumberOutp3;
        this.textNumberOutp4 = textNumberOutp4;
        this.title = title;
    }

    /**
     * Returns the same ConstraintLayout that was passed to bind, so callers that need the whole
     * tree use this rather than any single field.
     */
    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, LayoutInflater ignores the layout_ attributes of the root element,
     * because there is no container to build layout params from.
     */
    @NonNull
    public static ParentalGatedDialogFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ParentalGatedDialogFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false even when the caller asked to attach, so parent only
        // supplies layout params here. Attaching happens explicitly on the next line, which means
        // bind always receives the inflated root and not the parent.
        View root = inflater.inflate(R.layout.parental_gated_dialog_fragment, parent, false);
        // When attachToParent is true, parent must be non-null, otherwise addView throws a
        // NullPointerException.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ParentalGatedDialogFragmentBinding bind(@NonNull View rootView) {
        // Looks up every required child; the first missing id is reported below.
        int id;
        // The labeled block lets each failed lookup jump straight to the error path while id still
        // holds the id that failed. For example, if both subtitle and title are absent, subtitle
        // is checked first, so its name is the one reported.
        missingId: {
            id = R.id.close;
            ImageView close = ViewBindings.findChildViewById(rootView, id);
            if (close == null) {
                break missingId;
            }

            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }

            id = R.id.number_outp1;
            TextView numberOutp1 = ViewBindings.findChildViewById(rootView, id);
            if (numberOutp1 == null) {
                break missingId;
            }

            id = R.id.number_outp2;
            TextView numberOutp2 = ViewBindings.findChildViewById(rootView, id);
            if (numberOutp2 == null) {
                break missingId;
            }

            id = R.id.number_outp3;
            TextView numberOutp3 = ViewBindings.findChildViewById(rootView, id);
            if (numberOutp3 == null) {
                break missingId;
            }

            id = R.id.number_outp4;
            TextView numberOutp4 = ViewBindings.findChildViewById(rootView, id);
            if (numberOutp4 == null) {
                break missingId;
            }

            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }

            id = R.id.text_number_outp1;
            TextView textNumberOutp1 = ViewBindings.findChildViewById(rootView, id);
            if (textNumberOutp1 == null) {
                break missingId;
            }

            id = R.id.text_number_outp2;
            TextView textNumberOutp2 = ViewBindings.findChildViewById(rootView, id);
            if (textNumberOutp2 == null) {
                break missingId;
            }

            id = R.id.text_number_outp3;
            TextView textNumberOutp3 = ViewBindings.findChildViewById(rootView, id);
            if (textNumberOutp3 == null) {
                break missingId;
            }

            id = R.id.text_number_outp4;
            TextView textNumberOutp4 = ViewBindings.findChildViewById(rootView, id);
            if (textNumberOutp4 == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            return new ParentalGatedDialogFragmentBinding((ConstraintLayout) rootView, close, list,
                    numberOutp1, numberOutp2, numberOutp3, numberOutp4, subtitle, textNumberOutp1,
                    textNumberOutp2, textNumberOutp3, textNumberOutp4, title);
        }
        // getResourceName turns the numeric id into its package:type/name form for the message,
        // and throws Resources.NotFoundException instead if the id is unknown to those resources.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
