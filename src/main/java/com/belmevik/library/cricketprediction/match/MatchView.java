/*
 * Shows one match's two team names and logos inside a given root view and runs a once-a-second
 * countdown to the match start. The constructor fills the team views straight away. The countdown
 * only runs after start(), which posts a Runnable on a Handler; each tick redraws the clock and
 * posts the next tick one second later, until stop() removes it. Views missing from the layout are
 * skipped, so the same class works with layouts that hold only some of these views.
 */
package com.belmevik.library.cricketprediction.match;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.belmevik.library.R;
import com.belmevik.library.model.Match;

import java.util.concurrent.TimeUnit;

/**
 * common match view: team names with logos and a countdown to the match start
 */
public class MatchView {

    private final View rootView;
    private final Context context;
    private final Match match;
    private Activity activity;

    public MatchView(final Context context, final View rootView, final Match match) {
        this.context = context;
        this.rootView = rootView;
        this.match = match;
        // If a team or the prize value is missing and the call throws, the remaining setup is
        // skipped but the object is still created.
        try {

            setTeamA(match.getTeamA().getName(), match.getTeamA().getImageUrl());
            setTeamB(match.getTeamB().getName(), match.getTeamB().getImageUrl());
            setMatchData(""+match.getPriceMoney());
        } catch (Exception e) {
        }
    }

    /**
     * Lookups are limited to the root view given to the constructor, so ids are resolved only
     * inside this match's layout.
     */
    private View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public void setMatchData(String price) {
    }

    /**
     * set team information. name and logo
     */
    public void setTeamA(String name, String url) {

        // Each view is looked up twice, once for the null check and once for the update.
        if (findViewById(R.id.tv_teamA_Name) != null) {
            ((TextView) findViewById(R.id.tv_teamA_Name)).setText(name);
        }

        if (findViewById(R.id.iv_teamA) != null) {
            // Glide loads the logo in the background and binds the request to the given context.
            Glide.with(context).load(url).into(((ImageView) findViewById(R.id.iv_teamA)));
        }


    }

    /**
     * set team information. name and logo
     */
    public void setTeamB(String name, String url) {
        if (findViewById(R.id.tv_teamB_Name) != null) {
            ((TextView) findViewById(R.id.tv_teamB_Name)).setText(name);
        }
        if (findViewById(R.id.iv_teamB) != null) {
            Glide.with(context).load(url).into((ImageView) findViewById(R.id.iv_teamB));
        }
    }

    /**
     * The no-argument Handler runs its posts on the Looper of the thread that builds this object,
     * so the view updates happen there.
     */
    Handler handler = new Handler();

    /**
     * Each tick redraws the clock and then schedules the next one, so ticks repeat every second
     * until stop() removes them.
     */
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            updateMatchTime();
            postRunnable();
        }
    };


    public void updateMatchTime() {
        // A match with id 0 gets no clock update, though the Runnable keeps rescheduling itself.
        if (match.getId() == 0) {
            return;
        }
        // Seconds to kick-off, truncated toward zero; for example 3725 s gives hours 1, minute 62
        // - 60 = 2, second 3725 - 3720 = 5, shown as "01:02:05".
        long timeRemaining = (match.getStartDate().getTime() - System.currentTimeMillis()) / 1000;

        long day = TimeUnit.SECONDS.toDays(timeRemaining);
        long hours = TimeUnit.SECONDS.toHours(timeRemaining);

        long minute = TimeUnit.SECONDS.toMinutes(timeRemaining) - (TimeUnit.SECONDS.toHours(timeRemaining) * 60);
        long second = TimeUnit.SECONDS.toSeconds(timeRemaining) - (TimeUnit.SECONDS.toMinutes(timeRemaining) * 60);


        StringBuilder sb = new StringBuilder();
        // Hours are not limited to 24, so a match two days away shows 48 or more hours.
        if (hours <= 9)
            sb.append("0" + hours);
        else
            sb.append("" + hours);

        if (minute <= 9)
            sb.append(":0" + minute);
        else
            sb.append(":" + minute);
        if (second <= 9)
            sb.append(":0" + second);
        else
            sb.append(":" + second);

        // With truncation, up to 999 ms past the start still gives 0 and shows "00:00:00"; "Live"
        // appears from one full second past the start.
        if (timeRemaining > -1) {
            if (findViewById(R.id.tv_clock_timer) != null) {
                ((TextView) findViewById(R.id.tv_clock_timer)).setText(sb);
            }
        } else {

            if (findViewById(R.id.tv_clock_timer) != null) {
                ((TextView) findViewById(R.id.tv_clock_timer)).setText("Live");
            }
        }

    }


    public void postRunnable() {
        handler.postDelayed(runnable, 1000);
    }

    public void stop() {
        handler.removeCallbacks(runnable);
    }

    /**
     * The first tick runs one second after start(), so the clock text is unchanged until then.
     */
    public void start() {
        postRunnable();
    }
}
