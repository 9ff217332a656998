/*
 * Binds a list of hourly quizzes into RecyclerView cards and sends taps on them to a
 * HourlyQuizAdapterListener. onBindViewHolder fills each row from its HourlyQuiz, stores the quiz
 * and the holder as view tags, and registers the adapter as click listener, so onClick reads the
 * tags back to choose between the joined and clicked callbacks. In two-item mode the first row
 * shows a ten-second countdown whose finish calls onClick on that row unless cancelCountdownTimer
 * has set the shared flag. A banner load is started whenever the row at adapter position 0 is
 * bound.
 */
package com.belmevik.library.activity.dashboard;

import android.content.Context;
import android.graphics.Paint;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.fading_entrances.FadeInAnimator;
import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.ad.banner.FanNativeBannerListener;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.hourlyQuizGame.helper.HourlyQuizHelper;
import com.belmevik.library.hourlyQuizGame.model.HourlyQuiz;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.RoundRectCornerImageView;

import java.util.ArrayList;
import java.util.List;

public class HourlyQuizAdapter extends RecyclerView.Adapter<HourlyQuizAdapter.HourlyQuizViewHolder> implements View.OnClickListener, AdMobAdListener, FanNativeBannerListener
{
    /**
     * Receives the quiz object from onClick; it is the only way a tap leaves this adapter.
     */
    private HourlyQuizAdapterListener hourlyQuizAdapterListener;
    private Context           context;
    /**
     * The reference passed in is stored as is, so getItemCount and onBindViewHolder read whatever
     * that list holds at call time.
     */
    private List<HourlyQuiz> hourlyQuizList;
    /**
     * There is one timer for the whole adapter, not one per row. Each countdown cancels the
     * previous timer and creates a new one.
     */
    CountDownTimer countDownTimer = null;
    /**
     * When true, the first row carries the countdown panel instead of the ad area, and
     * getItemCount caps the rows at two.
     */
    private boolean showOnlyTwoItems;
    /**
     * Decides, per quiz id, whether the quiz was already played; both the button text and the
     * onClick routing depend on it.
     */
    private HourlyQuizHelper hourlyQuizHelper;
    /**
     * Holds the ad network names passed to the banner helper; initAd adds one entry and removes
     * the first one on each call.
     */
    private ArrayList<String> adList = new ArrayList<>();
    private String TAG = HourlyQuizAdapter.class.getSimpleName();
    /**
     * Read only by the timer's onFinish; it is set to true in cancelCountdownTimer and never reset
     * to false in this class.
     */
    boolean isCountdownCancelled = false;


    public HourlyQuizAdapter(Context context, HourlyQuizAdapterListener hourlyQuizAdapterListener, List<HourlyQuiz> hourlyQuizList, boolean showOnlyTwoItems)
    {
        this.context                  = context;
        this.hourlyQuizAdapterListener = hourlyQuizAdapterListener;
        this.hourlyQuizList = hourlyQuizList;
        this.showOnlyTwoItems=showOnlyTwoItems;
        hourlyQuizHelper=new HourlyQuizHelper();

    }

