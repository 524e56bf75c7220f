package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import de.brilero.vod.ui.R;

/**
 * The type Item chip legal line binding.
 */
public final class ItemChipLegalLineBinding implements ViewBinding {
    /**
     * The layout's root is itself the TextView, so rootView and textImpress always refer to the
     * same object.
     */
    @NonNull
    private final TextView rootView;

    /**
     * The Text impress.
     */
    @NonNull
    public final TextView textImpress;

    private ItemChipLegalLineBinding(@NonNull TextView rootView, @NonNull TextView textImpress) {
        this.rootView = rootView;
        this.textImpress = textImpress;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    /**
     * Inflate item chip legal line binding.
     *
     * @param inflater the inflater
     * @return the item chip legal line binding
     */
    @NonNull
    public static ItemChipLegalLineBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item chip legal line binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item chip legal line binding
     */
    @NonNull
    public static ItemChipLegalLineBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes inflate return the new root rather than the parent. Attaching
        // happens through addView below, which throws if attachToParent is true and parent is
        // null.
        View root = inflater.inflate(R.layout.item_chip_legal_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind item chip legal line binding.
     *
     * @param rootView the root view
     * @return the item chip legal line binding
     */
    @NonNull
    public static ItemChipLegalLineBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null root is rejected here with the message
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not a TextView.
        TextView textImpress = (TextView) rootView;

        return new ItemChipLegalLineBinding((TextView) rootView, textImpress);
    }
}
