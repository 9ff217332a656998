package com.belmevik.library.helper.glideHelper;

import androidx.drawerlayout.widget.DrawerLayout;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

/**
 * Glide target that sets the loaded drawable as the drawer layout's background.
 */
public class DrawerLayoutTarget extends ViewTarget<DrawerLayout, GlideDrawable> {

    public DrawerLayoutTarget(DrawerLayout view) {
        super(view);
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> glideAnimation) {
        view.setBackground(resource);
    }
}
