/*
 * Maps a numeric menu code to an action. Most codes log an analytics event, then start a screen,
 * open a dialog or launch an external link, all through the context given at construction. Codes
 * 30, 100, 110 and 160 start MenuHelperActivity with boolean and URL extras that pick its image or
 * rules layout. Code 10 works asynchronously: it starts a QuizDashboardHelper with this controller
 * as listener, and the timings dialog appears later from onLiveQuizAdded or onQuizListLoaded.
 * Codes 10 and 50 and onQuizListLoaded cast the context to Activity, so it must be one.
 */
package com.belmevik.library.activity.menu;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.dashboard.QuizDashboardHelper;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogGameShowTimings;
import com.belmevik.library.dialog.DialogNeverMissGame;
import com.belmevik.library.helper.DialogHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import java.util.List;

/**
 * Turns a numeric menu item code into a screen, dialog or external link. Of its Listener callbacks
 * only onLiveQuizAdded and onQuizListLoaded act.
 */
public class MenuClickController implements QuizDashboardHelper.Listener {

    private String TAG = MenuClickController.class.getSimpleName();
    private Context context;
    /**
     * Created and started only by code 10; each such click replaces it with a fresh helper.
     */
    private QuizDashboardHelper helper;

    /**
     * The context launches every intent and dialog here and is cast to Activity in some paths, so
     * pass the hosting activity rather than an application context.
     */
    public MenuClickController(Context context) {
        this.context = context;
    }

    /**
     * Codes not matched by a case do nothing. For example, 110 logs its event and opens cricket
     * rules, while 150 and 160 open their dialog or screen without logging an event.
     */
    public void onClickHandle(int value) {
        switch (value) {
            case 30:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Contest_menu");
                openInviteEarnContest();
                break;

            case 40:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("invite_earn_menu");
                Logger.e(TAG, "INVITEEARN");
                new DialogHelper().openClickDialog(context, 12);
                break;

            case 90:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("GetFreeCoins_menu");
                openUpdatedWatchIntall();
                break;

            case 50:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Change_Language_menu");
                openLanguage();
                break;

            case 10:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Showtimings_menu");
                // The helper refreshes the quiz list as the live-quiz tab does; the timings load
                // once it reports the live quiz.
                helper = new QuizDashboardHelper((Activity) context, this);
                // Nothing is shown here; the dialog comes later from the listener callbacks at the
                // end of this class.
                helper.onStart();
                break;

            case 150:
                new DialogNeverMissGame(context).show();
                break;


            case 60:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Feedback_menu");
                openFeedback();
                break;

            case 110:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Cricketpredictionrules_menu");
                openCricketRules();
                break;

            case 120:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Cricketpointsystem_menu");
                openPointSystem();
                break;

            case 100:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("LiveQuizRules_menu");
                openLiveQuiz();
                break;

            case 70:
                Logger.e(TAG, "TWITTER");
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Twitter_menu");
                openTwitterFlikkPage();
                break;

            case 80:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Facebook_menu");
                Logger.e(TAG, "FACEBOOK");
                openFacebookFlikkPage();
                break;

            case 130:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Instagram_menu");
                openInstagram();
                break;

            case 140:
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Youtube_menu");
                openYoutubeChannels();
                break;

            case 160:
                openHourlyQuizRules();
                break;
        }
    }

    /**
     * Starts EarnCoinInstallCampaignActivity with no extras.
     */
    private void openUpdatedWatchIntall() {
        Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
        context.startActivity(intent);
    }

    /**
     * Reads the cached quiz list and shows it in a timings dialog, or a short toast when the cache
     * reports no quiz. The other callbacks are empty. Any exception thrown while building or
     * showing the dialog is caught and dropped, so a failure there shows nothing.
     */
    private void loadUpcomingQuizList() {
        LocalCacheManager.getInstance().getQuizList(new QuizCallback() {
            @Override
            public void onQuizList(List<Quiz> quizList) {
                try {
                    new DialogGameShowTimings(context, quizList).show();
                } catch (Exception e) {
                }
            }

            @Override
            public void noQuiz() {
                Toast.makeText(context, "No Timing Found Today", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onTotalPrizeMoney(Long aLong) {

            }

            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuiz(Quiz quiz) {

            }
        });
    }

    private void openYoutubeChannels() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse("https://www.youtube.com/channel/UC_sample_channel_id"));
        context.startActivity(intent);
    }

    /**
     * Tries the Instagram app first by pinning the intent to its package. If no activity handles
     * that, ActivityNotFoundException triggers a second, unpinned view intent that a browser can
     * take.
     */
    public void openInstagram() {

        Uri uri = Uri.parse("https://www.instagram.com/samplequizapp/");
        Intent likeIng = new Intent(Intent.ACTION_VIEW, uri);

        likeIng.setPackage("com.instagram.android");

        try {
            context.startActivity(likeIng);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://instagram.com/samplequizapp/")));
        }

    }

