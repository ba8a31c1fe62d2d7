/*
 * Shows a rounded background read from the first attribute of its styleable. Background setters
 * ignore their argument and install that drawable, and color setters recolor it first.
 */
package com.zenrenia.timestamp.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.View;

import com.zenrenia.timestamp.R;

/**
 * Custom view to draw a view with a rounded background.
 */
public class TSRoundedView extends View {
    private GradientDrawable roundedBackground;

    public TSRoundedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray attributes = getContext().obtainStyledAttributes(attrs, R.styleable.TSRoundedView);
        // The cast needs a GradientDrawable. If the attribute is absent the field stays null, and
        // both setters do nothing.
        roundedBackground = (GradientDrawable) attributes.getDrawable(0);
    }

    @Override
    public void setBackground(Drawable background) {
        // This also skips calls that View's constructor makes before the field is assigned.
        if (roundedBackground != null) {
            super.setBackground(roundedBackground);
        }
    }

    @Override
    public void setBackgroundColor(int color) {
        if (roundedBackground != null) {
            roundedBackground.setColor(color);
            // Goes through the override above, which reinstalls the recolored drawable.
            setBackground(roundedBackground);
        }
    }
}
