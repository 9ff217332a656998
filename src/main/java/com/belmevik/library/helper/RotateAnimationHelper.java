/*
 * Flips a toolbar's coin card between its front and back faces every five seconds, refreshing the
 * coin balance from the user wallet before each flip. rotateImage must run first: it finds the
 * card views, loads both animator sets, sets the camera distance and posts the repeating runnable
 * on a Handler. cancelAnimation stops the repetition.
 */
package com.belmevik.library.helper;

import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.content.Context;
import android.os.Handler;
import android.view.View;

import com.belmevik.library.R;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.views.AppTextView;

public class RotateAnimationHelper {
    private Context context;
    private View mCardFrontLayout;
    private View mCardBackLayout;
    /**
     * Records which face is showing, so each flip sends the visible face out and brings the hidden
     * one in.
     */
    private boolean mIsBackVisible = false;
    private AnimatorSet mSetRightOut;
    private AnimatorSet mSetLeftIn;
    private Handler handler;

    public RotateAnimationHelper(Context context) {
        this.context = context;
        // new Handler() binds to the calling thread's Looper, so the constructor must run on a
        // thread that has one, such as the main thread.
        handler = new Handler();
    }
    View toolbar;

    public void rotateImage(View toolbar) throws NullPointerException {
        this.toolbar = toolbar;
        mCardBackLayout = toolbar.findViewById(R.id.card_back);
        mCardFrontLayout = toolbar.findViewById(R.id.card_front);

        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null ) {
            long coinBalance = userWallet.getCoinBalance();
            AppTextView tvCoin = toolbar.findViewById(R.id.tvCoin);
            tvCoin.setText(coinBalance+"");
        }
        loadAnimations(context);
        changeCameraDistance(context);

        flipAnimation();

    }

    private void flipCard() {
        UserWallet userWallet = AndroidUtils.getUserWallet(context);
        if (userWallet != null ) {
            long coinBalance = userWallet.getCoinBalance();
            AppTextView tvCoin = toolbar.findViewById(R.id.tvCoin);
            tvCoin.setText(coinBalance+"");
        }
        if (!mIsBackVisible) {
            mSetRightOut.setTarget(mCardFrontLayout);
            mSetLeftIn.setTarget(mCardBackLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = true;
        } else {
            mSetRightOut.setTarget(mCardBackLayout);
            mSetLeftIn.setTarget(mCardFrontLayout);
            mSetRightOut.start();
            mSetLeftIn.start();
            mIsBackVisible = false;
        }
    }

    private void changeCameraDistance(Context context) {
        // Scaling by density keeps the 3D perspective alike across screens; for example, density
        // 2.0 gives a camera distance of 18,000.
        int distance = 9000;
        float scale = context.getResources().getDisplayMetrics().density * distance;
        mCardFrontLayout.setCameraDistance(scale);
        mCardBackLayout.setCameraDistance(scale);
    }

    private void loadAnimations(Context context) {
        mSetRightOut = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.out_animation);
        mSetLeftIn = (AnimatorSet) AnimatorInflater.loadAnimator(context, R.animator.in_animation);
    }


    /**
     * Removes only pending posts of runnableCode; an animation that has already started keeps
     * running.
     */
    public void cancelAnimation() {
        if (handler != null) {
            handler.removeCallbacks(runnableCode);
        }
    }

    Runnable runnableCode = new Runnable() {
        @Override
        public void run() {
            try {
                flipCard();
                // The runnable reposts itself only after flipCard returns normally, so an
                // exception in flipCard ends the cycle.
                handler.postDelayed(this, 5000);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };

    private void flipAnimation() {
        handler.post(runnableCode);
    }


}