    /**
     * getPackageInfo throws when the Facebook app is absent. Because the catch takes any
     * Exception, a failure to start the app link also falls back to the web page.
     */
    public void openFacebookFlikkPage() {
        try {
            context.getPackageManager().getPackageInfo(
                    "com.facebook.katana", 0);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("fb://page/1000000000000001"));
            context.startActivity(intent);

        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://www.facebook.com/SampleQuizApp/")));
        }

    }

    /**
     * Both branches open the same web address; the package lookup only decides which branch runs.
     */
    public void openTwitterFlikkPage() {
        try {
            context.getPackageManager().getPackageInfo(
                    "com.twitter.android", 0);
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://twitter.com/SampleQuizApp")));
        } catch (Exception e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                    .parse("https://twitter.com/SampleQuizApp")));
        }
    }

    private void openEarnCoin() {
        Logger.e(TAG, "EARNCOINS");
        Intent intent = new Intent(context, EarnCoinInstallCampaignActivity.class);
        context.startActivity(intent);
    }

    /**
     * MenuHelperActivity gets IMAGEVIEWTYPE, so it shows the image layout. It uses the
     * mega-contest URL from master data, or an empty string when the master data or its quiz part
     * is null.
     */
    private void openInviteEarnContest() {
        Logger.e(TAG, "CONTESTWINEXTRAA");
        MasterDataHolder masterData = AndroidUtils.getMasterData(context);
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.IMAGEVIEWTYPE);
        if (masterData != null && masterData.getQuiz() != null)
            intent.putExtra(MenuHelperActivity.IMAGE_URL_TAG, masterData.getQuiz().getMegaContestQuizUrl());
        else
            intent.putExtra(MenuHelperActivity.IMAGE_URL_TAG, "");

        context.startActivity(intent);
    }

    /**
     * Finishing the calling activity after starting the language screen means back does not return
     * to it. The cast fails unless the context is an Activity.
     */
    private void openLanguage() {
        Logger.e(TAG, "language");
        Intent intent = new Intent(context, ChangeLanguageActivity.class);
        context.startActivity(intent);
        ((Activity) context).finish();
    }

    private void openFeedback() {
        Logger.e(TAG, "FEEDBACK");
        new DialogHelper().openClickDialog(context, 19);
    }

    /**
     * The rules screens differ only in two extras, which MenuHelperActivity turns into a fragment
     * type. QUIZ_TYPE false gives Cricket, QUIZ_TYPE true with HOURLY_TYPE false gives Quiz, and
     * both true gives Hourly.
     */
    private void openCricketRules() {
        Logger.e(TAG, "CRICKETPREDICTIONRULES");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, false);
        intent.putExtra(MenuHelperActivity.HOURLY_TYPE, false);
        context.startActivity(intent);
    }

    private void openPointSystem() {
        Logger.e(TAG, "CRICKETPREDICTIONPOINTSYSTEM");
        new DialogHelper().openClickDialog(context, 22);
    }

    private void openLiveQuiz() {
        Logger.e(TAG, "LIVEQUIZRULES");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra(MenuHelperActivity.HOURLY_TYPE, false);
        context.startActivity(intent);
    }

    private void openHourlyQuizRules() {
        Logger.e(TAG, "HOURLYQUIZRULES");
        Intent intent = new Intent(context, MenuHelperActivity.class);
        intent.putExtra(MenuHelperActivity.LAYOUT_TYPE_TAG, MenuHelperActivity.FRAGMENTTYPE);
        intent.putExtra(MenuHelperActivity.QUIZ_TYPE, true);
        intent.putExtra(MenuHelperActivity.HOURLY_TYPE, true);
        context.startActivity(intent);
    }

    /**
     * The loading, no-internet and no-quiz states give no feedback from this controller.
     */
    @Override
    public void onLoadingStarted() {

    }

    @Override
    public void stillLoading() {

    }

    @Override
    public void noInternet() {

    }

    @Override
    public void onNoQuizFound() {

    }

    /**
     * Reached once the helper started by code 10 reports a live quiz. The timings shown then come
     * from the local cache, not from the quiz argument.
     */
    @Override
    public void onLiveQuizAdded(Quiz quiz) {
        loadUpcomingQuizList();
    }

    @Override
    public void onQuizListLoaded(List<Quiz> quiz) {
        // Skips the dialog when the context is null or its activity is finishing, because showing
        // a dialog on a finishing activity can fail.
        if (context != null && !((Activity) context).isFinishing())
            new DialogGameShowTimings(((Activity) context), quiz).show();
    }

    @Override
    public void totalPrizeMoney(String s) {

    }
}
