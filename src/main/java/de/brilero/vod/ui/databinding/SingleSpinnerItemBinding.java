/*
 * Binds the single_spinner_item layout's arrow image and title text. inflate builds the tree and
 * passes it to bind. bind looks up arrow and then textTitle and returns the holder only when both
 * exist.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;

@SuppressWarnings("javadoc")
public final class SingleSpinnerItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Found under R.id.arrow. bind throws rather than leaving this null.
     */
    @NonNull
    public final ImageView arrow;

    @NonNull
    public final TextView textTitle;

    private SingleSpinnerItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView arrow,
            @NonNull TextView textTitle) {
        this.rootView = rootView;
        this.arrow = arrow;
        this.textTitle = textTitle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SingleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation: there is no parent, so no layout params come from a container.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SingleSpinnerItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false whatever attachToParent is. If attachment is requested, addView
        // below does it.
        View root = inflater.inflate(R.layout.single_spinner_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SingleSpinnerItemBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The lookup order sets the reported id: a layout lacking both views reports arrow,
            // and one lacking only the title reports textTitle.
            id = R.id.arrow;
            ImageView arrow = ViewBindings.findChildViewById(rootView, id);
            if (arrow == null) {
                break missingId;
            }

            id = R.id.textTitle;
            TextView textTitle = ViewBindings.findChildViewById(rootView, id);
            if (textTitle == null) {
                break missingId;
            }

            // The cast requires the layout's root to be a ConstraintLayout. Otherwise it throws
            // ClassCastException, not the missing-view error.
            return new SingleSpinnerItemBinding((ConstraintLayout) rootView, arrow, textTitle);
        }
        // Converts the failed id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
