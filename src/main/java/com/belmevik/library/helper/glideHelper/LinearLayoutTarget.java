package com.belmevik.library.helper.glideHelper;

import android.widget.LinearLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide target that sets the loaded drawable as the linear layout's background.
 */
public class LinearLayoutTarget extends ViewTarget<LinearLayout, GlideDrawable> {

    public LinearLayoutTarget(LinearLayout view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        view.setBackground(resource);
    }
}
