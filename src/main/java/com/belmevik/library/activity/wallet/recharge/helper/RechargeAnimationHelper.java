package com.belmevik.library.activity.wallet.recharge.helper;

import android.graphics.drawable.AnimationDrawable;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.belmevik.library.R;

/**
 * Plays the unlock animation on a recharge level's lock icon: the closed lock, then the open lock,
 * which stays.
 */
public class RechargeAnimationHelper {

    private static final int FRAME_DURATION = 300;

    public void setFrameAnimation(ImageView imageView) {
        if (imageView == null) {
            return;
        }
        AnimationDrawable frameAnimation = new AnimationDrawable();
        frameAnimation.addFrame(ContextCompat.getDrawable(imageView.getContext(), R.drawable.sdk_close_lock_rechage), FRAME_DURATION);
        frameAnimation.addFrame(ContextCompat.getDrawable(imageView.getContext(), R.drawable.sdk_open_lock_rechage), FRAME_DURATION);
        frameAnimation.setOneShot(true);
        imageView.setImageDrawable(frameAnimation);
        frameAnimation.start();
    }
}
