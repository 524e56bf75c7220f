/*
 * A text view whose font and text metrics come from a per-font-type config fetched from the app's
 * components. The constructor reads the font type from XML (REGULAR if absent) and then calls
 * setFontType, which stores the config, loads the named font resource and picks a typeface style.
 * The overridden size and spacing setters scale their inputs by the stored config's factors. Any
 * call made before setFontType sees a null config and uses factor 1, so the constructor must
 * re-apply the inflated values afterwards.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.res.ResourcesCompat;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.config.model.local.FontConfig;
import de.brilero.vod.api.config.model.local.FontStyleist;
import de.brilero.vod.api.config.model.local.FontType;
import de.brilero.vod.ui.R;

public class FontTextView extends AppCompatTextView {

    private FontConfig fontConfig;

    public FontTextView(Context context) {

        this(context, null);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs) {

        this(context, attrs, 0);
    }

    public FontTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {

        super(context, attrs, defStyleAttr);
        FontType fontType = FontType.REGULAR;
        if (attrs != null) {

            TypedArray ta = context.getTheme().obtainStyledAttributes(attrs, R.styleable.FontTextView, defStyleAttr, 0);
            try {

                // The current default's own attribute value is the fallback, so a missing
                // attribute keeps REGULAR.
                int attributeValue = ta.getInteger(R.styleable.FontTextView_fontType, fontType.getAttrValue());
                fontType = FontType.Companion.forAttributeValue(attributeValue);
            } finally {

                ta.recycle();
            }
        }
        // This has to run before the three re-apply calls, or they would scale by 1 instead of the
        // config's factors.
        setFontType(fontType);
        // Re-apply the inflated values so the font's factors are taken into account.
        setTextSize(0, super.getTextSize());
        // Only the extra spacing is scaled: 4 px extra with factor 1.5 becomes 6 px, while the
        // multiplier passes through unchanged.
        setLineSpacing(super.getLineSpacingExtra(), super.getLineSpacingMultiplier());
        setLetterSpacing(super.getLetterSpacing());
    }

    public void setFontType(FontType fontType) {

        // In layout preview, the component lookup is skipped and fontConfig keeps its current
        // value.
        if (isInEditMode()) {

            return;
        }

        FontStyleist fontistService = Components.get(FontStyleist.class);

        // A null result is still stored, which resets every factor to 1.
        fontConfig = fontistService.getFontConfig(fontType);
        if (fontConfig == null) {

            return;
        }

        // Resolves the config's font name to a font resource id, or 0 if none exists.
        int resId = getContext().getResources().getIdentifier(fontConfig.getName(), "font", getContext().getPackageName());
        // On a miss the typeface stays as it was, but the config's factors still apply.
        if (resId <= 0) {

            return;
        }

        int style;
        switch (fontType) {

            case EXTRA_BOLD:
            case BOLD:

                style = Typeface.BOLD;
                break;

            case REGULAR_ITALIC:
            case LIGHT_ITALIC:

                style = Typeface.ITALIC;
                break;

            case BOLD_ITALIC:

                style = Typeface.BOLD_ITALIC;
                break;

            case REGULAR:
            case LIGHT:
            default:

                style = Typeface.NORMAL;
        }

        setTypeface(ResourcesCompat.getFont(getContext(), resId), style);
    }

    @Override
    public void setLetterSpacing(float letterSpacing) {

        super.setLetterSpacing(letterSpacing * this.getLetterSpacingFactor());
    }

    @Override
    public void setLineSpacing(float add, float mult) {

        super.setLineSpacing(add * this.getLineSpacingExtraFactor(), mult);
    }

    @Override
    public void setTextSize(int unit, float size) {

        // Size 16 with factor 1.25 becomes 20, in the caller's unit; the constructor passes unit 0
        // (pixels) to match getTextSize.
        super.setTextSize(unit, size * getTextSizeFactor());
    }

    private float getLetterSpacingFactor() {

        return fontConfig == null ? 1.0f : fontConfig.getLetterSpacingFactor();
    }

    private float getLineSpacingExtraFactor() {

        return fontConfig == null ? 1 : fontConfig.getLineSpacingExtraFactor();
    }

    private float getTextSizeFactor() {

        return fontConfig == null ? 1 : fontConfig.getTextSizeFactor();
    }
}
