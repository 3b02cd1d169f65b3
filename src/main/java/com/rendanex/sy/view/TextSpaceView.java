/*
 * Shows a single line of uppercased text with adjustable letter spacing. setText keeps an
 * uppercased copy in textOrigin. Whenever the text or the spacing changes, applySpacing rebuilds
 * the displayed text from that copy, putting a non-breaking space between characters and scaling
 * those spaces with ScaleXSpan.
 */
package com.rendanex.sy.view;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ScaleXSpan;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class TextSpaceView extends AppCompatTextView {
    public TextSpaceView(Context context) {
        this(context, null);
    }

    public TextSpaceView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextSpaceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setMaxLines(1);
        // Runs again after the field initializers, so the display uses the 1.1 spacing even if a
        // setText from the superclass constructor ran while spacing was still 0.
        applySpacing();
    }

    private float spacing = 1.1f;

    public float getSpacing() {
        return spacing;
    }

    public void setSpacing(float spacing) {
        this.spacing = spacing;
        applySpacing();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Keeps the source text instead of passing it up; null becomes empty, and only
        // applySpacing builds what is displayed.
        this.textOrigin = text == null ? "" : text.toString().toUpperCase();
        applySpacing();
    }

    @Override
    public CharSequence getText() {
        // Returns the spaced, uppercased display text, not the string that was passed to setText.
        return super.getText();
    }

    CharSequence textOrigin;

    // Puts a non-breaking space between characters and scales those spaces to set the gap
    private void applySpacing() {
        // This is null only before any setText has run.
        if (textOrigin == null)
            return;

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < textOrigin.length(); i++) {
            builder.append(textOrigin.charAt(i));
            if (i + 1 < textOrigin.length()) {
                builder.append("\u00A0");
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
                // The odd indices hold exactly the inserted spaces. With the default spacing of
                // 1.1, the scale is (1.1 + 1) / 10 = 0.21, so "ab" shows as A, a space at 0.21 of
                // its normal width, then B.
                finalText.setSpan(new ScaleXSpan((spacing + 1) / 10), i, i + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        super.setText(finalText, BufferType.NORMAL);
    }
}
