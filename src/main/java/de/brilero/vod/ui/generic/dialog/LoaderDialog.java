/*
 * Shows a full-screen loading overlay that the user cannot dismiss, with a spinning indicator and
 * a translated loading text. The dialog is created with the full-screen theme and the view is
 * inflated in onCreateView. The window is stretched to the whole screen in onStart, and the
 * spinner drawable is swapped in from onViewCreated, once the progress bar has been looked up.
 */
package de.brilero.vod.ui.generic.dialog;

import android.app.Dialog;
import android.graphics.Rect;
import android.graphics.drawable.RotateDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.translation.Translator;
import de.brilero.vod.ui.R;

public class LoaderDialog extends BaseDialogFragment {

    protected TextView mLoaderText;
    protected ProgressBar mStartUpProgressBarView;
    /**
     * Resolved when the fragment is constructed, so the Translator component must already be
     * registered when newInstance is called.
     */
    protected Translator translator = Components.get(Translator.class);

    public static LoaderDialog newInstance() {
        return new LoaderDialog();
    }

    @Override
    protected Dialog createDialog(Bundle savedInstanceState) {
        if (getActivity() != null) {
            return new Dialog(getActivity(), R.style.FullDialogTheme);
        }
        // When no activity is attached, no dialog is built and null is returned.
        return null;
    }

    int getLayoutId() {
        return R.layout.loader_dialog_fragment;
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), container, false);
        // Back presses and outside touches cannot close the loader, so it has to be dismissed from
        // code.
        setCancelable(false);
        mStartUpProgressBarView = view.findViewById(R.id.startup_progress_bar);
        mLoaderText = view.findViewById(R.id.loading_text);
        mLoaderText.setText(translator.get("LOADING_INDICATOR"));
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            // This is done in onStart, when the dialog's window exists, so the loader covers the
            // whole screen instead of the size set by the theme.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        startAnimation();
    }

    void startAnimation() {
        // The resource must be a rotate drawable, or this cast throws ClassCastException.
        RotateDrawable spinner = (RotateDrawable) getResources().getDrawable(R.drawable.loader_spinner);
        // The bounds are read from the drawable that is about to be replaced, so they must be
        // taken before the swap.
        Rect currentRect = mStartUpProgressBarView.getIndeterminateDrawable().getBounds();
        mStartUpProgressBarView.setIndeterminateDrawable(spinner);
        mStartUpProgressBarView.setIndeterminate(true);
        mStartUpProgressBarView.setVisibility(View.VISIBLE);
        // Reapply the previous bounds to the new drawable
        mStartUpProgressBarView.getIndeterminateDrawable().setBounds(currentRect);
    }
}
