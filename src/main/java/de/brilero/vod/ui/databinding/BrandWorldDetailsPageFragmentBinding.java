/*
 * Binds the brand_world_details_page_fragment layout to typed fields for its text label,
 * background views, logo view, modular page and stage player view. inflate builds the view tree
 * and passes it to bind, which resolves the six ids one after another and either returns a binding
 * holding all of them or throws for the first id it cannot find. Several fields use the app's own
 * view classes, so the layout must declare exactly these types under these ids for the implicit
 * casts from findChildViewById to hold.
 */
package de.brilero.vod.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.android.exoplayer2.ui.PlayerView;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.modular.fragment.CharactersAndLogoWebpView;
import de.brilero.vod.ui.modular.fragment.ScrollablePatternWithStageAreaView;
import de.brilero.vod.ui.modular.view.ModularPageView;

public final class BrandWorldDetailsPageFragmentBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final TextView anzeigeText;

    @NonNull
    public final SimpleDraweeView frescoBackgroundView;

    @NonNull
    public final CharactersAndLogoWebpView logoCharactersFrescoView;

    @NonNull
    public final ModularPageView modularPage;

    @NonNull
    public final ScrollablePatternWithStageAreaView scrollableBackgroundView;

    @NonNull
    public final PlayerView stageExoview;

    /**
     * Parameter order matches the single call at the end of bind, which passes the views in the
     * order they were looked up; keep the two in step when adding or removing a view.
     */
    private BrandWorldDetailsPageFragmentBinding(@NonNull ConstraintLayout rootView,
            @NonNull TextView anzeigeText, @NonNull SimpleDraweeView frescoBackgroundView,
            @NonNull CharactersAndLogoWebpView logoCharactersFrescoView,
            @NonNull ModularPageView modularPage,
            @NonNull ScrollablePatternWithStageAreaView scrollableBackgroundView,
            @NonNull PlayerView stageExoview) {
        this.rootView = rootView;
        this.anzeigeText = anzeigeText;
        this.frescoBackgroundView = frescoBackgroundView;
        this.logoCharactersFrescoView = logoCharactersFrescoView;
        this.modularPage = modularPage;
        this.scrollableBackgroundView = scrollableBackgroundView;
        this.stageExoview = stageExoview;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static BrandWorldDetailsPageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Convenience overload for callers with no container: there is no parent and no
        // attachment.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static BrandWorldDetailsPageFragmentBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false, so the inflater returns the layout's own root rather than
        // the parent; attaching happens afterwards only when requested, and then parent must not
        // be null.
        View root = inflater.inflate(R.layout.brand_world_details_page_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static BrandWorldDetailsPageFragmentBinding bind(@NonNull View rootView) {
        // Leaves the block with the id of the first missing view.
        int id;
        missingId: {
            // Ids are checked in a fixed order and the first absent one stops the search, so a
            // layout missing several views reports only anzeige_text if that view is among them.
            id = R.id.anzeige_text;
            TextView anzeigeText = ViewBindings.findChildViewById(rootView, id);
            if (anzeigeText == null) {
                break missingId;
            }

            id = R.id.fresco_background_view;
            SimpleDraweeView frescoBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (frescoBackgroundView == null) {
                break missingId;
            }

            id = R.id.logo_characters_fresco_view;
            CharactersAndLogoWebpView logoCharactersFrescoView = ViewBindings.findChildViewById(rootView, id);
            if (logoCharactersFrescoView == null) {
                break missingId;
            }

            id = R.id.modular_page;
            ModularPageView modularPage = ViewBindings.findChildViewById(rootView, id);
            if (modularPage == null) {
                break missingId;
            }

            id = R.id.scrollable_background_view;
            ScrollablePatternWithStageAreaView scrollableBackgroundView = ViewBindings.findChildViewById(rootView, id);
            if (scrollableBackgroundView == null) {
                break missingId;
            }

            id = R.id.stage_exoview;
            PlayerView stageExoview = ViewBindings.findChildViewById(rootView, id);
            if (stageExoview == null) {
                break missingId;
            }

            return new BrandWorldDetailsPageFragmentBinding((ConstraintLayout) rootView, anzeigeText,
                    frescoBackgroundView, logoCharactersFrescoView, modularPage,
                    scrollableBackgroundView, stageExoview);
        }
        // getResourceName turns the int id into its package:type/entry form, so the message names
        // the view instead of showing a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
