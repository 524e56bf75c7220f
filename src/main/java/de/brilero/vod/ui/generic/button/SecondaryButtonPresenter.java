/*
 * Styles secondary buttons when each view holder is created: it sets the text colour, a semibold
 * font, and a state-list background built from colours in layoutConfig. context and layoutConfig
 * are inherited, and the radius follows the getCornerRadius of the concrete subclass.
 */
package de.brilero.vod.ui.generic.button;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.graphics.drawable.StateListDrawable;

import androidx.core.content.res.ResourcesCompat;

import de.brilero.vod.ui.R;
import de.brilero.vod.ui.generic.helper.UiUtils;

public class SecondaryButtonPresenter extends DefaultButtonPresenter
{
    public SecondaryButtonPresenter(Context context)
    {
        super(context);
    }

    @Override
    public void onViewHolderCreated(ViewHolder viewHolder)
    {
        // An empty state array matches every state, so it serves as the fallback entry.
        final int[] pressedState = new int[]{android.R.attr.state_pressed};
        final int[] defaultState = new int[]{};
        viewHolder.button.setTextColor(layoutConfig.getFontColor());
        Typeface typeface = ResourcesCompat.getFont(context, R.font.gibson_semibold);
        viewHolder.button.setTypeface(typeface);

        StateListDrawable background = new StateListDrawable();
        // getCornerRadius yields a dimension resource id; getDimension converts it to pixels.
        float radius = context.getResources().getDimension(getCornerRadius());

        // The pressed entry stacks two drawables, the second drawn over the first, with the same
        // radius so their corners line up.
        background.addState(pressedState,
                new LayerDrawable(
                        new Drawable[]{UiUtils.createButtonDrawable(
                                context,
                                layoutConfig.getNotificationFontColor(),
                                layoutConfig.getNotificationFontColor(),
                                radius
                        ),
                                UiUtils.createButtonDrawable(
                                        context,
                                        layoutConfig.getSecondaryButtonPressedColor(),
                                        radius
                                )
                        }));

        // This entry is added after the pressed entry because StateListDrawable uses the first
        // entry that matches. If it were added first, this catch-all would also win while the
        // button is pressed.
        background.addState(defaultState, UiUtils.createButtonDrawable(
                context,
                layoutConfig.getNotificationFontColor(),
                layoutConfig.getFontColor(),
                radius
        ));

        viewHolder.button.setBackground(background);
    }
}
