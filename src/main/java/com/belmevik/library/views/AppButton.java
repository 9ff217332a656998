/*
 * Button that takes its typeface from the fontName attribute of the AppTextView styleable. Each
 * constructor hands its attributes and default style to init. init reads the name, recycles the
 * TypedArray, and asks Belmevik.getInstance() for the matching typeface.
 */
package com.belmevik.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatButton;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;

public class AppButton extends AppCompatButton {

    public AppButton(Context context) {
        super(context);
        init(null, 0, context);
    }

    public AppButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public AppButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, context);
    }

    /**
     * A missing name, or "roboto" in any letter case, leaves both font and spacing unchanged. Any
     * other name sets 1.2x line spacing even when the lookup throws or returns null. In that case
     * the default typeface stays.
     */
    private void init(AttributeSet attrs, int defStyle, Context context) {
        TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.AppTextView, defStyle, 0);
        String fontName = a.getString(R.styleable.AppTextView_fontName);
        a.recycle();
        Typeface tf = null;
        if (fontName != null && !fontName.equalsIgnoreCase("roboto")) {
            try {
                tf = Belmevik.getInstance().getTypeface(fontName);
            } catch (Exception e) {
                tf = null;
            }
            if (tf != null)
                setTypeface(tf);
            setLineSpacing(0.0f, 1.2f);
        }
    }
}
