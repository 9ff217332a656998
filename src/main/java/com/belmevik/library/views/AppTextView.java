/*
 * Text view that applies a custom typeface named by its fontName attribute and widens line
 * spacing. The constructors pass their attributes and default style to init, which reads the name
 * and asks Belmevik.getInstance() for the font.
 */
package com.belmevik.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;

public class AppTextView extends AppCompatTextView {

    public AppTextView(Context context) {
        super(context);
        init(null, 0, context);
    }

    public AppTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public AppTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, context);
    }

    /**
     * A null name or "roboto" in any case keeps the platform font and default spacing. For any
     * other name, a lookup failure is printed and ignored. The 1.2x spacing is still set, and the
     * typeface changes only when one is returned.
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
                e.printStackTrace();
            }
            if (tf != null)
                setTypeface(tf);
            setLineSpacing(0.0f, 1.2f);
        }
    }
}
