package com.belmevik.library.helper.glideHelper;

import android.widget.RelativeLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide target that sets the loaded drawable as the relative layout's background.
 */
public class RelativeLayoutTarget extends ViewTarget<RelativeLayout, GlideDrawable> {

    public RelativeLayoutTarget(RelativeLayout view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        view.setBackground(resource);
    }
}
