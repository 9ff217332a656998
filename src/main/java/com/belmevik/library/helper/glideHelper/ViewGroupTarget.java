/*
 * A Glide ViewTarget that puts placeholder, error and cleared drawables into a ViewGroup's
 * background and leaves display of the loaded resource to subclasses through setResource. As a
 * GlideAnimation.ViewAdapter, it lets animations read and replace that same background.
 */
package com.belmevik.library.helper.glideHelper;

import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.ViewGroup;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;

public abstract class ViewGroupTarget<Z> extends ViewTarget<ViewGroup, Z> implements GlideAnimation.ViewAdapter {
    public ViewGroupTarget(ViewGroup view) {
        super(view);
    }

    /**
     * Returns the background so that an animation starts from what the view currently shows.
     */
    @Override public Drawable getCurrentDrawable() {
        return view.getBackground();
    }

    @Override public void setDrawable(Drawable drawable) {
        try {
            // setBackground exists only from API 16, so older devices need the deprecated
            // setBackgroundDrawable.
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(drawable);
            } else {
                view.setBackground(drawable);
            }
        } catch (Exception e) {

        }
    }

    @Override public void onLoadStarted(Drawable placeholder) {
        try {
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(placeholder);
            } else {
                view.setBackground(placeholder);
            }
        } catch (Exception e) {

        }
    }

    /**
     * A null errorDrawable clears the background.
     */
    @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
        try {
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(errorDrawable);
            } else {
                view.setBackground(errorDrawable);
            }
        } catch (Exception e1) {

        }
    }

    /**
     * Replacing the background stops the view from showing a resource that Glide is releasing.
     */
    @Override public void onLoadCleared(Drawable placeholder) {
        try {
            if (Build.VERSION.SDK_INT < 16) {
                view.setBackgroundDrawable(placeholder);
            } else {
                view.setBackground(placeholder);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The animation argument is ignored, so the resource goes to the subclass with no transition.
     */
    @Override public void onResourceReady(Z z, GlideAnimation<? super Z> glideAnimation) {
        setResource(z);
    }

    /**
     * Sets the resource on the target view group.
     *
     * @param resource The resource to display in the view group.
     */
    protected abstract void setResource(Z resource);
}
