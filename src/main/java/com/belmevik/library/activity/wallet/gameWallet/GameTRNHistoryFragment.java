/*
 * Shows the debit transaction history for game earnings, or an ad card when there are no such
 * entries. onCreateView inflates the layout, resets the ad preference list and calls initRecycler.
 * initRecycler filters and sorts the cached entries and fills the list. When no entries remain it
 * shows a native ad card instead. That card tries a Facebook ads native ad first and loads AdMob
 * through the error callback. onDestroyView clears the adapter so the next view builds a new one.
 */
package com.belmevik.library.activity.wallet.gameWallet;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.NativeAdLayout;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.belmevik.library.R;
import com.belmevik.library.ad.FanNativeAd;
import com.belmevik.library.ad.nativeadbanner.AdmobHelperBackFill;
import com.belmevik.library.ad.nativeadbanner.FanNativeAdHelper;
import com.belmevik.library.ad.nativeadbanner.onAdMobLoadListener;
import com.belmevik.library.ad.nativeadbanner.onFanAdLoadListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.dialog.DialogVideoUnavailable;
import com.belmevik.library.model.GameEarnning;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class GameTRNHistoryFragment extends Fragment implements onFanAdLoadListener, onAdMobLoadListener {

    private static final String TAG = GameTRNHistoryFragment.class.getSimpleName();
    Context context;
    View rootView;
    private GameTransferAdapter adapter;

    CardView nativeAdvancedAdLayout;
    private NativeAdLayout nativeAdLayout;

    /**
     * Ordered ad network preference, "FANAD" then "ADMOB". The same list object is handed to both
     * ad helpers.
     */
    ArrayList<String> adPreference = new ArrayList<>();

    private FanNativeAdHelper fanNativeAd;
    private AdmobHelperBackFill admobHelperBackFill;

    RelativeLayout rl_Ad;

    public GameTRNHistoryFragment() {
    }

    /**
     * The arguments Bundle is empty and nothing reads from it, so this is the same as the no-arg
     * constructor.
     */
    public static GameTRNHistoryFragment newInstance() {
        GameTRNHistoryFragment fragment = new GameTRNHistoryFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Kept for onAdMobLoad, which needs a Context after the view exists.
        context = getActivity();

        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);
        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);

        nativeAdvancedAdLayout = (CardView) rootView.findViewById(R.id.nativeAdvancedAdLayout);
        nativeAdLayout = (NativeAdLayout) rootView.findViewById(R.id.native_ad_container);
        rl_Ad = (RelativeLayout) rootView.findViewById(R.id.rl_Ad);
        // Must run before initRecycler, because an empty list starts an ad load at once using
        // adPreference.
        initAdPerference();
        initRecycler();
        return rootView;
    }


    // init wallet recycler
    private void initRecycler() {
        // The adapter is built once per view. Later calls just refresh it and do not re-filter or
        // re-sort the cache.
        if (adapter == null) {
            ArrayList<GameEarnning> gameEarnnings = TemporaryCache.getInstance().getGameEarnnings();

        /*
          keep debit entries, skipping the joining entries added when a game starts
         */
            ArrayList<GameEarnning> finalGameEarnList = new ArrayList<>();

            for (int i = 0; i < gameEarnnings.size(); i++) {
                // Mode and reason are compared case-insensitively. For example, mode "dr" with
                // reason "Withdraw" is kept, "Dr" with "joining" is dropped, and any "Cr" entry is
                // dropped. A null mode or reason throws here.
                if (gameEarnnings.get(i).getMode().equalsIgnoreCase("Dr") && !gameEarnnings.get(i).getReason().equalsIgnoreCase("JOINING")) {
                    finalGameEarnList.add(gameEarnnings.get(i));
                }
            }
        /*
          sort by date, newest first
         */
            Collections.sort(finalGameEarnList, new CustomComparator());

            adapter = new GameTransferAdapter(getActivity(), finalGameEarnList);

            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);

            // With no debit entries the recycler gets no layout manager or adapter, and only the
            // ad card is shown.
            if (finalGameEarnList.size() == 0) {
                nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
                loadFanNativeAd(nativeAdLayout);
            }  else {
                nativeAdvancedAdLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                recyclerView.setAdapter(adapter);
            }
        } else{
            // Reached only while the same view is alive. The list the adapter holds is not rebuilt
            // from TemporaryCache, so only the rows are rebound.
            adapter.notifyDataSetChanged();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Without this, a recreated view would reach the notify branch in initRecycler, and its
        // new RecyclerView would never get an adapter.
        adapter = null;
    }

    /**
     * Orders newest first by epoch millis. For example, o1 = 1000 and o2 = 2000 returns 1, so o1
     * sorts after o2. Both dates must be non-null.
     */
    public class CustomComparator implements Comparator<GameEarnning> {
        @Override
        public int compare(GameEarnning o1, GameEarnning o2) {
            if (o1.getDate().getTime() < o2.getDate().getTime()) {
                return 1;
            } else if (o1.getDate().getTime() == o2.getDate().getTime()) {
                return 0;
            } else return -1;
        }
    }

    public void initAdPerference() {
        // Clearing first keeps exactly two entries however often this runs.
        adPreference.clear();
        adPreference.add("FANAD");
        adPreference.add("ADMOB");
    }

    // load fan ad
    public void loadFanNativeAd(NativeAdLayout nativeAdView) {
        // A new helper is built on each call, with this fragment as the listener, so onFanAdLoad
        // or onFanAdError comes back here.
        fanNativeAd = new FanNativeAdHelper(getActivity(), nativeAdView);
        FanNativeAd.initializer(getActivity());
        fanNativeAd.setOnFANAdListener(this);
        // The id is looked up for the large wallet-history slot. The AdMob path uses the same slot
        // in loadAdMob.
        String adKey = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Wallet_History_Big, getActivity());
        Logger.e(TAG, "Fan Native Ad Id : " + adKey);
        fanNativeAd.loadNativeAd(adKey, adPreference);
    }

    // load Admob ad
    private void loadAdMob() {
        admobHelperBackFill = new AdmobHelperBackFill(getActivity());
        String key = AdMobController.getAdID(AdMobController.ADScreen.Wallet_History_Big, getActivity());
        admobHelperBackFill.initAd(key);
        admobHelperBackFill.onAdmonAdListener(this);
        // The same shared preference list goes to the AdMob helper as to the Facebook ads helper.
        admobHelperBackFill.loadAd(adPreference);
    }

    // load the next ad in line
    public void loadAd(ArrayList<String> adPreference) {
        try {
            if (adPreference != null && adPreference.size() > 0) {
                String pref = adPreference.get(0);
                adPreference.remove(0);
                for (String ad : adPreference) {
                }
                switch (pref) {
                    case "FANAD":
                        loadFanNativeAd(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }
            } else {
                // Stops the dialog from being shown when the fragment is detached or its activity
                // is finishing.
                if (getActivity() == null || getActivity().isFinishing()) return;
                new DialogVideoUnavailable(getActivity(), false).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFanAdLoad() {

    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd nativeContentAd) {
        // Renders into the relativeAd view inside rootView, using the context captured in
        // onCreateView.
        AdMobController.displayBannerAd(context, nativeContentAd, rootView.findViewById(R.id.relativeAd));
    }

    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        // A Facebook ads failure goes straight to AdMob, whatever the list it reports.
        loadAdMob();
    }

    @Override
    public void onAdMobError(ArrayList<String> adPreference) {

    }
}
