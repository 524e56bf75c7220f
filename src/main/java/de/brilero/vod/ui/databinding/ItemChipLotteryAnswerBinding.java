package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.google.android.material.chip.Chip;

import de.brilero.vod.ui.R;

/**
 * The type Item chip lottery answer binding.
 */
public final class ItemChipLotteryAnswerBinding implements ViewBinding {
    /**
     * The layout's root is itself the Chip, so rootView and chip always refer to the same object.
     */
    @NonNull
    private final Chip rootView;

    /**
     * The Chip.
     */
    @NonNull
    public final Chip chip;

    private ItemChipLotteryAnswerBinding(@NonNull Chip rootView, @NonNull Chip chip) {
        this.rootView = rootView;
        this.chip = chip;
    }

    @Override
    @NonNull
    public Chip getRoot() {
        return rootView;
    }

    /**
     * Inflate item chip lottery answer binding.
     *
     * @param inflater the inflater
     * @return the item chip lottery answer binding
     */
    @NonNull
    public static ItemChipLotteryAnswerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflate item chip lottery answer binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the item chip lottery answer binding
     */
    @NonNull
    public static ItemChipLotteryAnswerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with false makes inflate return the new root rather than the parent. Attaching
        // happens through addView below, which throws if attachToParent is true and parent is
        // null.
        View root = inflater.inflate(R.layout.item_chip_lottery_answer, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind item chip lottery answer binding.
     *
     * @param rootView the root view
     * @return the item chip lottery answer binding
     */
    @NonNull
    public static ItemChipLotteryAnswerBinding bind(@NonNull View rootView) {
        // @NonNull is not enforced at runtime, so a null root is rejected here with the message
        // "rootView".
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root view is not a Chip.
        Chip chip = (Chip) rootView;

        return new ItemChipLotteryAnswerBinding((Chip) rootView, chip);
    }
}
