/*
 * Shows two result lists, recent finished quizzes and all-time winners, as pages of a ViewPager,
 * with a RadioGroup acting as the tab bar. initUI adds the two fragments in that order, so page 0
 * matches the recent button and page 1 the all-time button. The activity listens to both widgets
 * and keeps them in step. Two one-shot flags stop each widget's programmatic update from echoing
 * back through the other widget's listener. The back arrow just finishes the activity.
 */
package com.belmevik.library.activity.winner;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.viewpager.widget.ViewPager;

import com.facebook.ads.InterstitialAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.activity.wallet.AppFragmentAdapter;
import com.belmevik.library.activity.winner.fragment.AllTimeWinnerFragment;
import com.belmevik.library.activity.winner.fragment.RecentFinishQuizListFragment;
import com.belmevik.library.ad.AdMobInterstitialHelper;
import com.belmevik.library.ad.FanInterstitialHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;

/**
 * Implements both listener interfaces so one object drives both directions of the tab/page sync.
 */
public class QuizResultListActivity extends BelmevikActivity implements RadioGroup.OnCheckedChangeListener, ViewPager.OnPageChangeListener {

    Context context;

    /**
     * One-shot guards: isFromRadioButton marks a page change started by a tab tap, and
     * isFromViewpagerDrag marks a tab change started by a swipe. Each is cleared by the listener
     * it silences.
     */
    boolean isFromRadioButton, isFromViewpagerDrag;
    private ViewPager viewPager;

    private com.google.android.gms.ads.InterstitialAd interstitialAd;
    private InterstitialAd fanInterstitialAd;
    boolean admobShown=false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        setContentView(R.layout.activity_sdk_quiz_result_list);
        initUI();
        new LifeCycleHelper(this).registerGameReciever();
    }

    private void startInterstitialAd() {

        String fan_intertial_placementid = context.getString(R.string.Fan_Recent_Winners);
        String mediation_intertial_placementid = context.getString(R.string.Recent_Winners);

        interstitialAd = new com.google.android.gms.ads.InterstitialAd(this);
        InterstitialAd fanAd = new InterstitialAd(this, fan_intertial_placementid);

        AdMobInterstitialHelper adMobInterstitialHelper = new AdMobInterstitialHelper(interstitialAd, this);
        FanInterstitialHelper fanInterstitialHelper = new FanInterstitialHelper(fanAd);

        fanInterstitialHelper.startFanInterstitialAd(mediation_intertial_placementid,true, adMobInterstitialHelper);
        fanInterstitialHelper.loadFanAd("QuizRecentWinner Parent");
    }
    private void initUI() {
        RadioGroup radioLabelTabLayout = (RadioGroup) findViewById(R.id.radioGroup);
        radioLabelTabLayout.setOnCheckedChangeListener(this);

        GlideHelper.setImageDrawable(this, R.drawable.sdk_back_arrow,((ImageView) findViewById(R.id.iv_backButton)));

        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // The order of addFragment fixes the page indices used by onCheckedChanged and
        // onPageSelected, so reordering here means changing both.
        AppFragmentAdapter adapter = new AppFragmentAdapter(getSupportFragmentManager());
        adapter.addFragment(RecentFinishQuizListFragment.getInstance(), "RecentFinishQuizListFragment");
        adapter.addFragment(AllTimeWinnerFragment.getInstance(), "AllTimeWinnerFragment");
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);

    }

    public void onBackClick(View view) {
        finish();
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int selectRadioBtn) {
        // A swipe set this flag before checking the radio button programmatically, so this call is
        // only the echo. It is consumed and ignored so the pager is not moved a second time.
        if(isFromViewpagerDrag) {
            isFromViewpagerDrag = false;
            return;
        }

        // Example: tapping the all-time button sets isFromRadioButton and moves to page 1. The
        // resulting onPageSelected(1) sees the flag and returns without touching the radio
        // buttons.
        if (selectRadioBtn == R.id.rbtn_recent) {
            isFromRadioButton = true;
            viewPager.setCurrentItem(0);
        } else if (selectRadioBtn == R.id.rbtn_allTime) {
            isFromRadioButton = true;
            viewPager.setCurrentItem(1);
        }

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

        // The page change came from a tab tap, so the checked button is already correct; clear the
        // guard and stop.
        if (isFromRadioButton) {
            isFromRadioButton = false;
            return;
        }
        // Set before setChecked so the onCheckedChanged it triggers returns early instead of
        // calling setCurrentItem.
        isFromViewpagerDrag = true;

        // Any position other than 0 checks the all-time button, which matches the two-page
        // adapter.
        if(position == 0)
        {
            ((RadioButton) findViewById(R.id.rbtn_recent)).setChecked(true);
        }else{
            ((RadioButton) findViewById(R.id.rbtn_allTime)).setChecked(true);
        }
        // Reached only for swipe-driven page changes, because tab taps return above. The same
        // event name is logged for either page.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("Alltime_winners_recent");
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
