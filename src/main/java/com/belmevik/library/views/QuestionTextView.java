/*
 * Text view that extends AppTextView, so the parent constructor has already run AppTextView's own
 * init before this class's private init runs. This init works the opposite way to the parent's. It
 * applies the getHalweticaTypeface font only when no name or "roboto" is given, and it always sets
 * 1.1x line spacing.
 */
package com.belmevik.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;

public class QuestionTextView extends AppTextView {

    public QuestionTextView(Context context) {
        super(context);
        init(null, 0, context);
    }

    public QuestionTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        try {
            // An IllegalArgumentException from init is discarded here, leaving whatever setup
            // finished before it was thrown.
            init(attrs, 0, context);
        } catch (IllegalArgumentException e) {

        }
    }

    public QuestionTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, context);
    }

    private void init(AttributeSet attrs, int defStyle, Context context) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AppTextView, defStyle, 0);
        String fontName = a.getString(R.styleable.AppTextView_fontName);
        a.recycle();
        Typeface tf = null;
        // Names other than null or "roboto" keep the typeface set by AppTextView's init.
        if (fontName == null || fontName.equalsIgnoreCase("roboto")) {
            try {
                tf = Belmevik.getInstance().getHalweticaTypeface();
            } catch (Exception e) {
                tf = null;
                e.printStackTrace();
            }
            if (tf != null)
                setTypeface(tf);
        }
        // Runs after the parent's 1.2x spacing, so every instance ends with 1.1x.
        setLineSpacing(0.0f, 1.1f);
    }
}
