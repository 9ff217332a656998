package com.belmevik.library.helper;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

/**
 * Long toasts that show a layout instead of a line of text.
 */
public class AppToastView {

    private final Context context;

    public AppToastView(Context context) {
        this.context = context;
    }

    /**
     * Shows the given layout (the battery optimisation hint) at the bottom for a long toast.
     */
    public void showBatterOptimizationText(int layoutRes) {
        View view = LayoutInflater.from(context).inflate(layoutRes, null);
        Toast toast = new Toast(context.getApplicationContext());
        toast.setView(view);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, 0);
        toast.show();
    }
}
