/*
 * Cricket-quiz subclass of RecentFinishQuizAdapter that adds nothing; it only passes the activity
 * and FinishedQuiz list to the parent.
 */
package com.belmevik.library.activity.dashboard;

import android.app.Activity;

import com.belmevik.library.activity.winner.fragment.RecentFinishQuizAdapter;
import com.belmevik.library.activity.winner.models.FinishedQuiz;

import java.util.List;

public class FinishedCricketQuizAdapter extends RecentFinishQuizAdapter{

    public FinishedCricketQuizAdapter(Activity context, List<FinishedQuiz> upcomingQuizModels){
        super(context,upcomingQuizModels);
    }
}
