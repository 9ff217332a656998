/*
 * Shows cricket matches in a RecyclerView. Each row is either a match card or a banner ad row,
 * chosen by whether the match id is zero. For a match card, the adapter fills in the team art,
 * prize, entry fee and player count. It works out joined or pending status from answers saved in
 * shared preferences, and in the upcoming (non-live) list it runs a one-second countdown to the
 * match start. Countdowns are held both on their holder and in an adapter-wide list, so binding a
 * holder to another match cancels its old countdown and detaching the adapter cancels all of them.
 * Card clicks go to the MatchJoinListener passed to setMatchJoinListener, and rows fade in with a
 * delay staggered by position until the first scroll event.
 */
package com.belmevik.library.cricketprediction.match.adapters;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.os.TransactionTooLargeException;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;
import com.belmevik.library.ad.mobvista.MobvistaAppWallIdHelper;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.dialog.DialogRankBreakup;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.QuestionSet;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Constants;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppButton;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implements AdMobAdListener so it can be passed to AdMobController when binding ad rows; both
 * callbacks do nothing.
 */
public class AdapterCricketPrediction extends RecyclerView.Adapter implements AdMobAdListener {
    /**
     * The constructor replaces this with the caller's list reference itself, so the caller's later
     * changes to that list are what getItemCount and binding see.
     */
    private ArrayList<Match> matches = new ArrayList<Match>();
    /**
     * Every countdown started by setTimer is appended here until it is cancelled.
     */
    private ArrayList<CountDownTimer> countDownTimers = new ArrayList<>();
    private Context context;
    private MatchJoinListener matchJoinListener;
    /**
     * Selects live mode: live rows hide the timer, entry fee and join button, and a plain card
     * click calls onMatchLiveClick instead of onMatchJoinClick.
     */
    private boolean isLive;
    private SharedPreferences preferences;
    private String[] arr;
    private String TAG = AdapterCricketPrediction.class.getSimpleName();
    /**
     * Row kinds returned by getItemViewType: a match card, or a banner ad row for an entry whose
     * id is 0.
     */
    final int VIEW_RECENT_LIST = 0, VIEW_AD_RESULT = 1;
    /**
     * True from construction until the attached RecyclerView reports its first scroll-state
     * change; while true, setAnimation staggers the fade-in delay by position.
     */
    private boolean on_attach;
    /**
     * isShowMobvista starts true and is overwritten in the constructor when master data carries
     * quiz settings.
     */
    boolean isShowMobvista = true,isShowSingleIamge=true;
    MasterDataHolder dataHolder;
    /**
     * Base time in milliseconds for the staggered start delays in setAnimation and
     * FromRightToLeft.
     */
    long DURATION = 500;


