package com.belmevik.library.activity.quizRoom;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.belmevik.library.utils.Logger;

/**
 * Tracks whether the observed quiz room screen is resumed, so a video only starts while the user
 * can see it.
 */
public class QuizRoomLifeCycleObserver implements LifecycleObserver {
    private static final String TAG = QuizRoomLifeCycleObserver.class.getSimpleName();

    private boolean quizRoomResume;

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        Logger.e(TAG, "onResume called ");
        quizRoomResume = true;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
        Logger.e(TAG, "onPause called ");
        quizRoomResume = false;
    }

    public boolean isQuizRoomResume() {
        return quizRoomResume;
    }
}
