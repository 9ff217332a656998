/*
 * Shows recent prediction winners. It takes the match list from the starting intent, keeps one
 * match per id, orders the matches newest first by updatedOn and binds them to a RecyclerView,
 * with a blank row inserted after the first. Tapping a row opens the winner screen with the tapped
 * match and the deduplicated, sorted list. When the intent's list is empty, no adapter is attached
 * and the game receiver is not registered.
 */
package com.belmevik.library.cricketprediction;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.InterstitialAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.ad.AdMobInterstitialHelper;
import com.belmevik.library.ad.FanInterstitialHelper;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.cricketprediction.match.adapters.AdapterCricketPredictionWinners;
import com.belmevik.library.cricketprediction.winner.CricketWinnerActivity;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PredictionRecentWinnersActivity extends BelmevikActivity implements AdapterCricketPredictionWinners.MatchJoinListener {
    RecyclerView rvWinners;
    View rootView;
    List<Match> matchesResult = new ArrayList<>();
    Context context;
    private InterstitialAd fanInterstitialAd;
    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private String TAG =  PredictionRecentWinnersActivity.class.getSimpleName();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        setContentView(R.layout.fragment_sdk_prediction_recent_winners);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Cricket_Prediction_Winners_Screen");
        rvWinners = findViewById(R.id.rvWinners);
        matchesResult = getIntent().getParcelableArrayListExtra(Constants.matchesLive);

        // Keying by id keeps the last match seen for each id. The HashMap then yields them in no
        // set order, which the sort below replaces.
        Map<Object, Match> matchesById = new HashMap<>();
        for (Match match : matchesResult) {
            matchesById.put(match.getId(), match);
        }
        ArrayList list = new ArrayList();
        for (Map.Entry<Object, Match> entry : matchesById.entrySet()) {
            Logger.e(TAG, entry.getValue().toString());

            list.add(entry.getValue());
        }

        // Collections.sort is stable, so matches whose dates compare equal keep the relative order
        // the map gave them.
        Collections.sort(list, new CustomComparator());

        if (list.size() > 0) {
            ArrayList matches = new ArrayList<>();

            // An empty Match is inserted after the first entry as a placeholder row
            int length = list.size() > 1 ? list.size() + 1 : list.size();
            // Example with three matches m0, m1, m2: length is 4. At i=0 it adds m0 and the blank,
            // at i=1 it adds m1, at i=2 it adds m2, and at i=3 the index equals the size, so
            // nothing is added. The result is [m0, blank, m1, m2]. With one match, length stays 1
            // and the result is [m0, blank].
            for (int i =0 ; i< length; i++){

                if (i != list.size()) {
                    matches.add(list.get(i));
                }
                if (i == 0) {
                    matches.add(new Match());
                }
            }

            // matchesResult is refilled with the sorted list without the blank row, so the list
            // handed to the next screen holds only real matches.
            matchesResult.clear();
            matchesResult.addAll(list);
            AdapterCricketPredictionWinners adapterCricketPredictionMatch = new AdapterCricketPredictionWinners(this, matches, false);
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
            rvWinners.setLayoutManager(linearLayoutManager);
            rvWinners.setAdapter(adapterCricketPredictionMatch);
            adapterCricketPredictionMatch.setMatchJoinListener(this);

            new LifeCycleHelper(this).registerGameReciever();
        }
    }

    private void startInterstitialAd() {

        String fan_placement_id = context.getString(R.string.Fan_Recent_Winners_sports);
        String adMobUnitId = context.getString(R.string.Recent_Winners_sports);

        InterstitialAd fanInterstitialAd = new InterstitialAd(this, fan_placement_id);
        AdMobInterstitialHelper adMobInterstitialHelper = new AdMobInterstitialHelper(this.interstitialAd, this);

        FanInterstitialHelper fanInterstitialHelper = new FanInterstitialHelper(fanInterstitialAd);
        fanInterstitialHelper.startFanInterstitialAd(adMobUnitId,true,adMobInterstitialHelper);
        fanInterstitialHelper.loadFanAd("PredictRecentWinners");
    }

    /**
     * Newer updatedOn sorts first. Unparsable dates compare as equal to each other and sort
     * before every parsable date.
     */
    public class CustomComparator implements Comparator<Match> {

        @Override
        public int compare(Match lhs, Match rhs) {
            Date lhsDate = getDate(lhs.getUpdatedOn());
            Date rhsDate = getDate(rhs.getUpdatedOn());
            // An unparsable lhs returns -1 against a parsable rhs and goes first, which mirrors
            // the rhs-null branch below.
            if (lhsDate == null) {
                return rhsDate == null ? 0 : -1;
            }
            if (rhsDate == null) {
                return 1;
            }
            if (lhsDate.getTime() < rhsDate.getTime()) {
                return 1;
            }
            if (lhsDate.getTime() == rhsDate.getTime()) {
                return 0;
            } else {
                return -1;
            }

        }
    }

    @Override
    public void onMatchJoinClick(Match match) {
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Check_Winners_Button");
        Intent intent = new Intent(this, CricketWinnerActivity.class);
        // The cast holds because matchesResult is the ArrayList read from the intent extra,
        // refilled in place.
        intent.putParcelableArrayListExtra(Constants.matchesLive, (ArrayList<? extends Parcelable>) matchesResult);
        intent.putExtra(MatchInfoActivity.MATCHINFO, match);
        startActivity(intent);
    }

    @Override
    public void onMatchLiveClick(Match match) {

    }

    /**
     * Builds a new SimpleDateFormat on each call; a parse failure is logged and gives null, which
     * the comparator sorts first. DateFormat.parse reads from the start of the text, so anything
     * after the seconds is ignored. The device's default time zone applies to both sides of a
     * comparison.
     */
    private Date getDate(String dateInString) {
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        Date date = null;
        try {
            date = formatter.parse(dateInString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }
}
