package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.presenter.module.stripe.lottery.LotteryEditText;

/**
 * The type Interaction question item binding.
 */
public final class InteractionQuestionItemBinding implements ViewBinding {
    /**
     * Root of the inflated interaction_question_item layout. getRoot returns this same object, and
     * the four public views below are all found beneath it.
     */
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * The Answer.
     */
    @NonNull
    public final LotteryEditText answer;

    /**
     * The Input text answer max char text view.
     */
    @NonNull
    public final TextView inputTextAnswerMaxCharTextView;

    /**
     * The Question cv root.
     */
    @NonNull
    public final CardView questionCvRoot;

    /**
     * The Title.
     */
    @NonNull
    public final TextView title;

    /**
     * Only bind creates instances, so once construction succeeds every field holds a view.
     */
    private InteractionQuestionItemBinding(@NonNull ConstraintLayout rootView,
            @NonNull LotteryEditText answer, @NonNull TextView inputTextAnswerMaxCharTextView,
            @NonNull CardView questionCvRoot, @NonNull TextView title) {
        this.rootView = rootView;
        this.answer = answer;
        this.inputTextAnswerMaxCharTextView = inputTextAnswerMaxCharTextView;
        this.questionCvRoot = questionCvRoot;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    /**
     * Inflate interaction question item binding.
     *
     * @param inflater the inflater
     * @return the interaction question item binding
     */
    @NonNull
    public static InteractionQuestionItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root gets no layout params from a parent and is not attached
        // anywhere.
        return inflate(inflater, null, false);
    }

    /**
     * Inflate interaction question item binding.
     *
     * @param inflater the inflater
     * @param parent   the parent
     * @param attachToParent the attach to parent
     * @return the interaction question item binding
     */
    @NonNull
    public static InteractionQuestionItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToParent stays false here because with true LayoutInflater returns the parent, not
        // the new root, and bind would search the wrong view. The parent is still used to build
        // the root's layout params.
        View root = inflater.inflate(R.layout.interaction_question_item, parent, false);
        // Passing true with a null parent throws NullPointerException at addView.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Bind interaction question item binding.
     *
     * @param rootView the root view
     * @return the interaction question item binding
     */
    @NonNull
    public static InteractionQuestionItemBinding bind(@NonNull View rootView) {
        // On a missing view the block is left with id set to that view's id.
        int id;
        // Lookups run in a fixed order, so when several views are missing only the first one,
        // starting with answer, is named in the error.
        missingId: {
            id = R.id.answer;
            LotteryEditText answer = ViewBindings.findChildViewById(rootView, id);
            if (answer == null) {
                break missingId;
            }

            id = R.id.input_text_answer_max_char_text_view;
            TextView inputTextAnswerMaxCharTextView = ViewBindings.findChildViewById(rootView, id);
            if (inputTextAnswerMaxCharTextView == null) {
                break missingId;
            }

            id = R.id.question_cv_root;
            CardView questionCvRoot = ViewBindings.findChildViewById(rootView, id);
            if (questionCvRoot == null) {
                break missingId;
            }

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the root is not a ConstraintLayout, which can
            // happen only after all four children were found.
            return new InteractionQuestionItemBinding((ConstraintLayout) rootView, answer,
                    inputTextAnswerMaxCharTextView, questionCvRoot, title);
        }
        // Turns the numeric id into its resource name so the message says which view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