    @Override
    public HourlyQuizViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(context)
                .inflate(R.layout.hourly_quiz_layout, parent, false);
        return new HourlyQuizViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final HourlyQuizViewHolder viewholders, final int position)
    {
        // Only position 0 gets either the countdown panel or the ad area; every other row hides
        // both, which also clears state left by recycled views.
        if(position == 0){
            if(showOnlyTwoItems){
                viewholders.rl_next_ui.setVisibility(View.VISIBLE);
                viewholders.rl_Ad.setVisibility(View.GONE);
                // The OR keeps the existing paint flags and adds the underline, so the cancel text
                // looks like a link.
                viewholders.tvCancel.setPaintFlags(viewholders.tvCancel.getPaintFlags() |   Paint.UNDERLINE_TEXT_FLAG);
                startCountdownTimer(viewholders,hourlyQuizList.get(position));
                viewholders.rl_next_ui.setOnClickListener(HourlyQuizAdapter.this);
            }else {
                viewholders.rl_Ad.setVisibility(View.VISIBLE);
                viewholders.rl_next_ui.setVisibility(View.GONE);
            }
        }else{
            viewholders.rl_Ad.setVisibility(View.GONE);
            viewholders.rl_next_ui.setVisibility(View.GONE);
        }

        if(hourlyQuizList!=null && hourlyQuizList.size()>0){
            HourlyQuiz currentItem = hourlyQuizList.get(position);

            if (currentItem != null){

                // Entry codes: a positive value is a coin price shown with the coin icon, -1 means
                // watch a video, -2 means install an app, 0 means free. No branch matches other
                // negative values.
                if (currentItem.getEntry()>0){
                    viewholders.hourlyQuizEntry.setText(String.valueOf(hourlyQuizList.get(position).getEntry()));
                    viewholders.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_brain_coin_three,  0,0,  0);
                }else if(currentItem.getEntry()==-1){
                    viewholders.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0,  0,0,  0);
                    viewholders.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_watch_video));
                }else if(currentItem.getEntry()==-2){
                    viewholders.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0,  0,0,  0);
                    viewholders.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_install_app));
                }else if(currentItem.getEntry()==0){
                    viewholders.hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0,  0,0,  0);
                    viewholders.hourlyQuizEntry.setText(context.getResources().getString(R.string.bg_free));
                }

                // The live badge follows the helper's time check for this quiz, so a row can
                // change state on a later bind without any change to the data.
                if (!hourlyQuizHelper.isHourlyQuizTimeLive(currentItem))
                    viewholders.hourlyQuizLive.setVisibility(View.GONE);
                else
                    viewholders.hourlyQuizLive.setVisibility(View.VISIBLE);

                // A positive prize is shown as money, the currency string followed by the
                // formatted amount; otherwise the total coin count is shown next to the coin stack
                // image.
                if (currentItem.getPrize()>0){
                    String rsString = context.getString(R.string.Rs) ;
                    String rsPrize = AndroidUtils.formatDoubleData((double)currentItem.getPrize());
                    viewholders.amount_tv.setText(rsString+rsPrize);
                    viewholders.coinStackImageView.setVisibility(View.GONE);
                }
                else{
                    viewholders.amount_tv.setText(String.valueOf(hourlyQuizList.get(position).getTotalCoin()));
                    viewholders.coinStackImageView.setVisibility(View.VISIBLE);
                }


                long usersOnline = currentItem.getUserCount();
                String playersOnlineText = context.getString(R.string.sdk_players_online);
                // The count shown never drops below 20: a count of 7 reads "20 players online",
                // while a count of 35 reads "35 players online".
                if(usersOnline >= 20)
                    viewholders.tvUserPlaying.setText(String.valueOf(usersOnline) +" "+playersOnlineText);
                else
                    viewholders.tvUserPlaying.setText("20 "+playersOnlineText);


                viewholders.hourlyQuizName.setText(String.valueOf(currentItem.getName()));
                //Set image to the imageview
                GlideHelper.setImageWithURlDrawable(context, currentItem.getImageUrl(), viewholders.hourlyQuizImageView, R.drawable.hourly_default_icon);

                viewholders.tvWinnerAnnounceMent.setText(String.format(context.getString(R.string.sdk_hourly_quiz_winners_announcement), String.valueOf(AndroidUtils.getBrainTimeStr(currentItem.getEndTime()))));

                // A positive stored time for this quiz id means it was already played; onClick
                // applies the same test to pick onHourlyQuizJoined.
                if (hourlyQuizHelper.geHourlyQuizTime(currentItem.getId()) > 0 ){
                    viewholders.playNowTextView.setText(context.getString(R.string.sdk_quiz_played));
                } else {
                    viewholders.playNowTextView.setText(context.getString(R.string.sdk_play_now));
                }

                // Both tags are needed by onClick: the section tag carries the quiz, and the
                // holder tag lets it unhook and later restore both listeners.
                viewholders.playNowTextView.setTag(R.id.section, currentItem);
                viewholders.playNowTextView.setTag(R.id.show_holder, viewholders);
                viewholders.playNowTextView.setOnClickListener(this);

                viewholders.main_rl.setTag(R.id.section, currentItem);
                viewholders.main_rl.setTag(R.id.show_holder, viewholders);
            } else {
                // Clearing the tags keeps a recycled holder from passing on the quiz of an earlier
                // row.
                viewholders.playNowTextView.setTag(R.id.section, null);
                viewholders.playNowTextView.setTag(R.id.show_holder, null);
                viewholders.main_rl.setTag(R.id.section, null);
                viewholders.main_rl.setTag(R.id.show_holder, null);
            }
            // This listener is set even when the item is null. In that case the tags are cleared,
            // and onClick's NullPointerException handler absorbs the click.
            viewholders.main_rl.setOnClickListener(this);

            // The ad is loaded on each bind of the row at adapter position 0, so scrolling that
            // row back into view starts another load.
            if (viewholders.getAdapterPosition() == 0) {
                initAd(viewholders.relativeNativeAd);
            }
        }
    }

    @Override
    public int getItemCount()
    {
        // For example, a list of five quizzes gives two rows in this mode, while a list of one
        // gives one row.
        if (showOnlyTwoItems&&hourlyQuizList.size()>=2) {
            return 2;
        }
        return hourlyQuizList.size();
    }

    /**
     * Caches the views of one hourly_quiz_layout row; several of the found views are not set by
     * onBindViewHolder.
     */
    public class HourlyQuizViewHolder extends RecyclerView.ViewHolder
    {
        TextView hourlyQuizName, hourlyQuizEntry, hourlyQuizLive,tvWinnerAnnounceMent;
        TextView playNowTextView,play_win_tv,desc_tv, amount_tv , tvUserPlaying, tvUserUpcoming, entry_text,tvCancel, tvNextTimer;

        RoundRectCornerImageView coinStackImageView;
        ImageView hourlyQuizImageView;
        View itemView;
        RelativeLayout relativeNativeAd, rl_Ad, main_rl, rl_next_ui;
        LinearLayout native_ad_container;
        RelativeLayout relativeCoinClick;
        CardView cv_allGames;



        public HourlyQuizViewHolder(View view) {
            super(view);

            tvCancel=(TextView)view.findViewById(R.id.tvCancel);
            tvNextTimer = (TextView)view.findViewById(R.id.tvNextTimer);
            rl_next_ui = (RelativeLayout)view.findViewById(R.id.rl_next_ui);

            tvUserUpcoming = (TextView)view.findViewById(R.id.tvUserUpcoming);
            playNowTextView = (TextView)view.findViewById(R.id.playNowTextView);

            coinStackImageView = (RoundRectCornerImageView) view.findViewById(R.id.coinStackImageView);
            amount_tv = (TextView) view.findViewById(R.id.amount_tv);
            hourlyQuizName = (TextView) view.findViewById(R.id.hourlyQuizName);
            hourlyQuizLive = (TextView) view.findViewById(R.id.hourlyQuizLive);
            tvUserPlaying = (TextView) view.findViewById(R.id.tvUserPlaying);
            entry_text = (TextView) view.findViewById(R.id.entry_text);
            hourlyQuizEntry = (TextView) view.findViewById(R.id.hourlyQuizEntry);
            tvWinnerAnnounceMent = (TextView) view.findViewById(R.id.tvWinnerAnnounceMent);
            hourlyQuizImageView = (ImageView) view.findViewById(R.id.hourlyQuizImageView);

            relativeCoinClick = (RelativeLayout) view.findViewById(R.id.relativeCoinClick);
            desc_tv = (TextView) view.findViewById(R.id.desc_tv);
            play_win_tv = (TextView) view.findViewById(R.id.play_win_tv);
            native_ad_container = (LinearLayout)view.findViewById(R.id.native_ad_container);
            cv_allGames= (CardView)view.findViewById(R.id.cv_allGames);

            relativeNativeAd = (RelativeLayout) view.findViewById(R.id.relativeAd);
            rl_Ad = (RelativeLayout)view.findViewById(R.id.rl_Ad);
            main_rl = (RelativeLayout)view.findViewById(R.id.main_rl);
        }
    }

    /**
     * Fades the timer text in and out (one second per cycle, repeated eight times) while the
     * countdown runs.
     */
    private void startCountdownTimer(final HourlyQuizViewHolder holder, final HourlyQuiz hourlyQuiz) {
        holder.rl_next_ui.setVisibility(View.VISIBLE);
        YoYo.with(new FadeInAnimator())
                .duration(1000)
                .repeat(8)
                .playOn(holder.tvNextTimer);

        // The previous timer is cancelled and a new one is built, so the current holder and quiz
        // are used.
        if (holder!=null) {
            if (countDownTimer != null) {
                countDownTimer.cancel();
            }
            // Counts down ten seconds, ticking once a second; each tick shows the remaining whole
            // seconds, so 6500 ms left gives 6.
            countDownTimer = new CountDownTimer(10000, 1000) {

                public void onTick(long millisUntilFinished) {
                    // The tick writes into the holder captured at start time, so if that view has
                    // been recycled, the text lands on whatever row it now shows.
                    if (holder.rl_next_ui != null) {

                        long seconds = millisUntilFinished  / 1000;

                        holder.tvNextTimer.setText("Starting "+hourlyQuiz.getName()+" in 00:0" + seconds);
                        holder.rl_next_ui.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onFinish() {
                    // open the quiz automatically unless the countdown was cancelled
                    if (!isCountdownCancelled){
                        // The finish simulates a tap on the row, which goes through the same tag
                        // lookup and routing as a real tap.
                        onClick(holder.main_rl);
                    }
                    holder.rl_next_ui.setVisibility(View.GONE);
                }
            };
        }
        // start is called outside the holder check, so it runs on the timer field as it stands
        // after that block.
        countDownTimer.start();

    }


    @Override
    public void onClick(View v){


        // A tap on the countdown panel stops the timer before onFinish can run, so the quiz does
        // not open, and hides the panel.
        if(v.getId() == R.id.rl_next_ui){
            if(countDownTimer != null){
                countDownTimer.cancel();
                v.setVisibility(View.GONE);
            }
        }else{
            try {
                // Reads the holder stored in onBindViewHolder; a missing tag leaves this null, and
                // the catch below absorbs the resulting exception.
                final   HourlyQuizViewHolder viewHolder=(HourlyQuizViewHolder)v.getTag(R.id.show_holder) ;

                // block repeated clicks for a few seconds
                viewHolder.main_rl.setOnClickListener(null);
                viewHolder.playNowTextView.setOnClickListener(null);

                // Both listeners are restored after three seconds on the main thread, so a second
                // tap within that window does nothing.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewHolder.main_rl.setOnClickListener(HourlyQuizAdapter.this);
                        viewHolder.playNowTextView.setOnClickListener(HourlyQuizAdapter.this);
                    }
                }, 3000);


                // Already played quizzes go to onHourlyQuizJoined, others to onHourlyQuizClicked;
                // both get the quiz tag as a plain Object.
                if (hourlyQuizHelper.geHourlyQuizTime(((HourlyQuiz)v.getTag(R.id.section)).getId()) > 0 ){
                    hourlyQuizAdapterListener.onHourlyQuizJoined(v.getTag(R.id.section));
                }else {
                    hourlyQuizAdapterListener.onHourlyQuizClicked(v.getTag(R.id.section));
                }

            }catch (NullPointerException e){
                e.printStackTrace();
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Implemented by the screen that owns the list; the quiz arrives as Object, so callers cast it
     * back to HourlyQuiz.
     */
    public interface HourlyQuizAdapterListener
    {
        public void onHourlyQuizClicked(Object hourlyQuiz);

        public void onHourlyQuizJoined(Object hourlyQuiz);
    }

    /**
     * Adding one entry and then removing index 0 leaves adList the same length as before the call,
     * so the list passed to loadAdMob does not grow across binds.
     */
    private void initAd(RelativeLayout relativeNativeAd) {
        initAdPreference();
        adList.remove(0);
        // A new configuration helper is built and initialised on every call, before the isShowAd
        // check reads it.
        FirebaseConfiguarationHelper firebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()) {
            loadAdMob(adList, relativeNativeAd);
        } else {
            loadAdMob(adList, relativeNativeAd);
        }
    }

    public void initAdPreference(){
        adList.add("ADMOB");
    }

    /**
     * The adapter registers itself for ad results in loadAdMob, but takes no action on success or
     * on error.
     */
    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> adList) {

    }

    /**
     * The banner unit id is looked up for the hourly quiz dashboard slot and handed to a new
     * helper, which loads the banner into the given layout.
     */
    private void loadAdMob(ArrayList<String> adList, RelativeLayout relativeNativeAd) {
        String admobId =  AdMobBannerHelper.getAdID(AdMobBannerHelper.AdBannerId.Hourly_Quiz_Dashboard,context);
        Logger.d("HourlyQuizAdapter","loadAdMob "+admobId);
        AdMobBannerHelper admobAdHelper = new AdMobBannerHelper(context, admobId);
        admobAdHelper.setAdMobAdListener(this);
        admobAdHelper.loadBannerAd(relativeNativeAd, adList);
    }


    /**
     * No action is taken for the native banner callbacks either.
     */
    @Override
    public void onFanAdLoadded() {

    }

    @Override
    public void onFanAdError(ArrayList<String> adList) {

    }

    /**
     * Only sets the flag that onFinish checks, so a running countdown keeps ticking but no longer
     * opens the quiz when it ends.
     */
    public void cancelCountdownTimer(){
        isCountdownCancelled = true;
        Logger.e(TAG, "onViewDetachedFromWindow");
    }
}