    public AdapterCricketPrediction(Context context, ArrayList<Match> matchesList, boolean isLive) {
        on_attach = true;
        this.context = context;
        this.matches = matchesList;
        this.isLive = isLive;
        // Master data may be null here; every later use of dataHolder is guarded by a null check.
        dataHolder = AndroidUtils.getMasterData(context);
        if (dataHolder != null && dataHolder.getQuiz() != null) {
            isShowMobvista = dataHolder.getQuiz().isShowMobvistaAppWall();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The view type comes from getItemViewType; any unknown type falls back to the match card
        // layout.
        switch (viewType) {
            case VIEW_RECENT_LIST:
                LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
                View v1 = layoutInflater.inflate(R.layout.sdk_card_match_details, parent, false);
                return new ViewHolder(v1);
            case VIEW_AD_RESULT:
                LayoutInflater layoutInflater1 = LayoutInflater.from(parent.getContext());
                View v2 = layoutInflater1.inflate(R.layout.sdk_ad_realtive, parent, false);
                return new AdViewHolder(v2);
            default:
                LayoutInflater layoutInflater2 = LayoutInflater.from(parent.getContext());
                View v3 = layoutInflater2.inflate(R.layout.sdk_card_match_details, parent, false);
                return new ViewHolder(v3);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof ViewHolder) {
            final ViewHolder listViewHolder = (ViewHolder) holder;
            try {
                if (!isShowMobvista) {
                    // The coin card is shown only on the first row of an upcoming list; every
                    // other row, and every live row, hides it.
                    if (!isLive && (position == 0)) {
                        listViewHolder.cardCoin.setVisibility(View.VISIBLE);
                    } else if(isLive){
                        listViewHolder.cardCoin.setVisibility(View.GONE);
                    }
                    else{
                        listViewHolder.cardCoin.setVisibility(View.GONE);
                    }
                } else {
                    if (!isLive && (position == 0)) {
                        listViewHolder.cardCoin.setVisibility(View.VISIBLE);
                    } else if(isLive){
                        listViewHolder.cardCoin.setVisibility(View.GONE);
                    }
                    else{
                        listViewHolder.cardCoin.setVisibility(View.GONE);
                    }
                }
                // Row 1 of an upcoming list gets install-app strip texts with a fixed 10-coin
                // amount; rows 0 and 1 both hide the two strip click areas.
                if (!isLive && (position == 1)) {
                    listViewHolder.ivItemWatchVideo.setImageResource(R.drawable.sdk_checked_success);
                    listViewHolder.relativeAppWallClick.setVisibility(View.GONE);
                    listViewHolder.relativeCoinClick.setVisibility(View.GONE);
                    if (dataHolder != null) {
                        listViewHolder.tv_rankBreak_listRow_money.setText(10 + " Coins");
                        listViewHolder.tvItemWatchVideo.setText("Install & use an app to get");
                        listViewHolder.btnItemVideo.setText("Install Now");
                    }
                }else if (!isLive && (position == 0)) {
                    listViewHolder.relativeAppWallClick.setVisibility(View.GONE);
                    listViewHolder.relativeCoinClick.setVisibility(View.GONE);
                }
                // Live rows always end with the coin card hidden, whatever the earlier branches
                // set.
                if(isLive){
                    listViewHolder.cardCoin.setVisibility(View.GONE);
                }
                // A single-team match shows team A's flag as a large poster in the single-team
                // layout. A two-team match puts each flag into its own small image.
                if (!matches.get(position).isSingleTeam()) {
                    if (matches.get(position).getTeamA() != null && matches.get(position).getTeamA().getFlagUrl() != null) {
                        GlideHelper.setImageWithURl(context, matches.get(position).getTeamA().getFlagUrl(), listViewHolder.ivTeamA);
                    }

                } else {
                    if (matches.get(position).getTeamA() != null && matches.get(position).getTeamA().getFlagUrl() != null) {
                        GlideHelper.setImageWithURl(context, matches.get(position).getTeamA().getFlagUrl(), listViewHolder.iv_predictionPoster);
                        listViewHolder.iv_predictionPoster.setVisibility(View.VISIBLE);
                        listViewHolder.llteam.setVisibility(View.VISIBLE);
                    }

                }
                // The top user price is written only when it is longer than one character. For
                // example "50" is shown, while "5" leaves the text from the layout or from a
                // previous bind.
                if (matches.get(position).getTopUserPrice() != null && matches.get(position).getTopUserPrice().length() > 1) {
                    listViewHolder.tvPaytmRs.setText(matches.get(position).getTopUserPrice() + "");
                }
                if (!matches.get(position).isSingleTeam()) {
                    if (matches.get(position).getTeamB() != null && matches.get(position).getTeamB().getFlagUrl() != null) {
                        GlideHelper.setImageWithURl(context, matches.get(position).getTeamB().getFlagUrl(), listViewHolder.ivTeamB);
                    }
                } else {
                    listViewHolder.iv_predictionPoster.setVisibility(View.VISIBLE);
                    listViewHolder.llteam.setVisibility(View.VISIBLE);
                }

                if (!matches.get(position).isSingleTeam()) {
                    if (matches.get(position).getTeamA() != null && matches.get(position).getTeamA().getName() != null) {

                        listViewHolder.tvTeamA.setText(matches.get(position).getTeamA().getName());
                    }
                } else {
                    listViewHolder.iv_predictionPoster.setVisibility(View.VISIBLE);
                    listViewHolder.llteam.setVisibility(View.VISIBLE);
                }
                if (!matches.get(position).isSingleTeam()) {
                    if (matches.get(position).getTeamB() != null && matches.get(position).getTeamB().getName() != null) {
                        listViewHolder.tvTeamB.setText(matches.get(position).getTeamB().getName());
                    }
                    listViewHolder.rl_teamDouble.setVisibility(View.VISIBLE);
                    listViewHolder.rl_teamSingle.setVisibility(View.GONE);
                } else {
                    listViewHolder.rl_teamDouble.setVisibility(View.GONE);
                    listViewHolder.rl_teamSingle.setVisibility(View.VISIBLE);
                    listViewHolder.iv_predictionPoster.setVisibility(View.VISIBLE);
                    listViewHolder.llteam.setVisibility(View.VISIBLE);
                }
                if (matches.get(position).getHost() != null) {
                    listViewHolder.tvSeriesType.setText(matches.get(position).getHost());
                }
                //If priceMoney is set, Show price Money
                if (matches.get(position).getPriceMoney() != 0) {
                    // Prize money takes priority over coins. For example, priceMoney 0 with 25
                    // coins shows "25" next to the coin icon, and zero in both shows an empty text
                    // with no icon.
                    listViewHolder.tvPriceAmount.setText(""+context.getText(R.string.sdk_Rs)+ matches.get(position).getPriceMoney() + "");
                    listViewHolder.ivCoinCric.setVisibility(View.GONE);
                } else if (matches.get(position).getCoins() != null && matches.get(position).getCoins() > 0) {
                    //If not price Money then show coin
                    listViewHolder.tvPriceAmount.setText(matches.get(position).getCoins() + "");
                    listViewHolder.ivCoinCric.setVisibility(View.VISIBLE);
                } else {
                    listViewHolder.tvPriceAmount.setText("");
                    listViewHolder.ivCoinCric.setVisibility(View.GONE);
                }


                if (listViewHolder.tvEntryFee != null) {
                    // The entry amount selects the label: 0 shows the free string, -1 the
                    // watch-video string and -2 the install-app string, none with a coin icon; any
                    // other value is printed as a number with the coin icon.
                    if (matches.get(position).getEntryAmount() == 0) {
                        String zero = context.getString(R.string.sdk_free);
                        listViewHolder.tvEntryFee.setText(zero);
                        listViewHolder.ivCoin.setVisibility(View.GONE);
                    } else if (matches.get(position).getEntryAmount() == -1) {
                        String lable = context.getString(R.string.sdk_watch_video);
                        listViewHolder.ivCoin.setVisibility(View.GONE);
                        listViewHolder.tvEntryFee.setText("" + lable);
                    } else if (matches.get(position).getEntryAmount() == -2) {
                        String lable = context.getString(R.string.sdk_install_app);
                        listViewHolder.tvEntryFee.setText("" + lable);
                        listViewHolder.ivCoin.setVisibility(View.GONE);
                    } else {
                        listViewHolder.tvEntryFee.setText("" + matches.get(position).getEntryAmount() + "");
                        listViewHolder.ivCoin.setVisibility(View.VISIBLE);
                    }
                }
                if (listViewHolder.tvUserUpcoming != null) {
                    // Counts above 20 are shown exactly, and anything else is shown as "20+". For
                    // example, 21 shows " 21 …" and 20 shows " 20+ …".
                    if (matches.get(position).getUserCount() > 20) {
                        listViewHolder.tvUserUpcoming.setText(" " + matches.get(position).getUserCount() + " " + context.getString(R.string.sdk_players_online));
                    } else {
                        listViewHolder.tvUserUpcoming.setText(" 20+ " + context.getString(R.string.sdk_players_online));
                    }
                }
                //addMatchJoinOrPending
                addMatchJoinOrPending(matches.get(position));
                // When the match is neither joined nor pending, the button shows its layout text.
                if (listViewHolder.tvJoinNowBtm != null) {
                    // isJoined and isPending were just recomputed by addMatchJoinOrPending, so the
                    // label reflects the answers stored at bind time.
                    if (matches.get(position).isJoined) {
                        listViewHolder.tvJoinNowBtm.setText("Joined");
                    } else if (matches.get(position).isPending) {
                        listViewHolder.tvJoinNowBtm.setText("Pending");
                    } else {
                        listViewHolder.tvJoinNowBtm.setText(listViewHolder.joinNowText);
                    }
                }

                // Both branches set every toggled view, because a recycled holder may last have
                // shown the other mode.
                if (isLive) {
                    if (listViewHolder.tvTimerHeader != null) {
                        listViewHolder.tvTimerHeader.setVisibility(View.GONE);
                    }
                    if (listViewHolder.ivClock != null) {
                        listViewHolder.ivClock.setVisibility(View.GONE);
                    }
                    if (listViewHolder.tvLive != null) {
                        listViewHolder.tvLive.setVisibility(View.VISIBLE);
                    }
                    if (listViewHolder.linearEntryFee != null) {
                        listViewHolder.linearEntryFee.setVisibility(View.GONE);
                    }
                    if (listViewHolder.linearActionButton != null) {
                        listViewHolder.linearActionButton.setVisibility(View.GONE);
                    }
                    if (listViewHolder.linearBtn != null) {
                        listViewHolder.linearBtn.setVisibility(View.VISIBLE);
                        listViewHolder.tvRankBreakup.setVisibility(View.VISIBLE);
                        listViewHolder.tvJoinNowBtm.setVisibility(View.GONE);
                    }


                } else {
                    if (listViewHolder.tvTimerHeader != null) {
                        listViewHolder.tvTimerHeader.setVisibility(View.VISIBLE);
                    }
                    if (listViewHolder.ivClock != null) {
                        listViewHolder.ivClock.setVisibility(View.VISIBLE);
                    }
                    if (listViewHolder.tvLive != null) {
                        listViewHolder.tvLive.setVisibility(View.INVISIBLE);
                    }
                    if (listViewHolder.linearBottom != null) {
                        listViewHolder.linearBottom.setVisibility(View.VISIBLE);
                    }
                    if (listViewHolder.linearBtn != null) {
                        listViewHolder.linearBtn.setVisibility(View.VISIBLE);
                        listViewHolder.tvRankBreakup.setVisibility(View.VISIBLE);
                        listViewHolder.tvJoinNowBtm.setVisibility(View.VISIBLE);
                    }
                    if (listViewHolder.linearEntryFee != null) {
                        listViewHolder.linearEntryFee.setVisibility(View.VISIBLE);
                    }
                    if (listViewHolder.linearActionButton != null) {
                        listViewHolder.linearActionButton.setVisibility(View.VISIBLE);
                    }

                }

                // The tag holds the match whose timer has been set up on this holder. A bind to a
                // different match cancels the holder's previous countdown and may start a new one.
                // Rebinding the same match skips this block, so no second timer is attached to it.
                if (listViewHolder.tvTimerHeader.getTag() != matches.get(position)) {
                    // The old timer is also removed from countDownTimers, so the adapter-wide list
                    // does not keep a timer this holder no longer uses.
                    if (listViewHolder.countDownTimer != null) {
                        listViewHolder.countDownTimer.cancel();
                        countDownTimers.remove(listViewHolder.countDownTimer);
                        listViewHolder.countDownTimer = null;
                    }
                    if (listViewHolder.tvTimerHeader != null) {
                        listViewHolder.tvTimerHeader.setTag(matches.get(position));
                    }
                    // time is only written to the log; the countdown itself is computed in
                    // setTimer from the Date.
                    long time = 0;
                    if (matches.get(position).getStartDate() != null) {
                        time = matches.get(position).getStartDate().getTime();
                        Logger.e(TAG, "time" + time);

                    }
                    // Live rows still get their tag set but never get a timer, and their header is
                    // hidden above.
                    if (!isLive) {
                        if (matches.get(position).getStartDate() != null)
                            setTimer((listViewHolder), matches.get(position).getStartDate());
                    }
                }
                // The fade-in runs on every bind, including rebinds of the same match.
                setAnimation(listViewHolder.releativeForAnimation, position);
            } catch (Exception e) {
                // Any exception during a bind is only printed, so the row keeps whatever was set
                // before the failing step.
                e.printStackTrace();
            }
        } else if (holder instanceof AdViewHolder) {
            final AdViewHolder adMobViewHolder = (AdViewHolder) holder;
            // A new AdMobController is created for each ad-row bind. It loads a banner into the
            // row's container using the cricket dashboard ad id and an empty list.
            AdMobController adMobController = new AdMobController(context, this, true);
            adMobController.loadBannerAd(adMobViewHolder.relativeAdLayout, new ArrayList<String>(), AdMobController.getAdID(AdMobController.ADScreen.CRICKET_DASHBOARD, context));
        }
    }


    /**
     * Counts the answered questions in the match's pre-match set. A question counts if it already
     * has an answer, or if an answer is saved in preferences under its id; a saved answer is
     * copied onto the question so later calls count it directly. If all are answered the match is
     * joined, and if some are answered it is pending. For example, 3 of 5 gives pending, and 5 of
     * 5 gives joined. An empty set gives 0 == 0, so joined. Without a pre-match set, the loop
     * throws, the catch swallows it, and both flags stay false because they were reset first.
     */
    public void addMatchJoinOrPending(Match match) {
        try {
            int answeredCount = 0;
            match.isJoined = false;
            match.isPending = false;
            QuestionSet questionSet = getQuestionSet(match);
            for (Question question : questionSet.getQuestions()) {
                if (question.getQuestionAnswer() != null) {
                    answeredCount++;
                } else {
                    String answerForQuestion = getAnswerById(question.getId());
                    if (answerForQuestion != null) {
                        question.setQuestionAnswer(answerForQuestion);
                        answeredCount++;
                    }
                }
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

        // Returns the first set flagged as pre-match, or null when none is.
        for (QuestionSet questionSet : match.getQuestionSets()) {
            if (questionSet.getIsPreMatch()) {
                return questionSet;
            }
        }

        return null;
    }

    public String getAnswerById(Long questionId) {
        // The preferences object is fetched lazily on the first lookup and reused. Answers are
        // keyed by the question id written as a decimal string, and the default null means no
        // saved answer.
        if (preferences == null) {
            preferences = context.getSharedPreferences(Constants.QuePref, Context.MODE_PRIVATE);
        }
        return preferences.getString(questionId + "", null);
    }

    @Override
    public int getItemCount() {
        // Ad rows are entries in the same list, so they count toward the total.
        return matches.size();
    }

    /**
     * Starts a one-second countdown only when the start date is still in the future. A start at or
     * before now leaves the header text as it is. Example: 3,725,000 ms left shows "01:02:05".
     * Hours do not wrap at 24, so 26 hours left shows "26:00:00". The timer keeps a reference to
     * this holder and writes into its header until it finishes or is cancelled.
     */
    private void setTimer(final ViewHolder holder, Date date) {
        // Milliseconds left until the start; zero or negative means no countdown.
        long timer = date.getTime() - System.currentTimeMillis();
        Logger.e(TAG, "" + timer);
        if (timer > 0) {
            // Ticks once per second for the whole remaining time.
            CountDownTimer countDownTimer = new CountDownTimer(timer, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {

                    // Minutes and seconds are taken modulo 60 while hours are not. For example,
                    // 59,999 ms left truncates to "00:00:59".
                    String updatedTime = String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millisUntilFinished),
                            TimeUnit.MILLISECONDS.toMinutes(millisUntilFinished) % TimeUnit.HOURS.toMinutes(1), TimeUnit.MILLISECONDS.toSeconds(millisUntilFinished) % TimeUnit.MINUTES.toSeconds(1));
                    if (updatedTime != null && updatedTime.length() > 0) {
                        holder.tvTimerHeader.setText("" + updatedTime);
                    }
                }

                // Nothing is written on finish, so the header keeps the text of the last tick.
                @Override
                public void onFinish() {
                }
            }.start();
            // The timer is recorded both in the adapter list and on the holder; the holder field
            // is what the next rebind cancels.
            countDownTimers.add(countDownTimer);
            holder.countDownTimer = countDownTimer;
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        // Cancels every recorded countdown so no timer keeps writing into views after the adapter
        // leaves its RecyclerView.
        for (CountDownTimer countDownTimer : countDownTimers) {
            countDownTimer.cancel();
        }
        countDownTimers.clear();
        super.onDetachedFromRecyclerView(recyclerView);
    }

    public void setMatchJoinListener(MatchJoinListener matchJoinListener) {
        this.matchJoinListener = matchJoinListener;
    }

    /**
     * Callbacks for card actions. onMatchJoinClick may throw TransactionTooLargeException, which
     * onClick catches and prints.
     */
    public interface MatchJoinListener {
        void onMatchJoinClick(Match match) throws TransactionTooLargeException;

        void onMatchLiveClick(Match match);

        void onCoinEarnClick();

        void onAppWallClick();
    }

    @Override
    public int getItemViewType(int position) {
        // An id of 0 marks an ad row; any other id, including a negative one, is a match card.
        if (matches.get(position).getId() != 0) {
            return VIEW_RECENT_LIST;
        } else {
            return VIEW_AD_RESULT;
        }
    }

    @Override
    public void onAdError(ArrayList<String> arrayList) {

    }

    @Override
    public void onAdSuccess() {

    }


    /**
     * Looks up the views of a match card once, at inflation. The holder also keeps its own
     * countdown and acts as the click listener for the card and several of its buttons.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

        Match match;
        /**
         * The countdown currently writing into this holder's header, or null when none is running.
         */
        CountDownTimer countDownTimer;
        /**
         * The join button's label as inflated; a bind restores it when a match is neither joined
         * nor pending.
         */
        CharSequence joinNowText;
        List<RankMatrix> matrixList = new ArrayList<>();
        TextView tvItemWatchVideo;
        AppButton btnItemVideo;
        ImageView ivItemWatchVideo;
        TextView tv_rankBreak_listRow_money, tvPaytmRs, tvTimerHeader, tvSeriesType, tvTeamB, tvTeamA, tvVerses, tvPriceAmount, tvPredictMatch;
        ImageView ivTeamB, ivTeamA, ivClock, ivCoin;
        TextView tvLive, tvEntryFee, tvUserUpcoming;
        LinearLayout linearBottom, linearEntryFee, linearActionButton;
        TextView tvJoinNowBtm, tvRankBreakup;
        LinearLayout linearBtn, relativeVideo;
        CardView cardCoin;
        RelativeLayout relativeCoinClick, rl_teamSingle, rl_teamDouble;
        RelativeLayout relativeAppWallClick;
        RelativeLayout releativeForAnimation;
        ImageView ivCoinCric, iv_predictionPoster;
        View llteam;

        ViewHolder(View view) {
            super(view);
            tvItemWatchVideo = view.findViewById(R.id.tvItemWatchVideo);
            btnItemVideo = view.findViewById(R.id.btnItemVideo);
            ivItemWatchVideo = view.findViewById(R.id.ivItemWatchVideo);
            tv_rankBreak_listRow_money = view.findViewById(R.id.tv_rankBreak_listRow_money);
            tvPaytmRs = view.findViewById(R.id.tvPaytmRs);
            tvTimerHeader = view.findViewById(R.id.tvTimerHeader);
            ivTeamB = view.findViewById(R.id.ivTeamB);
            ivTeamA = view.findViewById(R.id.ivTeamA);
            tvSeriesType = view.findViewById(R.id.tvSeriesType);
            tvTeamB = view.findViewById(R.id.tvTeamB);
            tvTeamA = view.findViewById(R.id.tvTeamA);
            tvPriceAmount = view.findViewById(R.id.tvPriceAmount);
            ivClock = view.findViewById(R.id.ivClock);
            ivCoin = view.findViewById(R.id.ivCoin);
            tvLive = view.findViewById(R.id.tvLive);
            linearBottom = view.findViewById(R.id.linearBottom);
            linearBtn = view.findViewById(R.id.linearBtn);
            tvPredictMatch = view.findViewById(R.id.tvPredictMatch);
            tvJoinNowBtm = view.findViewById(R.id.tvJoinNowBtm);
            // Read before any bind changes the text, so it holds the label from the layout.
            joinNowText = tvJoinNowBtm != null ? tvJoinNowBtm.getText() : null;
            tvEntryFee = view.findViewById(R.id.tvEntryFee);
            tvUserUpcoming = view.findViewById(R.id.tvUserUpcoming);
            linearEntryFee = view.findViewById(R.id.linearEntryFee);
            linearActionButton = view.findViewById(R.id.linearActionButton);
            cardCoin = view.findViewById(R.id.cardCoin);
            relativeCoinClick = view.findViewById(R.id.relativeCoinClick);
            relativeAppWallClick = view.findViewById(R.id.relativeAppWallClick);
            relativeVideo = view.findViewById(R.id.relativeVideo);
            rl_teamSingle = view.findViewById(R.id.rl_teamSingle);
            rl_teamDouble = view.findViewById(R.id.rl_teamDouble);
            releativeForAnimation = view.findViewById(R.id.releativeForAnimation);
            // Unlike the views bound with null checks, these are dereferenced at once, so
            // inflating a layout without them throws here.
            relativeCoinClick.setOnClickListener(this);
            relativeAppWallClick.setOnClickListener(this);
            tvJoinNowBtm.setOnClickListener(this);
            btnItemVideo.setOnClickListener(this);
            relativeVideo.setOnClickListener(this);
            tvRankBreakup = view.findViewById(R.id.tvRankBreakup);
            tvRankBreakup.setOnClickListener(this);
            ivCoinCric = (ImageView) view.findViewById(R.id.ivCoinCric);
            iv_predictionPoster = (ImageView) view.findViewById(R.id.iv_predictionPoster);
            llteam=view.findViewById(R.id.llteam);

            // Taps on the card that miss every listed child reach the final else branch of
            // onClick.
            view.setOnClickListener(this);

        }

        @Override
        public void onClick(View view) {
            // Dispatches on the id of the tapped view; the match is read from the holder's current
            // adapter position at click time.
            if (view.getId() == R.id.tvJoinNowBtm) {
                Match match = matches.get(getAdapterPosition());
                try {
                    matchJoinListener.onMatchJoinClick(match);
                } catch (TransactionTooLargeException e) {
                    e.printStackTrace();
                }
            } else if (view.getId() == R.id.tvRankBreakup) {
                Match match = matches.get(getAdapterPosition());
                // The dialog receives the match and an empty rank list.
                ArrayList<RankMatrix> rankMatrixArrayList = new ArrayList<RankMatrix>();
                DialogRankBreakup breakup = new DialogRankBreakup(context, match, rankMatrixArrayList);

                // The context is cast to Activity, and the dialog is shown only when that activity
                // is not finishing.
                if (null != context && !(((Activity) context).isFinishing())) {
                    breakup.show();
                }
            } else if (view.getId() == R.id.relativeCoinClick) {
                // The coin strip, the video button and the video area all log the same event name
                // and call onCoinEarnClick.
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_strip_Cricket_Dash");
                matchJoinListener.onCoinEarnClick();
            } else if (view.getId() == R.id.relativeAppWallClick) {
                Logger.e(TAG, "app wall click");
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Install_Now_strip_Cricket_Dash");
                openAppWall();
            }else if (view.getId() == R.id.btnItemVideo) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_strip_Cricket_Dash");
                matchJoinListener.onCoinEarnClick();
            } else if (view.getId() == R.id.relativeVideo) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Watch_Video_strip_Cricket_Dash");
                matchJoinListener.onCoinEarnClick();
            } else {
                // A plain card tap opens the live view for live lists, and does the same as the
                // join button otherwise.
                if (isLive) {
                    Match match = matches.get(getAdapterPosition());
                    matchJoinListener.onMatchLiveClick(match);
                } else {
                    Match match = matches.get(getAdapterPosition());
                    try {
                        matchJoinListener.onMatchJoinClick(match);
                    } catch (TransactionTooLargeException e) {
                        e.printStackTrace();
                    }
                }
            }

        }
    }

    /**
     * For app wall Mobvista
     */
    private void openAppWall() {
        // Clears the isMatchStarted flag, initializes the app-wall SDK, and then opens the wall of
        // the MatchCoin type.
        AppPreferenceManager.getManager().putBoolean("isMatchStarted", false);
        MobvistaAppWallHelper mobvistaAppWallHelper = new MobvistaAppWallHelper(context);
        MobvistaAppWallHelper.initMobvistaSdk();
        String appWallID = MobvistaAppWallIdHelper.AppWallType.MatchCoin.getType();
        mobvistaAppWallHelper.openAppWall(appWallID);
    }

    /**
     * Fades the view from fully transparent to opaque over 500 ms.
     */
    public void setFadeAnimation(View view) {
        AlphaAnimation anim = new AlphaAnimation(0.0f, 1.0f);
        anim.setDuration(500);
        view.startAnimation(anim);
    }

    /**
     * Fades a row in after a delay. While on_attach is true, the delay is (position + 1) × 500 / 3
     * ms in long arithmetic: position 0 gives 166 ms, position 2 gives 500 ms, and position 5
     * gives 1000 ms. After the first scroll every row waits 250 ms. Each fade lasts 1500 ms and
     * passes through half alpha.
     */
    private void setAnimation(View viewToAnimate, int position) {
        if (!on_attach)
            position = -1;
        // True only after a scroll has cleared on_attach, which forces position to -1.
        boolean not_first_item = position == -1;
        position = position + 1;
        viewToAnimate.setAlpha(0f);
        AnimatorSet animSetXY = new AnimatorSet();
        ObjectAnimator fadeIn = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f, 0.5f, 1f);
        // Sets alpha to 0 at once, so the view stays hidden during the start delay of fadeIn.
        ObjectAnimator hide = ObjectAnimator.ofFloat(viewToAnimate, "alpha", 0f);
        hide.start();
        fadeIn.setStartDelay(not_first_item ? DURATION / 2 : (position * DURATION / 3));
        fadeIn.setDuration(1500);
        // fadeIn is started directly on the next line; the set is never started itself.
        animSetXY.play(fadeIn);
        fadeIn.start();
    }

    /**
     * Slides a view in from the right while fading it in. Its translation delay is (position + 1)
     * × 500 ms on first attach, or 500 ms after a scroll. The slide lasts 500 ms on first attach
     * and 1000 ms after a scroll. The alpha animator has no delay, so it plays during the
     * translation delay.
     */
    private void FromRightToLeft(View view, int position) {
        if (!on_attach)
            position = -1;
        boolean not_first_item = position == -1;
        position = position + 1;
        // For a view laid out at x = 0, the translation is set to 400. getX then returns 400, so
        // the animated start value below is 800.
        float translation = view.getX() + 400;
        view.setTranslationX(translation);
        view.setAlpha(0f);
        AnimatorSet animatorSet = new AnimatorSet();
        // start value is read again after the translation above has been applied
        ObjectAnimator animatorTranslateX = ObjectAnimator.ofFloat(view, "translationX", view.getX() + 400, 0f);
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(view, "alpha", 1f);
        ObjectAnimator hide = ObjectAnimator.ofFloat(view, "alpha", 0f);
        hide.start();
        animatorTranslateX.setStartDelay(not_first_item ? DURATION : (position * DURATION));
        animatorTranslateX.setDuration((not_first_item ? 2 : 1) * DURATION);
        animatorSet.playTogether(animatorTranslateX, animatorAlpha);
        animatorSet.start();
    }

    @Override
    public void onAttachedToRecyclerView(final RecyclerView recyclerView) {
        // Any scroll-state change, including the start of a drag, clears on_attach, and nothing
        // sets it back to true, so the position stagger applies only to rows bound before the
        // first scroll.
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Logger.d(TAG, "onScrollStateChanged: Called " + newState);
                on_attach = false;
                super.onScrollStateChanged(recyclerView, newState);
            }
        });

        super.onAttachedToRecyclerView(recyclerView);
    }

    /**
     * Holds the container into which onBindViewHolder loads a banner ad.
     */
    class AdViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout relativeAdLayout;

        public AdViewHolder(View itemView) {
            super(itemView);
            relativeAdLayout = itemView.findViewById(R.id.relativeAd);
        }
    }

}
