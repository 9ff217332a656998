/*
 * Radio button that applies a custom typeface named by the fontName attribute of the AppTextView
 * styleable. Each constructor calls init with its attributes and default style, and init fetches
 * the font through Belmevik.getInstance().
 */
package com.belmevik.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.InflateException;

import androidx.appcompat.widget.AppCompatRadioButton;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;

public class AppRadioButton extends AppCompatRadioButton {

    public AppRadioButton(Context context) {
        super(context);
        init(null, 0, context);
    }

    public AppRadioButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs, 0, context);
    }

    public AppRadioButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs, defStyleAttr, context);
    }

    /**
     * The three catch clauses all do the same thing: clear tf and print the stack trace, so the
     * control is still built without the custom font. Line spacing of 1.2x is set for any name
     * other than null or "roboto", whether or not a typeface was found.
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
            } catch (NullPointerException e) {
                tf = null;
                e.printStackTrace();
            } catch (InflateException e) {
                tf = null;
                e.printStackTrace();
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
