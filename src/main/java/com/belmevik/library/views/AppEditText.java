/*
 * Edit text field whose typeface comes from the fontName attribute of the AppTextView styleable.
 * All three constructors route through init, which looks the font up through
 * Belmevik.getInstance() and widens line spacing.
 */
package com.belmevik.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;

public class AppEditText extends AppCompatEditText {

    public AppEditText(Context context) {
        super(context);
        init(null, 0, context);
    }

    public AppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public AppEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, context);
    }

    /**
     * The TypedArray is recycled right after the name is read, since only the string is needed
     * later. A null name or "roboto" in any case skips the whole block. Other names get 1.2x
     * spacing, and the typeface is applied only if the lookup returns one.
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
