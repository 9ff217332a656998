/*
 * Builds the reusable view animations for the quiz room: horizontal and vertical slides, zooms and
 * fades. Every method is static and returns a new Animation configured with the caller's duration
 * in milliseconds, ready to be started on a view. Slides move relative to the parent's size, while
 * zooms scale around the view's own centre. Slides and fade-out use an accelerating interpolator
 * and fade-in a decelerating one. Only the two scale animations keep their final frame after they
 * end; the others leave the view where its layout puts it.
 */
package com.belmevik.library.activity.quizRoom;

import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;

/**
 * This class is responsible for generating different animations
 */
public class AnimationCreator {

    public static Animation inFromRightAnimation(long duration) {
        // The X offset goes from +1.0 to 0 parent widths, so the view starts one full parent width
        // to the right (for a 1080 px parent, 1080 px off-screen) and ends at its layout position;
        // both Y values are 0, so it never moves vertically.
        Animation inFromRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, +1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromRight.setDuration(duration);
        // Accelerating motion starts slowly and is fastest as the view arrives.
        inFromRight.setInterpolator(new AccelerateInterpolator());
        return inFromRight;
    }

    public static Animation outToLeftAnimation(long duration) {
        // The X offset goes from 0 to -1.0 parent widths, so the view ends fully past the left
        // edge; fillAfter stays at its default of false, so the view snaps back unless the caller
        // hides it.
        Animation outToLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, -1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outToLeft.setDuration(duration);
        outToLeft.setInterpolator(new AccelerateInterpolator());
        return outToLeft;
    }

    public static Animation inFromLeftAnimation(long duration) {
        Animation inFromLeft = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, -1.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromLeft.setDuration(duration);
        inFromLeft.setInterpolator(new AccelerateInterpolator());
        return inFromLeft;
    }

    public static Animation outToRightAnimation(long duration) {
        // Mirrors the left exit: 0 to +1.0 parent widths leaves the view just beyond the right
        // edge.
        Animation outtoRight = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        outtoRight.setDuration(duration);
        outtoRight.setInterpolator(new AccelerateInterpolator());
        return outtoRight;
    }

    public static Animation outToBottomAnimation(long duration) {
        // Only Y moves, from 0 to one full parent height, carrying the view below the bottom edge.
        Animation outToBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 1.0f);
        outToBottom.setDuration(duration);
        outToBottom.setInterpolator(new AccelerateInterpolator());
        return outToBottom;
    }

    public static Animation inFromBottomAnimation(long duration) {
        // Y starts one parent height down and returns to 0, so the view rises into place from
        // below.
        Animation inFromBottom = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, 0.0f, Animation.RELATIVE_TO_PARENT, 0.0f,
                Animation.RELATIVE_TO_PARENT, 1.0f, Animation.RELATIVE_TO_PARENT, 0.0f);
        inFromBottom.setDuration(duration);
        inFromBottom.setInterpolator(new AccelerateInterpolator());
        return inFromBottom;
    }

    public static Animation zoomInAnimation(long duration) {
        // Scales both axes from 0 to 1 around the point at half the view's own width and height,
        // so the view grows outward from its centre.
        ScaleAnimation zoomIn = new ScaleAnimation(0, 1, 0, 1, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        zoomIn.setDuration(duration);
        // Keeps the final scale after the animation ends, so the view does not jump back to its
        // pre-animation state.
        zoomIn.setFillAfter(true);
        return zoomIn;
    }

    public static Animation shrinkOutAnimation(long duration) {
        // The reverse of zoom-in, scaling from 1 to 0 about the centre; with fillAfter the view
        // stays collapsed but still occupies its layout slot.
        ScaleAnimation shrinkOut = new ScaleAnimation(1, 0, 1, 0, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        shrinkOut.setDuration(duration);
        shrinkOut.setFillAfter(true);
        return shrinkOut;
    }

    public static Animation fadeInAnimation(long duration, long startTime) {
        // make fade_in animation
        Animation fadeIn = new AlphaAnimation(0, 1);
        // Decelerating makes opacity rise quickly at first and settle gently at full visibility.
        fadeIn.setInterpolator(new DecelerateInterpolator());
        // The start offset delays the fade, so the total time is startTime plus duration; for
        // example fadeInAnimation(500, 200) finishes 700 ms after being started.
        fadeIn.setStartOffset(startTime);
        fadeIn.setDuration(duration);
        return fadeIn;
    }

    public static Animation fadeOutAnimation(long duration, long startTime) {
        // Alpha runs from fully opaque to transparent; without fillAfter the view becomes opaque
        // again once the animation ends.
        Animation fadeOut = new AlphaAnimation(1f, 0f);
        fadeOut.setInterpolator(new AccelerateInterpolator());
        fadeOut.setStartOffset(startTime);
        fadeOut.setDuration(duration);
        return fadeOut;
    }
}
