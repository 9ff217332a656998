package com.belmevik.library.hourlyQuizGame.listener;

import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;

import java.util.List;

/**
 * Receives the loaded hourly quiz list, or notice that loading failed.
 */
public interface HourlyQuizDataListener {

    void onHourlyQuizLoaded(List<HourlyQuiz> hourlyQuiz);

    void onHourlyQuizFailedToLoad();
}
