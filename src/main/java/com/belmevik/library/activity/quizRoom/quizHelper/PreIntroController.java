/*
 * Loads the intro cards for one id and the current language from the local database, then cycles
 * through them, sliding each card's name into the TextView and its image into the ImageView. The
 * query runs on the io scheduler and delivers on the main thread, where the first card is shown.
 * After the text enter animation ends, animateOutRunnable runs 2000 ms later and slides both views
 * out. When the text exit ends, showTextRunnable runs 500 ms later and shows the next card, so one
 * card takes about 3500 ms. The loop keeps going until stopText disposes the query, cancels the
 * animations and nulls the handler.
 */
package com.belmevik.library.activity.quizRoom.quizHelper;

import android.app.Activity;
import android.os.Handler;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.AnimationCreator;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.IntroCardDao;
import com.belmevik.library.database.entity.IntroCard;
import com.belmevik.library.utils.Logger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

public class PreIntroController {

    /**
     * Holds the database subscription; clear() in stopText disposes it but leaves the container
     * usable for a later load.
     */
    CompositeDisposable disposable=new CompositeDisposable();
    TextView textView;
    Animation enterAnimation, outAnimation, enterImageAnimation, outImageAnimation;
    /**
     * Created in startText and nulled in stopText; every end listener posts only while it is
     * non-null, so it acts as the running flag for the loop.
     */
    Handler handler;
    /**
     * Both positions start at -1 so the first increment selects index 0; they advance in the same
     * calls and so stay on the same card.
     */
    private int currentTextPosition = -1;
    private int currentImagePosition = -1;
    private List<IntroCard> introCardList = new ArrayList<>();
    /**
     * When non-zero, these delays are applied once as the start offset of the next enter animation
     * and then reset to 0.
     */
    private long initialDelay=0;
    private long initialImageDelay=0;

    ImageView imageView;
    private final Activity activity;

    public PreIntroController(TextView textView, ImageView imageView, Activity activity) {
        this.textView= textView;
        this.activity = activity;
        this.imageView = imageView;
    }

    public void startText(long introCardId) {
        textView.setVisibility(View.INVISIBLE);
        // The no-argument Handler posts to the calling thread's Looper, so this must run on a
        // Looper thread such as the main thread, where the views are touched.
        handler=new Handler();
        // The long introCardId is narrowed to int before it reaches the query.
        loadIntroCards((int) introCardId);
        Logger.d("INTRO_CARD","LOADING STARTED");
    }

    public void loadIntroCards(int introCardId){
        IntroCardDao introCardDao = LocalCacheManager.getInstance().getAppDatabase().getIntroCardDao();
        disposable.add(
                introCardDao.getIntroCardList(introCardId,Belmevik.getInstance().getBelmevikLanguage().codeStr)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<List<IntroCard>>() {
                            @Override
                            public void accept(List<IntroCard> introCards) {
                                // With no cards nothing is shown and the previous list is kept.
                                if(introCards==null||introCards.size()==0){
                                    Logger.d("INTRO_CARD","NO INTRO CARD");
                                }else{
                                    Logger.d("INTRO_CARD","SIZE"+introCards.size());
                                    // The list is replaced, but the positions are not reset, so
                                    // display continues from the next index.
                                    introCardList.clear();
                                    introCardList.addAll(introCards);
                                    showDynamicText();
                                    animateInImage();
                                }
                            }
                        })
        );
    }



    public void stopText() {
        disposable.clear();
        if (enterAnimation!=null){
            enterAnimation.cancel();
        }
        if (outAnimation!=null) {
            outAnimation.cancel();
        }
        if(enterImageAnimation!=null){
            enterImageAnimation.cancel();
        }
        if(outImageAnimation!=null){
            outImageAnimation.cancel();
        }
        // Removing the runnables after the animations are cancelled also drops any run an end
        // listener posted meanwhile; the null handler then stops later listeners from posting.
        if(handler!=null) {
            handler.removeCallbacks(animateOutRunnable);
            handler.removeCallbacks(showTextRunnable);
        }
        handler=null;
        imageView.clearAnimation();
        textView.clearAnimation();
    }




    Runnable animateOutRunnable = new Runnable() {
        @Override
        public void run() {
            hideDynamicText();
            hideImageViewAnimation();
        }
    };

    Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showDynamicText();
            animateInImage();
        }
    };



    private void showDynamicText() {

        if(introCardList.size()==0){
            return;
        }
        // Wraps around: with 3 cards the index goes 0, 1, 2, 0.
        currentTextPosition++;
        if (currentTextPosition == introCardList.size()) {
            currentTextPosition = 0;
        }

        if(currentImagePosition<introCardList.size()) {
            String text = introCardList.get(currentTextPosition).getCardName();
            showDynamicTextWithAnimation(text);
        }
    }

    private void showDynamicTextWithAnimation(String text) {
        textView.setText(text);
        textView.clearAnimation();
        enterAnimation = AnimationCreator.inFromLeftAnimation(500);
        if(initialDelay!=0) {
            enterAnimation.setStartOffset(initialDelay);
            initialDelay=0;
        }
        enterAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
               // The view turns visible only when the animation actually starts, after any start
               // offset, because startText hid it.
               textView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                // Nulled so stopText does not cancel an animation that has already finished.
                enterAnimation=null;
                if(handler!=null) {
                    handler.postDelayed(animateOutRunnable, 2000);
                }
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        textView.setAnimation(enterAnimation);
        enterAnimation.start();
    }

    private void hideDynamicText() {
        textView.clearAnimation();
        outAnimation= AnimationCreator.outToRightAnimation(500);
        outAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
              // Kept invisible through the 500 ms gap until the next enter animation starts.
              textView.setVisibility(View.INVISIBLE);
              if(handler!=null) {
                  handler.postDelayed(showTextRunnable,500);
              }
              outAnimation=null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }


        });
        textView.setAnimation(outAnimation);
        outAnimation.start();
    }


    /**
     * The image has no timer of its own; it enters and exits only through the same runnables that
     * drive the text.
     */
    private void animateInImage(){
        if(introCardList.size()==0) {
            return;
        }
        currentImagePosition++;
        if (currentImagePosition == introCardList.size()) {
            currentImagePosition = 0;
        }
        String url = introCardList.get(currentImagePosition).getCardImage();
        // dontAnimate stops Glide's own transition from overlapping the slide-in; the image is
        // limited to 500 by 500 pixels and cached on disk in every form.
        Glide.with(activity).load(url).override(500,500).diskCacheStrategy(DiskCacheStrategy.ALL).dontAnimate().into(imageView);
        imageView.clearAnimation();
        enterImageAnimation = AnimationCreator.inFromRightAnimation(500);
        if(initialImageDelay!=0) {
            enterImageAnimation.setStartOffset(initialImageDelay);
            initialImageDelay=0;
        }
        enterImageAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                imageView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAnimationEnd(Animation animation) {
                enterImageAnimation =null;
            }
            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        imageView.setAnimation(enterImageAnimation);
        enterImageAnimation.start();
    }

    private void hideImageViewAnimation() {
        imageView.clearAnimation();
        outImageAnimation= AnimationCreator.outToLeftAnimation(500);
        outImageAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                imageView.setVisibility(View.INVISIBLE);
                outImageAnimation=null;
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }


        });
        imageView.setAnimation(outImageAnimation);
        outImageAnimation.start();
    }

}
