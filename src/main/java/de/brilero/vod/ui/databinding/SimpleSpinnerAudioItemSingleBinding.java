/*
 * Binds the simple_spinner_audio_item_single layout, whose only required child is a
 * MaterialTextView. Inflation goes through the three-argument inflate, which calls bind. bind
 * searches the tree for that text view and either returns the holder or throws with the missing
 * id's name.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textview.MaterialTextView;

import de.brilero.vod.ui.R;

@SuppressWarnings("javadoc")
public final class SimpleSpinnerAudioItemSingleBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as MaterialTextView, so a view of another class under this id fails at the assignment
     * in bind.
     */
    @NonNull
    public final MaterialTextView seasonSelectorSpinnerTextSingle;

    private SimpleSpinnerAudioItemSingleBinding(@NonNull ConstraintLayout rootView,
            @NonNull MaterialTextView seasonSelectorSpinnerTextSingle) {
        this.rootView = rootView;
        this.seasonSelectorSpinnerTextSingle = seasonSelectorSpinnerTextSingle;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SimpleSpinnerAudioItemSingleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SimpleSpinnerAudioItemSingleBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_spinner_audio_item_single, parent, false);
        // Adds the root only when attachToParent is true, which requires a non-null parent.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SimpleSpinnerAudioItemSingleBinding bind(@NonNull View rootView) {
        // The body of this method is generated in a way you would not otherwise write.
        int id;
        missingId: {
            // The labeled block lets any failed lookup jump straight to the error path with id
            // still set to the missing view.
            id = R.id.season_selector_spinner_text_single;
            MaterialTextView seasonSelectorSpinnerTextSingle = ViewBindings.findChildViewById(rootView, id);
            if (seasonSelectorSpinnerTextSingle == null) {
                break missingId;
            }

            // Reached only when the lookup succeeded. The root cast requires the layout's top view
            // to be a ConstraintLayout.
            return new SimpleSpinnerAudioItemSingleBinding((ConstraintLayout) rootView,
                    seasonSelectorSpinnerTextSingle);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
