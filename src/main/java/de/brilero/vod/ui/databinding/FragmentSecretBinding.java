/*
 * Holds typed references to the twelve child views of the fragment_secret layout, whose root is a
 * ScrollView: text views, check boxes, buttons, a RecyclerView and a table view from the settings
 * package. Either inflate method routes the new root into bind. A caller with a tree already
 * inflated calls bind directly. bind resolves every view by id and constructs the binding only if
 * all twelve were found, so once an instance exists no field is null and all of them point into
 * the same view tree.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.settings.AdobeTargetsTable;

/**
 * This class holds all views of the fragment_secret layout
 */
public final class FragmentSecretBinding implements ViewBinding
{
    /**
     * Kept private and exposed only through getRoot, the one method ViewBinding requires.
     */
    @NonNull
    private final ScrollView rootView;

    @NonNull
    public final AdobeTargetsTable adobeTargetTable;

    @NonNull
    public final TextView buildInfoText;

    @NonNull
    public final TextView configEndpoint;

    @NonNull
    public final TextView configId;

    @NonNull
    public final CheckBox gamePerformancePreviewMode;

    @NonNull
    public final TextView headersText;

    @NonNull
    public final CheckBox mediaSampling;

    @NonNull
    public final Button openFirstTimeSetup;

    @NonNull
    public final CheckBox previewMode;

    @NonNull
    public final Button resetAdobe;

    @NonNull
    public final Button saveAdobe;

    @NonNull
    public final RecyclerView secretRecycler;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null.
     */
    private FragmentSecretBinding(
        @NonNull ScrollView rootView,
        @NonNull AdobeTargetsTable adobeTargetTable,
        @NonNull TextView buildInfoText,
        @NonNull TextView configEndpoint,
        @NonNull TextView configId,
        @NonNull CheckBox gamePerformancePreviewMode,
        @NonNull TextView headersText,
        @NonNull CheckBox mediaSampling,
        @NonNull Button openFirstTimeSetup,
        @NonNull CheckBox previewMode,
        @NonNull Button resetAdobe,
        @NonNull Button saveAdobe,
        @NonNull RecyclerView secretRecycler
    )
    {
        this.rootView = rootView;
        this.adobeTargetTable = adobeTargetTable;
        this.buildInfoText = buildInfoText;
        this.configEndpoint = configEndpoint;
        this.configId = configId;
        this.gamePerformancePreviewMode = gamePerformancePreviewMode;
        this.headersText = headersText;
        this.mediaSampling = mediaSampling;
        this.openFirstTimeSetup = openFirstTimeSetup;
        this.previewMode = previewMode;
        this.resetAdobe = resetAdobe;
        this.saveAdobe = saveAdobe;
        this.secretRecycler = secretRecycler;
    }

    @Override
    @NonNull
    public ScrollView getRoot()
    {
        return rootView;
    }

    /**
     * Inflates with no parent, so the returned root is detached and the caller must attach it.
     */
    @NonNull
    public static FragmentSecretBinding inflate(@NonNull LayoutInflater inflater)
    {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentSecretBinding inflate(
        @NonNull LayoutInflater inflater,
        @Nullable ViewGroup parent,
        boolean attachToParent
    )
    {
        // attachToRoot is false so the inflater returns the ScrollView itself, which bind casts.
        // Attachment, when requested, happens afterwards through addView, and parent must then be
        // non-null.
        View root = inflater.inflate(R.layout.fragment_secret, parent, false);
        if (attachToParent)
        {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentSecretBinding bind(@NonNull View rootView)
    {
        // The labeled block lets any failed lookup jump straight to the error path below. id is
        // overwritten before every lookup, so after the jump it still names the view that was not
        // found.
        int id;
        missingId:
        {
            // Lookups run in field order and the first absent view stops the scan, so the message
            // names only one id even when several are missing.
            id = R.id.adobe_target_table;
            AdobeTargetsTable adobeTargetTable = ViewBindings.findChildViewById(rootView, id);
            if (adobeTargetTable == null)
            {
                break missingId;
            }

            id = R.id.build_info_text;
            TextView buildInfoText = ViewBindings.findChildViewById(rootView, id);
            if (buildInfoText == null)
            {
                break missingId;
            }

            id = R.id.config_endpoint;
            TextView configEndpoint = ViewBindings.findChildViewById(rootView, id);
            if (configEndpoint == null)
            {
                break missingId;
            }

            id = R.id.config_id;
            TextView configId = ViewBindings.findChildViewById(rootView, id);
            if (configId == null)
            {
                break missingId;
            }

            id = R.id.game_performance_preview_mode;
            CheckBox gamePerformancePreviewMode = ViewBindings.findChildViewById(rootView, id);
            if (gamePerformancePreviewMode == null)
            {
                break missingId;
            }

            id = R.id.headers_text;
            TextView headersText = ViewBindings.findChildViewById(rootView, id);
            if (headersText == null)
            {
                break missingId;
            }

            id = R.id.media_sampling;
            CheckBox mediaSampling = ViewBindings.findChildViewById(rootView, id);
            if (mediaSampling == null)
            {
                break missingId;
            }

            id = R.id.open_first_time_setup;
            Button openFirstTimeSetup = ViewBindings.findChildViewById(rootView, id);
            if (openFirstTimeSetup == null)
            {
                break missingId;
            }

            id = R.id.preview_mode;
            CheckBox previewMode = ViewBindings.findChildViewById(rootView, id);
            if (previewMode == null)
            {
                break missingId;
            }

            id = R.id.reset_adobe;
            Button resetAdobe = ViewBindings.findChildViewById(rootView, id);
            if (resetAdobe == null)
            {
                break missingId;
            }

            id = R.id.save_adobe;
            Button saveAdobe = ViewBindings.findChildViewById(rootView, id);
            if (saveAdobe == null)
            {
                break missingId;
            }

            // Because the RecyclerView is looked up last, its absence is reported only when all
            // eleven earlier views were found.
            id = R.id.secret_recycler;
            RecyclerView secretRecycler = ViewBindings.findChildViewById(rootView, id);
            if (secretRecycler == null)
            {
                break missingId;
            }

            // Reached only when all twelve lookups succeeded. The cast fails with
            // ClassCastException if the given root is not a ScrollView.
            return new FragmentSecretBinding((ScrollView) rootView, adobeTargetTable, buildInfoText, configEndpoint, configId, gamePerformancePreviewMode, headersText, mediaSampling, openFirstTimeSetup, previewMode, resetAdobe, saveAdobe, secretRecycler);
        }
        // getResourceName gives the full resource name of the id, so if configId was absent the
        // message ends with the name of R.id.config_id. The failure is raised as a
        // NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
