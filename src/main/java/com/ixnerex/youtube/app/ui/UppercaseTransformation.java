/*
 * Shows a view's text in upper case, using the locale of the context's configuration; null text
 * stays null and focus changes do nothing.
 */
package com.ixnerex.youtube.app.ui;

import android.content.Context;
import android.graphics.Rect;
import android.text.method.TransformationMethod;
import android.view.View;

import java.util.Locale;

public final class UppercaseTransformation
        implements TransformationMethod {

    private final Locale locale;

    public UppercaseTransformation(Context context) {
        // Read once, so a later locale change is not picked up by this instance.
        locale = context.getResources().getConfiguration().locale;
    }

    @Override
    public final CharSequence getTransformation(CharSequence text,
                                                View view) {
        return text != null ? text.toString()
                .toUpperCase(locale) : null;
    }

    @Override
    public final void onFocusChanged(View view, CharSequence text,
                                     boolean focused, int direction, Rect previouslyFocusedRect) {
    }
}
