/*
 * Binds up to two matches into cards showing team flags and names, host, prize, entry fee, player
 * count, a join status and a countdown to the start. onBindViewHolder drives the flow: it calls
 * addMatchJoinOrPending, which finds the pre-match question set and looks up stored answers in
 * shared preferences to flag the match as joined or pending, then starts a per-holder
 * CountDownTimer through setTimer unless the adapter is live. Each timer is kept both on its
 * holder and in the adapter's countDownTimers list, so onViewRecycled can cancel one holder's
 * timer and onDetachedFromRecyclerView can cancel them all. Clicks on a card, its join button or
 * its rank breakup link go to the MatchJoinListener or open a DialogRankBreakup.
 */
package com.belmevik.library.cricketprediction.match.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.dialog.DialogRankBreakup;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AdapterCricketPredictionFinish extends RecyclerView.Adapter implements AdMobAdListener {
    /**
     * Must be set through setMatchJoinListener before the card or join button is clicked, because
     * onClick calls it without a null check.
     */
    private MatchJoinListener matchJoinListener;
    /**
     * The constructor replaces this with the caller's own list reference, so later changes the
     * caller makes to that list show up on the next bind.
     */
    private ArrayList<Match> matches = new ArrayList<>();
    private Context context;
    /**
     * When true, onBindViewHolder starts no countdown, and the timer header keeps whatever text it
     * already had.
     */
    private boolean isLive;
    /**
     * Holds every running timer started by setTimer; an entry is removed when its holder is
     * rebound to another match or recycled, and the list is emptied on detach.
     */
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    private String TAG = AdapterCricketPredictionFinish.class.getSimpleName();
    /**
     * getItemViewType returns 0 for every position, so the default branch of onCreateViewHolder
     * builds every card.
     */
    final int VIEW_RECENT_LIST = 0, VIEW_AD_RESULT = 1;
    /**
     * Created lazily by getAnswerById on its first call.
     */
    private SharedPreferences preferences;
    private String[] arr;
    /**
     * Singleton whose matches supply a start date when a bound match has none.
     */
    TemporaryCache temporaryCache = TemporaryCache.getInstance();

    public AdapterCricketPredictionFinish(Context context, ArrayList<Match> matches,
                                          boolean isLive) {
        this.context = context;
        this.matches = matches;
        this.isLive = isLive;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                      int viewType) {

        RecyclerView.ViewHolder vh;
        // Both branches inflate the same card layout into the same holder type, so the view type
        // does not change how a card looks.
        switch (viewType) {

            case VIEW_AD_RESULT:

                // attachToRoot is false so the parent's layout params apply while RecyclerView
                // adds the view itself.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_card_match_details, parent, false);
                vh = new ViewHolder(view);
                break;
            default:

                View view2 = LayoutInflater.from(parent.getContext()).inflate(R.layout.sdk_card_match_details, parent, false);
                vh = new ViewHolder(view2);


        }

        return vh;

    }

    /**
     * This the method we need to override to set the data to our viewListVHolder from our dataList according to the position of the list item
     **/
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof ViewHolder) {
            if (matches != null && matches.size() > 0) {
                // Only positions 0 and 1 are bound, which matches the cap of two in getItemCount.
                if (position < 2) {

                    final ViewHolder itemHolder = (ViewHolder) holder;
                    // Any exception thrown while binding is printed, and the remaining steps for
                    // this holder are skipped, leaving the views as they were set up to that
                    // point.
                    try {

                        // A single-team match hides the two-team row and instead shows a poster
                        // loaded from team A's flag URL.
                        if (!matches.get(position).isSingleTeam()) {
                            itemHolder.rl_teamDouble.setVisibility(View.VISIBLE);
                            itemHolder.rl_teamSingle.setVisibility(View.GONE);
                        } else {
                            itemHolder.rl_teamDouble.setVisibility(View.GONE);
                            itemHolder.rl_teamSingle.setVisibility(View.VISIBLE);
                            GlideHelper.setImageWithURl(context, matches.get(position).getTeamA().getFlagUrl(), itemHolder.iv_predictionPoster);
                        }

                        // When the team or its flag URL is null, the image view is left as it was,
                        // which on a reused holder is the previous match's image.
                        if (matches.get(position).getTeamA() != null) {
                            if (matches.get(position).getTeamA().getFlagUrl() != null) {
                                GlideHelper.setImageWithURl(context, matches.get(position).getTeamA().getFlagUrl(), itemHolder.ivTeamA);
                            }
                        }

                        if (matches.get(position).getTeamB() != null) {
                            if (matches.get(position).getTeamB().getFlagUrl() != null) {
                                GlideHelper.setImageWithURl(context, matches.get(position).getTeamB().getFlagUrl(), itemHolder.ivTeamB);
                            }
                        }

                        if (matches.get(position).getTeamA() != null) {
                            if (matches.get(position).getTeamA().getName() != null) {
                                itemHolder.tvTeamA.setText(matches.get(position).getTeamA().getName());
                            }
                        }

                        if (matches.get(position).getTeamB() != null) {
                            if (matches.get(position).getTeamB().getName() != null) {
                                itemHolder.tvTeamB.setText(matches.get(position).getTeamB().getName());
                            }
                        }

                        if (matches.get(position).getHost() != null) {
                            // The empty-string prefix turns the host value into text.
                            itemHolder.tvSeriesType.setText("" + matches.get(position).getHost());
                        }


                        // A rupee prize takes precedence over coins, and the coin icon is hidden
                        // for it. If both are zero, the amount text is cleared and the icon
                        // hidden.
                        if (matches.get(position).getPriceMoney() != 0) {
                            // For example, a prize of 500 shows the rupee string followed by 500;
                            // with a prize of 0 and 250 coins, the text is 250 and the coin icon
                            // is shown.
                            itemHolder.tvPriceAmount.setText("" + context.getText(R.string.sdk_Rs) + matches.get(position).getPriceMoney());
                            itemHolder.ivCoinCric.setVisibility(View.GONE);
                        } else if (matches.get(position).getCoins() != null && matches.get(position).getCoins() != 0) {
                            itemHolder.tvPriceAmount.setText("" + matches.get(position).getCoins());
                            itemHolder.ivCoinCric.setVisibility(View.VISIBLE);
                        } else {
                            itemHolder.tvPriceAmount.setText("");
                            itemHolder.ivCoinCric.setVisibility(View.GONE);
                        }

                        // Entry amount codes: 0 shows the free string and hides the coin icon, -1
                        // shows the watch video string, -2 shows the install app string, and any
                        // other value shows the number with the coin icon. For -1 and -2 the coin
                        // icon's visibility is left unchanged.
                        if (itemHolder.tvEntryFee != null && matches != null && matches.size() > 0) {
                            if (matches.get(position).getEntryAmount() == 0) {
                                String freeString = context.getString(R.string.sdk_free);
                                itemHolder.ivCoin.setVisibility(View.GONE);
                                itemHolder.tvEntryFee.setText("" + freeString);
                            } else if (matches.get(position).getEntryAmount() == -1) {
                                String watchVideoString = context.getString(R.string.sdk_watch_video);
                                itemHolder.tvEntryFee.setText("" + watchVideoString);
                            } else if (matches.get(position).getEntryAmount() == -2) {
                                String installAppString = context.getString(R.string.sdk_install_app);
                                itemHolder.tvEntryFee.setText("" + installAppString);
                            } else {
                                itemHolder.ivCoin.setVisibility(View.VISIBLE);
                                itemHolder.tvEntryFee.setText("" + matches.get(position).getEntryAmount());
                            }
                        }

                        if (itemHolder.tvUserUpcoming != null) {
                            // A count above 20 is shown as it is, so 35 gives " 35 " followed by
                            // the players online string; a count of 20 or less is shown as "20+".
                            if (matches.get(position).getUserCount() > 20) {
                                itemHolder.tvUserUpcoming.setText(" " + matches.get(position).getUserCount() + " " + context.getString(R.string.sdk_players_online));
                            } else {
                                itemHolder.tvUserUpcoming.setText(" " + "20+" + " " + context.getString(R.string.sdk_players_online));
                            }
                        }

                        // Must run before the button text below, because it sets the isJoined and
                        // isPending flags that the button text is chosen from.
                        addMatchJoinOrPending(matches.get(position));
                        if (itemHolder.tvJoinNowBtm != null) {
                            // When the match is neither joined nor pending, the button shows its
                            // original text.
                            if (matches.get(position).isJoined) {
                                itemHolder.tvJoinNowBtm.setText("Joined");
                            } else if (matches.get(position).isPending) {
                                itemHolder.tvJoinNowBtm.setText("Pending");
                            } else {
                                itemHolder.tvJoinNowBtm.setText(itemHolder.joinNowText);
                            }
                        }

                        // These visibility settings are applied on every bind: timer header and
                        // clock shown, live label invisible so it still takes up space, bottom row
                        // shown and button row hidden.
                        if (itemHolder.tvTimerHeader != null) {
                            itemHolder.tvTimerHeader.setVisibility(View.VISIBLE);
                        }

                        if (itemHolder.ivClock != null) {
                            itemHolder.ivClock.setVisibility(View.VISIBLE);
                        }

                        if (itemHolder.tvLive != null) {
                            itemHolder.tvLive.setVisibility(View.INVISIBLE);
                        }

                        if (itemHolder.linearBottom != null) {
                            itemHolder.linearBottom.setVisibility(View.VISIBLE);
                        }

                        if (itemHolder.linearBtn != null) {
                            itemHolder.linearBtn.setVisibility(View.GONE);
                        }

                        // A holder sets up its countdown only when the header tag is not the
                        // match being bound. Later binds of the same match skip the timer block,
                        // because the tag set below stays in place. Any earlier countdown of the
                        // holder is cancelled first.
                        if (itemHolder.tvTimerHeader.getTag() != matches.get(position)) {
                            if (itemHolder.countDownTimer != null) {
                                itemHolder.countDownTimer.cancel();
                                countDownTimers.remove(itemHolder.countDownTimer);
                                itemHolder.countDownTimer = null;
                            }
                            if (itemHolder.tvTimerHeader != null) {
                                itemHolder.tvTimerHeader.setTag(matches.get(position));
                            }
                            if (matches.get(position).getStartDate() != null) {
                                // Start time in milliseconds since the epoch, logged only.
                                long time = matches.get(position).getStartDate().getTime();
                                Logger.e(TAG, "time" + time);
                            }

                            if (!isLive) {
                                if (matches.get(position).getStartDate() != null) {
                                    setTimer(itemHolder, matches.get(position).getStartDate());
                                } else {
                                    // fall back to the start date of the cached match with the same id
                                    Match match = matches.get(position);
                                    Date date = null;
                                    // If several cached matches share the id, the last one's date
                                    // wins; if none matches, or the cached date is null, no timer
                                    // is started.
                                    for (Match m : temporaryCache.getMatches()) {
                                        if (m.getId() == match.getId()) {
                                            date = m.getStartDate();
                                        }
                                    }
                                    if (date != null) {
                                        setTimer(itemHolder, date);
                                    }

                                }
                            }

                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            }
        }

    }

    @Override
    public int getItemCount() {
        // The list may be longer, but only its first two matches are ever displayed.
        if (matches.size() > 2) {
            return 2;
        } else
            return matches.size();
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Cancels and untracks the holder's timer so it stops writing into a view that is about to
        // be reused. Clearing the tag makes the next bind set up a timer again.
        super.onViewRecycled(holder);
        if (holder instanceof ViewHolder) {
            ViewHolder itemHolder = (ViewHolder) holder;
            if (itemHolder.countDownTimer != null) {
                itemHolder.countDownTimer.cancel();
                countDownTimers.remove(itemHolder.countDownTimer);
                itemHolder.countDownTimer = null;
            }
            if (itemHolder.tvTimerHeader != null) {
                itemHolder.tvTimerHeader.setTag(null);
            }
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        // Cancels every tracked timer when the adapter leaves the RecyclerView, so no tick updates
        // a detached card.
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        countDownTimers.clear();
    }


    private void setTimer(ViewHolder viewHolder, Date date) {
        // Milliseconds left until the start; a start 90 minutes away gives 5,400,000. A start time
        // that is now or already past starts no timer and leaves the header text unchanged.
        long timer = date.getTime() - System.currentTimeMillis();
        Logger.e(TAG, "" + timer);
        if (timer > 0) {
            // Ticks every 1000 ms, so the header is refreshed about once a second until the start
            // time.
            CountDownTimer countDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    // Formats as HH:MM:SS, for example 5,400,000 ms gives "01:30:00". Hours are
                    // not wrapped at 24, so 2 days, 3 hours, 4 minutes and 5 seconds gives
                    // "51:04:05".
                    String remainingTime = String.format("%02d:%02d:%02d",
                            TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1),
                            TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    if (remainingTime != null && remainingTime.length() > 0) {
                        viewHolder.tvTimerHeader.setText(remainingTime + "");
                    }
                }

                @Override
                public void onFinish() {
                }
            };
            countDownTimer.start();
            // Storing the timer both in the adapter list and on the holder lets a recycle cancel
            // one timer and a detach cancel all of them.
            this.countDownTimers.add(countDownTimer);
            viewHolder.countDownTimer = countDownTimer;
        }

    }


    public void setMatchJoinListener(MatchJoinListener matchJoinListener) {
        this.matchJoinListener = matchJoinListener;
    }

    @Override
    public int getItemViewType(int position) {

        // Every position gets type 0 (VIEW_RECENT_LIST), whatever the match id is.
        int VIEW_TYPE = 0;
        if (matches != null && matches.size() > 0) {
            if (matches.get(position).getId() != 0) {
            }
        }
        return VIEW_TYPE;
    }


    /**
     * Caches the card's child views, and keeps the holder's current countdown so it can be
     * cancelled when the holder is rebound or recycled.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        TextView tvTimerHeader;
        ImageView ivTeamB;
        ImageView ivTeamA;
        TextView tvSeriesType;
        TextView tvTeamB;
        TextView tvTeamA;
        TextView tvPriceAmount;
        ImageView ivClock;
        TextView tvLive;
        LinearLayout linearBottom;
        LinearLayout linearBtn;
        TextView tvPredictMatch;
        TextView tvJoinNowBtm;
        TextView tvEntryFee;
        TextView tvUserUpcoming;
        RelativeLayout rl_teamSingle;
        RelativeLayout rl_teamDouble;
        ImageView iv_predictionPoster;
        List<RankMatrix> matrixList = new ArrayList<>();
        Match match;
        TextView tvRankBreakup;
        ImageView ivCoinCric, ivCoin;
        /**
         * The join button's text as loaded from the layout, captured in the constructor and put
         * back when the match is neither joined nor pending.
         */
        CharSequence joinNowText;
        /**
         * The timer currently updating this holder's header, or null when there is none.
         */
        CountDownTimer countDownTimer;


        ViewHolder(View itemView) {
            super(itemView);
            tvTimerHeader = (TextView) itemView.findViewById(R.id.tvTimerHeader);
            ivTeamB = (ImageView) itemView.findViewById(R.id.ivTeamB);
            ivTeamA = (ImageView) itemView.findViewById(R.id.ivTeamA);
            tvSeriesType = (TextView) itemView.findViewById(R.id.tvSeriesType);
            tvTeamB = (TextView) itemView.findViewById(R.id.tvTeamB);
            tvTeamA = (TextView) itemView.findViewById(R.id.tvTeamA);
            tvPriceAmount = (TextView) itemView.findViewById(R.id.tvPriceAmount);
            ivClock = (ImageView) itemView.findViewById(R.id.ivClock);
            tvLive = (TextView) itemView.findViewById(R.id.tvLive);
            linearBottom = (LinearLayout) itemView.findViewById(R.id.linearBottom);
            linearBtn = (LinearLayout) itemView.findViewById(R.id.linearBtn);
            tvPredictMatch = (TextView) itemView.findViewById(R.id.tvPredictMatch);
            tvJoinNowBtm = (TextView) itemView.findViewById(R.id.tvJoinNowBtm);
            tvEntryFee = (TextView) itemView.findViewById(R.id.tvEntryFee);
            tvUserUpcoming = (TextView) itemView.findViewById(R.id.tvUserUpcoming);
            rl_teamSingle = (RelativeLayout) itemView.findViewById(R.id.rl_teamSingle);
            rl_teamDouble = (RelativeLayout) itemView.findViewById(R.id.rl_teamDouble);
            iv_predictionPoster = (ImageView) itemView.findViewById(R.id.iv_predictionPoster);
            // The join button and the rank breakup link are used directly, so the card layout must
            // contain both ids.
            tvJoinNowBtm.setOnClickListener(this);
            joinNowText = tvJoinNowBtm.getText();

            tvRankBreakup = (TextView) itemView.findViewById(R.id.tvRankBreakup);
            tvRankBreakup.setOnClickListener(this);

            ivCoinCric = (ImageView) itemView.findViewById(R.id.ivCoinCric);
            ivCoin = (ImageView) itemView.findViewById(R.id.ivCoin);

            // A click anywhere else on the card goes to the same join callback as the join button.
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            if (view.getId() == R.id.tvJoinNowBtm) {
                // The position is read at click time so the match looked up agrees with the
                // adapter's current data.
                Match match = matches.get(getAdapterPosition());
                matchJoinListener.onMatchJoinClick(match);
            } else if (view.getId() == R.id.tvRankBreakup) {
                Match match = matches.get(getAdapterPosition());
                // The dialog is given the match and an empty entries list.
                ArrayList<RankMatrix> entries = new ArrayList<>();
                DialogRankBreakup dialogRankBreakup = new DialogRankBreakup(context, match, entries);
                dialogRankBreakup.show();
            } else {
                Match match = matches.get(getAdapterPosition());
                matchJoinListener.onMatchJoinClick(match);

            }


        }

    }

    /**
     * Resets both flags, then counts the questions in the pre-match set that have an answer,
     * either already on the question or stored in preferences. All answered sets isJoined and some
     * answered sets isPending. With 5 questions, 3 answers gives pending and 5 gives joined. An
     * empty question list gives 0 == 0 and so joined. A missing pre-match set throws inside the
     * try and leaves both flags false, and any exception here is swallowed silently.
     */
    public void addMatchJoinOrPending(Match match) {
        try {
            match.isJoined = false;
            match.isPending = false;

            QuestionSet questionSet = getQuestionSet(match);
            int answeredCount = 0;
            for (Question question : questionSet.getQuestions()) {

                if (question.getQuestionAnswer() == null) {
                    // A stored answer is copied onto the question, so later calls for the same
                    // question object skip the preferences lookup.
                    String answer = getAnswerById(question.getId());
                    if (answer == null) {
                        continue;
                    }
                    question.setQuestionAnswer(answer);
                }
                answeredCount = answeredCount + 1;
            }


            if (answeredCount == questionSet.getQuestions().size()) {
                match.isJoined = true;

            } else if (answeredCount > 0) {
                match.isPending = true;
            }
        } catch (Exception e) {

        }

    }

    public QuestionSet getQuestionSet(Match match) {
        // Returns the first set flagged as pre-match in list order, or null when there is none.
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch()) {
                return questionSet;
            }
        }
        return null;
    }

    /**
     * Looks up the answer stored under the question id's string form, for example id 42 uses key
     * "42". Returns null when no answer is stored.
     */
    public String getAnswerById(Long id) {
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        return preferences.getString(id + "", null);
    }

    /**
     * Ad callbacks from AdMobAdListener; both are left empty, so ad results do not change the
     * list.
     */
    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> nameList) {

    }

    /**
     * Callbacks for card actions; in this adapter all three click paths call onMatchJoinClick, and
     * onMatchLiveClick is not called.
     */
    public interface MatchJoinListener {
        public void onMatchLiveClick(Match match);

        public void onMatchJoinClick(Match match);
    }
}
