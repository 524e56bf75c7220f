/*
 * Wraps the vertical_default_button layout, whose root view is the Button itself. bind needs no id
 * lookups. It only casts the root and passes that one view as both the root and defaultButton.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

public final class VerticalDefaultButtonBinding implements ViewBinding
{
    @NonNull
    private final Button rootView;

    @NonNull
    public final Button defaultButton;

    /**
     * Both parameters receive the same object from bind, so the two fields always refer to one
     * Button.
     */
    private VerticalDefaultButtonBinding(@NonNull Button rootView, @NonNull Button defaultButton)
    {
        this.rootView = rootView;
        this.defaultButton = defaultButton;
    }

    @Override
    @NonNull
    public Button getRoot()
    {
        return rootView;
    }

    @NonNull
    public static VerticalDefaultButtonBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static VerticalDefaultButtonBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    )
    {
        // Inflating with attachToRoot false returns the Button rather than the parent. The parent
        // is attached by hand and must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.vertical_default_button, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static VerticalDefaultButtonBinding bind(@NonNull View rootView)
    {
        // A null root would pass the casts below unnoticed, so it is rejected here with a
        // NullPointerException naming rootView.
        if (rootView == null)
        {
            throw new NullPointerException("rootView");
        }

        // ClassCastException if the layout root is not a Button.
        Button defaultButton = (Button) rootView;
        return new VerticalDefaultButtonBinding((Button) rootView, defaultButton);
    }
}
