/*
 * Text view whose text comes from the translator by key. The key is read from the translationKey
 * XML attribute at construction, or given later through setTextByKey.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.translation.Translator;
import de.brilero.vod.ui.R;

public class TranslationTextView extends FontTextView {
    private Translator translator = Components.get(Translator.class);

    public TranslationTextView(Context context) {
        this(context, null);
    }

    public TranslationTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TranslationTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Built from code, the key stays the empty string. With attributes but no translationKey,
        // getString returns null and null is passed on. In both cases the translator decides what
        // text is shown.
        String key = "";
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TranslationTextView);
            key = a.getString(R.styleable.TranslationTextView_translationKey);
            a.recycle();
        }
        setTextByKey(key);
    }

    public void setTextByKey(String key) {
        setText(translator.get(key));
    }
}
