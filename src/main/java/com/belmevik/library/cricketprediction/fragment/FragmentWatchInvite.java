/*
 * Lets the user watch a rewarded video ad to earn coins, then credits the coins on the server.
 * When its view is created it registers itself as the host activity's back-press handler and
 * builds a RewardedVideoGameJoinController, which reports ad events back through the listener
 * methods here. A tap on either video control builds a fresh priority list and hands it to loadAd.
 * loadAd starts the head entry and passes the remaining entries to the controller call; an empty
 * list shows the video-unavailable dialog. Completion callbacks post COIN_MULTIPLE coins when
 * online and store the returned balance in shared preferences, while close callbacks pop this
 * fragment off the back stack.
 */
package com.belmevik.library.cricketprediction.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.match.MatchInfoActivity;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.rewardedVideo.RewardedVideoGameJoinController;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import retrofit2.Response;

public class FragmentWatchInvite extends Fragment
        implements View.OnClickListener, RewardedVideoGameJoinController.RewardeVideosListener, MatchInfoActivity.FragmentBackPressedInterface {


    /**
     * Log tag used by every Logger call in this class.
     */
    public static String TAG = FragmentWatchInvite.class.getSimpleName();

    /**
     * Kept so showProgress and dismissProgress can reach the watch button again after inflation.
     */
    View rootView;
    /**
     * Read from the "VideoCoins" argument written by newInstance; it stays 0 when the fragment was
     * created without arguments.
     */
    long neededCoins;
    private RewardedVideoAd rewardedVideoAd;
    private WhorlView progressBar;
    /**
     * Created in intializeAds during onCreateView, so it exists before any click can reach loadAd,
     * callAdMob or loadFanRewardAd.
     */
    private RewardedVideoGameJoinController mRewardedVideoAd;
    /**
     * The reference returned by the controller's listener(this) call; it is passed into every ad
     * load so results come back to this fragment.
     */
    WeakReference<RewardedVideoGameJoinController.RewardeVideosListener> listener;
    /**
     * The host activity captured in onCreateView; it is used for toasts, connectivity checks and
     * preferences, and loadAd casts it to Activity.
     */
    Context context;
    /**
     * Rebuilt on each tap by initAdPreference, because loadAd consumes entries from it.
     */
    ArrayList<String> adPreference;

    int count = 0;


    public FragmentWatchInvite() {

    }

    /**
     * Stores the coin count in the argument bundle so it survives fragment recreation, and
     * onCreate reads it back.
     */
    public static FragmentWatchInvite newInstance(long neededCoins) {
        Bundle bundle = new Bundle();
        bundle.putLong("VideoCoins", neededCoins);
        FragmentWatchInvite fragment = new FragmentWatchInvite();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the public constructor is used directly, and in that case
        // neededCoins keeps its default of 0.
        if (getArguments() != null) {
            neededCoins = getArguments().getLong("VideoCoins");
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_watch_and_invite, container, false);

        // Logs the screen view on every view creation. The following registration casts the host
        // to MatchInfoActivity, so this fragment can only live in that activity; from then on its
        // back presses call fragmentBackPressed here.
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("WatchVideo_Invite_Screen");

        ((MatchInfoActivity) getActivity()).BackPressed(this);

        // Both the button and the circular image start the same ad flow through onClick.
        rootView.findViewById(R.id.btn_watchVideo).setOnClickListener(this);
        rootView.findViewById(R.id.iv_videoCircular).setOnClickListener(this);

        progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);
        context = getActivity();
        // A new controller is built each time the view is recreated, for example when the fragment
        // returns from the back stack.
        intializeAds();
        return rootView;
    }


    @Override
    public void onClick(View view) {

        // Either control restarts the chain from the top of a fresh priority list.
        if (view.getId() == R.id.btn_watchVideo) {
            initAdPreference();
        }
        if (view.getId() == R.id.iv_videoCircular) {
            initAdPreference();
        }
    }

    /**
     * The credited amount is always AppConstant.COIN_MULTIPLE; the contents of rewardItem are not
     * read. Without a connection nothing is posted and only a toast is shown.
     */
    @Override
    public void rewardData(RewardItem rewardItem) {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }


    }

    @Override
    public void rewardunityData(String value) {

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * getActivity is null once the fragment is detached, so a late close callback is ignored
     * rather than touching a missing fragment manager.
     */
    @Override
    public void adMobClosed() {

        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack();

    }

    @Override
    public void adUnityClosed() {

        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    /**
     * Follows the same credit path as rewardData: a connectivity check, then UpdateCoin with
     * COIN_MULTIPLE.
     */
    @Override
    public void adVungleComplete() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

    }


    @Override
    public void adFanCompleted() {

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void ironSourceClosed() {

        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack();
    }

    @Override
    public void ironSourceComplete() {

        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Same credit path as the other completion callbacks, with log lines added before the check
     * and before the update.
     */
    @Override
    public void mobVistaCompleted() {

        Logger.e(TAG, "mobVistaCompleted");
        if (AndroidUtils.isInternetOn(context)) {
            Logger.e(TAG, "Updating Coins");
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void adPokktCompleted() {
        if (AndroidUtils.isInternetOn(context)) {
            UpdateCoin(AppConstant.COIN_MULTIPLE);
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * The order matters: the controller must exist before listener(this) can return the reference
     * stored in listener, and initializer runs last on the fully wired controller.
     */
    private void intializeAds() {
        mRewardedVideoAd = new RewardedVideoGameJoinController(getContext(), getActivity(), this);
        this.listener = mRewardedVideoAd.listener(this);
        mRewardedVideoAd.initializer(getContext());
    }

    /**
     * Consumes the head of the list and passes the rest on. For example, ["Fan","AdMob"] removes
     * "Fan", leaves ["AdMob"], and calls loadFanRewardAd with that remainder. A head matching
     * neither case falls to default, which shows no progress and no dialog. A null or empty list
     * dismisses progress and shows the unavailable dialog.
     */
    public void loadAd(ArrayList<String> adPriority) {

        if (adPriority != null && adPriority.size() > 0) {
            //after called one ad then remove first list item
            String after_failure_call = adPriority.get(0);
            // This removes the entry from the caller's own list, not from a copy.
            adPriority.remove(0);

            if (adPriority != null && adPriority.size() > 0) {
                for (String network_name : adPriority) {
                    Logger.i(TAG, network_name);
                }
            }

            // String switch is case-sensitive, so only the exact spellings "Fan" and "AdMob" start
            // a load.
            switch (after_failure_call) {

                case "Fan":
                    loadFanRewardAd(adPriority);
                    break;

                case "AdMob":
                    callAdMob(adPriority);
                    break;
                default:
                    break;
            }


        } else {

            try {
                dismissProgress();

                // The dialog is skipped while the activity is finishing. The surrounding catch
                // absorbs any exception from the cast or from showing the dialog.
                if (context != null && !((Activity) context).isFinishing()) {
                    DialogVideoUnavailable dialogVideoUnavailable = new DialogVideoUnavailable(context, false);
                    dialogVideoUnavailable.show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * Starts the progress indicator before the load, and passes the placement string
     * "Earn_Coin_CP" together with the remaining priority list.
     */
    private void loadFanRewardAd(ArrayList<String> adPriority) {
        showProgress();
        mRewardedVideoAd.loadFanRewardAd(getActivity(), "Earn_Coin_CP", listener, adPriority);
    }

    /**
     * Same pattern as loadFanRewardAd, with its own placement string.
     */
    private void loadPokktRewardAd(ArrayList<String> adPriority) {
        showProgress();
        mRewardedVideoAd.loadPokktRewardAd(getActivity(), "Cricket_Not_enough_coin_video", listener, adPriority);
    }




    /**
     * Asks the controller for the rewarded ad unit id for APP_AdMOBREWARDED, then installs the ad
     * with that id, the listener and the remaining priority list. The returned ad is kept in
     * rewardedVideoAd.
     */
    private void callAdMob(ArrayList<String> adPriority) {
        String adId = mRewardedVideoAd.getAdID(RewardedVideoGameJoinController.ADScreen.APP_AdMOBREWARDED, getContext());

        Logger.e(TAG, "adId");
        rewardedVideoAd = mRewardedVideoAd.InstallRewardAd(getContext(), adId, listener, true, adPriority);
    }





    /**
     * The insertion order sets the priority: "Fan" is tried first and "AdMob" second.
     */
    public void initAdPreference() {

        adPreference = new ArrayList<>();
        adPreference.add("Fan");
        adPreference.add("AdMob");
        loadAd(adPreference);

    }

    /**
     * The isCircling guard keeps a second call from restarting the animation. Removing the watch
     * button's click listener blocks repeat taps on that button while a load is running.
     */
    public void showProgress() {
        if (progressBar != null && !progressBar.isCircling()) {
            rootView.findViewById(R.id.btn_watchVideo).setOnClickListener(null);
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    /**
     * Reattaches this fragment as the watch button's listener, which undoes showProgress.
     */
    public void dismissProgress() {

        if (progressBar != null) {
            rootView.findViewById(R.id.btn_watchVideo).setOnClickListener(this);
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }


    /**
     * Builds a Retrofit interface for the SDK base URL on each call. It sends the user id, the
     * amount as a string, the fixed source label "Rewarded Videos-1" and the service name from
     * resources.
     */
    public void UpdateCoin(int amount) {
        String userId = AndroidUtils.getUserId(context);
        Belmevik belmevik = Belmevik.getInstance();

        ApiClient.ApiInterface apiInterface = ApiClient.get(belmevik.BASE_URL).create(ApiClient.ApiInterface.class);
        String SERVICENAME = getString(R.string.sdk_app_name_service);
        Observable<Response<ResponseBody>> insert = apiInterface.UpdateCoinOnServer(userId, String.valueOf(amount), "Rewarded Videos-1", SERVICENAME);

        // The request runs on the IO scheduler and results arrive on the main thread, so toasts
        // and preference writes in the callbacks run on the UI thread.
        insert.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {


                    }

                    @Override
                    public void onNext(Response<ResponseBody> value) {
                        try {
                            // Only HTTP 200 is handled; any other status code is dropped without a
                            // message.
                            if (value.code() == 200) {
                                Toast.makeText(context, context.getString(R.string.sdk_added_coin), Toast.LENGTH_LONG).show();
                                // The body is read as the new coin balance in plain text. For
                                // "150" the success toast shows and 150 is stored. For text that
                                // is not a number, parseLong throws into the catch after the toast
                                // has already been shown.
                                String responseData = value.body().string().trim();
                                if (responseData != null) {
                                    // A negative balance leaves the stored coin value unchanged.
                                    if(Long.parseLong(responseData.trim()) >= 0){
                                        SharedPrefController prefcontroller = SharedPrefController.getSharedPreferencesController(context);
                                        prefcontroller.setLongValue("com.belmevik.library.Coins", Long.parseLong(responseData.trim()));

                                    }
                                }
                            }
                        } catch (Exception e) {
                            Logger.e(TAG, "Coin update response error: " + e.getMessage());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Reached on network or IO failure. A toast is shown only while a context
                        // is still held.
                        Logger.e(TAG, "Coin update request failed: " + e.getMessage());
                        if (context != null) {
                            Toast.makeText(context, "Unable to update coins. Please try again.", Toast.LENGTH_LONG).show();
                        }
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    /**
     * Called by MatchInfoActivity.onBackPressed whenever its back stack is not empty.
     */
    @Override
    public void fragmentBackPressed() {
        if (getActivity() != null)
            getActivity().getSupportFragmentManager().popBackStack();
    }
}
