/*
 * Shows the user's earned coins. initRecycler takes the cached coin history, keeps only entries
 * with mode Cr, sorts them newest first, merges adjacent repeats of the same hyphenated activity
 * text, and hands the result to CoinEarningAdapter. When nothing remains, the adapter is not
 * attached and a large native ad card is shown instead, loaded from FAN with AdMob as the fallback
 * on error. The ad callbacks read rootView and context, so onCreateView must run before them.
 */
package com.belmevik.library.activity.wallet.coinWallet;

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
import com.belmevik.library.model.CoinHistory;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoinEarningFragment extends Fragment implements onFanAdLoadListener, onAdMobLoadListener {

    private View rootView;
    private Context context;
    private CoinEarningAdapter adapter;
    private CardView nativeAdvancedAdLayout;
    private RelativeLayout rl_Ad;
    private NativeAdLayout nativeAdLayout;
    private FanNativeAdHelper fanNativeAd;
    private AdmobHelperBackFill admobHelperBackFill;
    List<String> stringList = new ArrayList<>();
    private String TAG=CoinEarningFragment.class.getSimpleName();
    private ArrayList<String> adPreference = new ArrayList<>();

    public static CoinEarningFragment newInstance() {
        CoinEarningFragment fragment = new CoinEarningFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    public CoinEarningFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Captured here for onAdMobLoad, which uses it to render the AdMob ad.
        context = getActivity();

        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);
        nativeAdvancedAdLayout = (CardView) rootView.findViewById(R.id.nativeAdvancedAdLayout);
        nativeAdLayout = (NativeAdLayout) rootView.findViewById(R.id.native_ad_container);
        rl_Ad = (RelativeLayout) rootView.findViewById(R.id.rl_Ad);

        initRecycler();
        initAdPerference();
        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            isResumed();
        }
    }

    private void initRecycler() {
        // Built only once per fragment instance, so a later onCreateView reuses the same adapter
        // and its data even if the cache has changed.
        if (adapter == null) {
            ArrayList<CoinHistory> coinHistories = TemporaryCache.getInstance().getCoinHistories();
            ArrayList<CoinHistory> sortedList = new ArrayList<>();
            for (int i = 0; i < coinHistories.size(); i++) {
                // Only credit entries are listed, and "cr" in any case matches. Each cached entry
                // must have a non-null mode.
                if (coinHistories.get(i).getMode().equalsIgnoreCase("Cr")) {
                    sortedList.add(coinHistories.get(i));
                }
            }
            Logger.e(TAG, sortedList.toString());
            // Sorting must come before getadRemove, which merges only neighbours. Two entries with
            // the same text are therefore merged only when no other entry falls between them in
            // time.
            Collections.sort(sortedList, new CustomComparator());
            ArrayList<CoinHistory> removedAdList = getadRemove(sortedList);
            adapter = new CoinEarningAdapter(getActivity(), removedAdList);
            Logger.e(TAG, "tag " + coinHistories.toString());
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // An empty result shows the native ad card and leaves the list without an adapter.
        if (adapter.getItemCount() == 0) {
            nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
            loadFanNativeAd(nativeAdLayout);
        } else {
            nativeAdvancedAdLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }
    /**
     * Clears the list first, so repeated calls always leave exactly FAN followed by AdMob.
     */
    public void initAdPerference() {

        adPreference.clear();
        adPreference.add("FANAD");
        adPreference.add("ADMOB");

    }
    /**
     * Creates a new helper on each call and initializes the FAN wrapper before setting the
     * listener and loading the Wallet_History_Big placement.
     */
    public void loadFanNativeAd(NativeAdLayout backfillShow) {
        fanNativeAd = new FanNativeAdHelper(getActivity(), backfillShow);
        FanNativeAd.initializer(getActivity());
        fanNativeAd.setOnFANAdListener(this);
        String fanAdID = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Wallet_History_Big,getActivity());
        fanNativeAd.loadNativeAd(fanAdID,adPreference);
    }

    /**
     * Backfill path after a FAN error. The listener is registered after initAd and before loadAd,
     * so onAdMobLoad can fire for this load.
     */
    private void loadAdMob() {
        admobHelperBackFill=new AdmobHelperBackFill(getActivity());
        String AdMobAdID = AdMobController.getAdID(AdMobController.ADScreen.Wallet_History_Big, getActivity());
        admobHelperBackFill.initAd(AdMobAdID);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);
    }
    @Override
    public void onFanAdLoad() {

    }

    @Override
    public void onFanAdError(ArrayList<String> rejectedAdList) {
        // Every FAN error moves straight to AdMob, whatever rejectedAdList holds.
        loadAdMob();
    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd unifiedNativeAd) {
        // Renders into relativeAd under rootView, which relies on onCreateView having already run.
        AdMobController.displayBannerAd(context, unifiedNativeAd, (RelativeLayout) rootView.findViewById(R.id.relativeAd));
    }

    /**
     * An AdMob error leaves the ad area as it is; no further network is tried.
     */
    @Override
    public void onAdMobError(ArrayList<String> rejectedAdList) {
    }

    /**
     * Removes the first name from the given list and loads that network; a name other than FANAD
     * or ADMOB loads nothing. A null or empty list shows the video-unavailable dialog instead, but
     * only while the activity exists and is not finishing. Any exception is caught and printed.
     */
    public void loadAd(ArrayList<String> AdList) {
        String adData = "";
        try {
            if (AdList != null && AdList.size() > 0) {
                adData = AdList.get(0);
                AdList.remove(0);

                for (int i = 0; i < AdList.size(); i++) {

                }
                switch (adData) {
                    case "FANAD":
                        loadFanNativeAd(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }

            } else {
                if (getActivity() != null && !getActivity().isFinishing()) {
                    DialogVideoUnavailable dialogVideoUnvailable = new DialogVideoUnavailable(getActivity(), false);
                    dialogVideoUnvailable.show();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Merges entries whose activity text contains a hyphen and equals, ignoring case, the last
     * hyphenated text kept. Each repeat adds its coins to the last kept entry and is then dropped.
     * Entries without a hyphen are always kept. For example, A-1 with 5 coins, a-1 with 3 and B-2
     * with 2 become A-1 with 8 and B-2 with 2.
     */
    private ArrayList<CoinHistory> getadRemove(ArrayList<CoinHistory> coinHistories) {
        ArrayList<CoinHistory> newCoinHistories = new ArrayList<>();
        String ID = "";
        for (CoinHistory coinHis : coinHistories) {
            String id = coinHis.getActivityDetails();
            if (id != null && id.contains("-")) {
                if (!ID.equalsIgnoreCase(id)) {
                    newCoinHistories.add(coinHis);
                    ID=id;
                } else {
                    if (newCoinHistories.size() > 0) {
                        CoinHistory coinHistory=newCoinHistories.get(newCoinHistories.size()-1);
                        coinHistory.setCoins(coinHistory.getCoins()+coinHis.getCoins());
                        newCoinHistories.set(newCoinHistories.size()-1,coinHistory);
                    }

                }
            } else {
                newCoinHistories.add(coinHis);
            }
        }
        return newCoinHistories;
    }


    /**
     * Orders by date, newest first: the later entry returns -1, so it sorts ahead. Equal times
     * return 0, and Collections.sort is stable, so those entries keep their cached order. Every
     * entry needs a non-null date.
     */
    public class CustomComparator implements Comparator<CoinHistory> {
        @Override
        public int compare(CoinHistory o1, CoinHistory o2) {
            if (o1.getDate().getTime() <  o2.getDate().getTime()) {
                return 1;
            } else if (o1.getDate().getTime() == o2.getDate().getTime()){
                return 0;
            }else {
                return -1;
            }
        }
    }
}
