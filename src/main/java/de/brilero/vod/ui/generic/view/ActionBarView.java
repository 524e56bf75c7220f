/*
 * Action bar inflated into this vertical LinearLayout, with a translated title, a back button and
 * an exit button. The back button calls the current activity's back handling. The exit button pops
 * the fragment back stack to the nearest modular-navigation or home entry. The translator and
 * layout colours are fetched from the component registry when the view is built. toggleState
 * switches between a full bar and a transparent bar without a title, but only on tablets; on other
 * devices the background and shadow stay shown.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.Config;
import de.brilero.vod.api.config.model.LayoutConfig;
import de.brilero.vod.api.generic.helper.DeviceUtils;
import de.brilero.vod.api.translation.Translator;
import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.Navigator;
import de.brilero.vod.ui.home.HomeFragment;
import de.brilero.vod.ui.modular.fragment.ModularNavigationFragment;

public class ActionBarView extends LinearLayout {
    protected final Translator translator = Components.get(Translator.class);
    private final LayoutConfig layoutConfig = Components.get(Config.class).getLayoutConfig();
    private View container;
    private TextView text;
    /**
     * Records the last state applied by toggleState, so a repeated request for the full state is
     * skipped.
     */
    private boolean isFullState = false;
    private View shadow;
    private View exitIcon;

    public ActionBarView(Context context) {
        super(context);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ActionBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Every constructor calls this, so the child views exist before any public method runs. The
     * setters rely on these fields being non-null.
     */
    private void init() {
        setOrientation(VERTICAL);
        View v = LayoutInflater.from(getContext()).inflate(R.layout.action_bar, this);
        container = v.findViewById(R.id.action_bar_container);
        text = v.findViewById(R.id.action_bar_text);
        shadow = v.findViewById(R.id.action_bar_lower_shadow);
        shadow.setBackgroundColor(layoutConfig.getNavigationBorder());
        v.findViewById(R.id.action_bar_back).setOnClickListener(v1 -> Components.get(Navigator.class).getActivity().onBackPressed());
        exitIcon = v.findViewById(R.id.action_bar_exit);
        exitIcon.setOnClickListener(v2 -> {
            FragmentManager fm = Components.get(Navigator.class).getActivity().getSupportFragmentManager();
            // The scan runs from the newest entry down, so the closest matching entry wins.
            // popBackStack with flag 0 keeps that entry and pops everything above it. If no entry
            // matches, the tap does nothing.
            for (int entry = fm.getBackStackEntryCount() - 1; entry >= 0; entry--) {
                if (ModularNavigationFragment.class.getCanonicalName().equals(fm.getBackStackEntryAt(entry).getName()) ||
                        HomeFragment.class.getCanonicalName().equals(fm.getBackStackEntryAt(entry).getName())) {
                    fm.popBackStack(fm.getBackStackEntryAt(entry).getName(), 0);
                    break;
                }
            }
        });
    }

    public void hideExitIcon() {
        exitIcon.setVisibility(GONE);
    }

    public void setText(String key) {
        text.setText(translator.get(key));
    }

    /**
     * The count is appended only when it is positive. For example, a key translating to Movies
     * with 12 gives "Movies (12)", while 0 or a negative count shows the bare translation.
     */
    public void setTextWithTotalElements(String key, int count) {
        String translationString = translator.get(key);
        String title = count > 0 ? translationString + " (" + count + ")" : translationString;
        text.setText(title);
    }

    public void showText() {
        text.setVisibility(VISIBLE);
    }

    public void toggleState(boolean fullState) {
        // Only a repeated full state is skipped; a non-full state is applied again on every call.
        if (fullState && this.isFullState) {
            return;
        }
        // INVISIBLE keeps the title's space in the layout, unlike GONE.
        text.setVisibility(fullState ? VISIBLE : INVISIBLE);
        if (DeviceUtils.INSTANCE.isTablet(getContext())) {
            // Colour 0 is fully transparent, so in the non-full state on tablets the content
            // behind the bar shows through.
            container.setBackgroundColor(fullState ? layoutConfig.getNavigationBackground() : 0);
            shadow.setVisibility(fullState ? VISIBLE : INVISIBLE);
        } else {
            // On non-tablets the requested state is ignored for background and shadow; only the
            // title visibility follows it.
            container.setBackgroundColor(layoutConfig.getNavigationBackground());
            shadow.setVisibility(VISIBLE);
        }
        isFullState = fullState;
    }


}
