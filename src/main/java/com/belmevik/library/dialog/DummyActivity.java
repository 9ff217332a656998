/*
 * Shows a coin frame animation on the top image of a single-screen activity. onCreate sets ivTop's
 * background to the animationlistcoin drawable and reads it back as an AnimationDrawable. The
 * animation is started and set to repeat if it is not running, and stopped otherwise.
 */
package com.belmevik.library.dialog;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.belmevik.library.R;
import com.belmevik.library.model.RankMatrix;

import java.util.ArrayList;
import java.util.List;

public class DummyActivity extends AppCompatActivity {

    ImageView ivTop;
    AnimationDrawable frameAnimation;
    Context context;
    RankMatrix rankMatrixDetails;
    List<RankMatrix> matrixList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dummy);
        ivTop = (ImageView) findViewById(R.id.ivTop);
        setFrameAnimation(ivTop);
    }

    private void setFrameAnimation(final ImageView imageView) {
        imageView.setBackgroundResource(R.drawable.animationlistcoin);
        setFrameAnimationObject(imageView);

    }

    private void setFrameAnimationObject(final ImageView imageView) {
        // The cast holds only while animationlistcoin is an animation-list drawable.
        frameAnimation = (AnimationDrawable) imageView.getBackground();
        startStopAniamtionFrame();
    }

    /**
     * Works as a toggle: a second call stops an animation that is running.
     */
    private void startStopAniamtionFrame() {
        if (!frameAnimation.isRunning()) {
            frameAnimation.start();
            frameAnimation.setOneShot(false);
        } else {
            frameAnimation.stop();
        }
    }

    private void showDialog(){
    }
}
