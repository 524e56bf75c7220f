/*
 * Text view that handles text cut off at its maximum line count. It rewrites the last line to end
 * with an ellipsis and a translated, clickable "more" label that calls a registered listener. Each
 * updateTextLayout call measures one later layout pass and, if the text was cut, replaces it with
 * a built spannable. The touch listener reacts to taps only once that spannable is in place.
 * Change the text through updateTextWithMoreEllipse so the old spannable is cleared and a new
 * measurement is scheduled.
 */
package de.brilero.vod.ui.generic.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Layout;
import android.text.Selection;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import de.brilero.vod.api.component.Components;
import de.brilero.vod.api.translation.Translator;
import de.brilero.vod.ui.R;

public class MoreEllipseTextView extends FontTextView {
    private static final char DEFAULT_ELLIPSIS = '…';
    protected Context context;
    protected SpannableString ellipsisSpannable;
    protected MoreClickListener moreClickListener;
    protected SpannableStringBuilder spannableStringBuilder;
    protected TouchTextView touchTextView;
    /**
     * Stays 0, which is transparent, when the view is built without attributes; from XML the
     * default is white.
     */
    protected int ellipsisColor;
    private Translator translator = Components.get(Translator.class);

    public MoreEllipseTextView(Context context) {
        this(context, null);
    }

    public MoreEllipseTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MoreEllipseTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // Created once and reused. updateTextLayout clears it before each rewrite, so
        // touchTextView keeps the same object across updates.
        spannableStringBuilder = new SpannableStringBuilder();
        if (attrs != null) {
            TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MoreEllipseTextView, defStyle, 0);
            try {
                ellipsisColor = typedArray.getColor(R.styleable.MoreEllipseTextView_ellipsisColor, Color.WHITE);
            } finally {
                typedArray.recycle();
            }
        }
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        String more = translator.get("DESCRIPTION_MORE_BUTTON");
        ellipsisSpannable = new SpannableString(more);
        // The span covers the whole label, so a tap on any of its characters reaches
        // EllipsisSpan.onClick.
        ellipsisSpannable.setSpan(new EllipsisSpan(), 0, more.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
        touchTextView = new TouchTextView();
        // Touches pass through TouchTextView, which consumes them only when they land on a
        // clickable span. Other touches fall through to the view's normal handling.
        setOnTouchListener(touchTextView);
        // Scheduled at construction, so text set from XML also gets the label.
        updateTextLayout();
    }

    public MoreClickListener getOnMoreClickListener() {
        return moreClickListener;
    }

    public void setOnMoreClickListener(MoreClickListener moreClickListener) {
        this.moreClickListener = moreClickListener;
    }

    @Override
    @SuppressWarnings("RedundantMethodOverride")
    public boolean performClick() {
        return super.performClick();
    }

    protected void updateTextLayout() {
        // The listener removes itself on its first call, so each updateTextLayout call measures
        // exactly one layout pass. Text set later without this call keeps whatever label state it
        // had.
        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            public void onGlobalLayout() {
                getViewTreeObserver().removeOnGlobalLayoutListener(this);
                int lineCount = getLineCount();
                int ellipseCount = 0;
                // Only the last allowed line is checked, and getEllipsisCount gives the number of
                // characters the layout hid on it. If the view has no end ellipsize mode, the
                // count is 0 and the text is left unchanged.
                if (lineCount >= getMaxLines()) {
                    Layout layout = getLayout();
                    int lastLine = getMaxLines() - 1;
                    ellipseCount = layout.getEllipsisCount(lastLine);
                    if (ellipseCount > 0) {
                        // Example: 200 characters with 30 hidden and a 4-character label keep 200
                        // - 30 - (4 + 4) = 162 characters, followed by the ellipsis, a space and
                        // the label. Math.max stops the cut from going below 0 on very short text.
                        spannableStringBuilder.clear();
                        // Cut the visible text so the ellipsis and the "more" label fit on the last line
                        spannableStringBuilder.append(getText().subSequence(0, Math.max(0, (getText().length() - ellipseCount) - (ellipsisSpannable.length() + 4))))
                                .append(DEFAULT_ELLIPSIS).append(' ').append(ellipsisSpannable);
                        // This setText starts another layout, but the listener has already removed
                        // itself, so it does not loop.
                        setText(spannableStringBuilder);
                        // Taps are handled only from here on; if the text was not cut, the
                        // spannable stays null and taps pass through.
                        touchTextView.spannable = spannableStringBuilder;
                    }
                }
            }
        });
    }

    public void updateTextWithMoreEllipse(CharSequence text) {
        // Clearing first keeps taps from being matched against the old text's spans while the new
        // text waits for layout.
        touchTextView.spannable = null;
        setText(text);
        updateTextLayout();
    }

    public interface MoreClickListener {
        void onTextMoreClick(View view);
    }

    /**
     * Maps a touch to a character offset by subtracting padding and adding scroll, then looks for
     * clickable spans at that offset in the stored spannable. ACTION_DOWN selects the span's range
     * and ACTION_UP calls its onClick. A down or up touch off any span clears the selection, and
     * all unhandled touches return false.
     */
    static class TouchTextView implements OnTouchListener {
        Spannable spannable;

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            int action = event.getAction();

            if (!(v instanceof TextView)) {
                return false;
            }
            if (spannable == null) {
                return false;
            }
            TextView textView = (TextView) v;

            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_DOWN) {
                int x = (int) event.getX();
                int y = (int) event.getY();

                x -= textView.getTotalPaddingLeft();
                y -= textView.getTotalPaddingTop();

                x += textView.getScrollX();
                y += textView.getScrollY();

                Layout layout = textView.getLayout();
                int line = layout.getLineForVertical(y);
                int off = layout.getOffsetForHorizontal(line, x);

                ClickableSpan[] links = spannable.getSpans(off, off, ClickableSpan.class);
                if (links.length != 0) {
                    // When spans overlap, only the first one returned is used.
                    ClickableSpan link = links[0];
                    if (action == MotionEvent.ACTION_UP) {
                        link.onClick(textView);
                    } else {
                        Selection.setSelection(spannable, spannable.getSpanStart(link),
                                spannable.getSpanEnd(link));
                    }
                    return true;
                } else {
                    Selection.removeSelection(spannable);
                }
            }

            return false;
        }
    }

    private class EllipsisSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            if (moreClickListener != null) {
                moreClickListener.onTextMoreClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Keeps the inherited link styling, then removes the underline and applies the
            // configured colour, a bold font and fake bold on top. The font is looked up on every
            // draw-state update.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
            ds.setColor(ellipsisColor);
            ds.setFakeBoldText(true);
            ds.setTypeface(ResourcesCompat.getFont(MoreEllipseTextView.this.context, R.font.mohr_rounded_alt_bold));
        }
    }

}
