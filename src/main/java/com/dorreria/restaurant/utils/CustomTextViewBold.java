/*
 * A text view that makes its current typeface bold in every constructor. This runs after the
 * superclass has applied the view's attributes, so the chosen font family is kept and only its
 * style changes.
 */
package com.dorreria.restaurant.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class CustomTextViewBold extends AppCompatTextView {

    public CustomTextViewBold(Context context) {
        super(context);
        // Passing getTypeface() keeps the family. Typeface.BOLD only sets the style.
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTypeface(getTypeface(), Typeface.BOLD);
    }

    public CustomTextViewBold(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setTypeface(getTypeface(), Typeface.BOLD);
    }
}
