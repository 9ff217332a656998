package com.belmevik.library.cricketprediction.match;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;

import java.util.ArrayList;

/**
 * Lifecycle calls a match screen controller receives from the fragment that hosts it.
 */
public interface LifeCycleListener {

    void onCreateController(Activity activity, LinearLayout container, Match match, QuestionSet questionSet,
                            PreMatchHelper.MatchEventListener matchEventListener, ArrayList<Match> notYetJoinedMacthes,
                            View view, TextView question_points_tv, String coming_activity);

    void onResume();

    void onPause();
}
