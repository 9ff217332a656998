/*
 * Lists referral credits from the shared TemporaryCache in a RecyclerView, or shows a large native
 * ad card when there are none. On the first view creation it keeps only credit entries that are
 * not joining bonuses, sorts them newest first and wraps them in a ReferralEarningAdapter; later
 * creations reuse that adapter. The native ad tries FAN first, and onFanAdError falls back to
 * AdMob, which onAdMobLoad renders into relativeAd.
 */
package com.belmevik.library.activity.wallet.referralEarning;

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
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ReferralEarningFragment extends Fragment implements onFanAdLoadListener, onAdMobLoadListener {
    List<GameEarnning> gameEarnningList;
    Context context;

    RelativeLayout rl_Ad;
    private NativeAdLayout nativeAdLayout;
    private AdmobHelperBackFill admobHelperBackFill;
    private FanNativeAdHelper fanNativeAd;

    View rootView;

    private ReferralEarningAdapter adapter;
    CardView nativeAdvancedAdLayout;
    /**
     * Network order shared with both native ad helpers. initAdPerference clears and refills it, so
     * repeated view creations keep it at two entries.
     */
    ArrayList<String> adPreference = new ArrayList<>();

    public ReferralEarningFragment() {
    }

    /**
     * The arguments bundle is empty because the data comes from TemporaryCache.
     */
    public static ReferralEarningFragment newInstance() {
        ReferralEarningFragment fragment = new ReferralEarningFragment();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Kept for onAdMobLoad, which renders the AdMob ad once loading finishes.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);
        nativeAdvancedAdLayout = rootView.findViewById(R.id.nativeAdvancedAdLayout);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_container);
        rl_Ad = rootView.findViewById(R.id.rl_Ad);
        // initRecycler reads rootView and nativeAdvancedAdLayout, so it must run after the lookups
        // above.
        initRecycler();
        initAdPerference();
        return rootView;
    }

    private void initRecycler() {
        // The cache is read and filtered only once per fragment instance. Later view creations
        // reattach the existing adapter to the new recycler, so they see the list built the first time.
        if (adapter == null) {
            ArrayList<GameEarnning> referalEarning = TemporaryCache.getInstance().getReferalEarning();
            ArrayList<GameEarnning> finalEarningList = new ArrayList<>();
            for (int i = 0; i < referalEarning.size(); i++) {
                // Keeps entries whose mode is "Cr" and whose reason is not "JOINING", both
                // compared ignoring case. Mode "cr" with reason "Referral" passes, while reason
                // "joining" is dropped.
                if (referalEarning.get(i).getMode().equalsIgnoreCase("Cr") && !referalEarning.get(i).getReason().equalsIgnoreCase("JOINING"))
                    finalEarningList.add(referalEarning.get(i));
            }

                Collections.sort(finalEarningList, new CustomComparator());
            adapter = new ReferralEarningAdapter(getActivity(), finalEarningList);
            RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);

            // With no rows the recycler's visibility is left as is, and the native ad card is
            // shown and filled with a FAN ad.
            if (finalEarningList.size() == 0) {
                nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
                loadFanNativeAd(nativeAdLayout);
            } else {
                nativeAdvancedAdLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
                recyclerView.setLayoutManager(linearLayoutManager);
                recyclerView.setAdapter(adapter);

            }
        } else {
            // A reused adapter with no rows is not attached, and this path requests no native ad.
            if (adapter.getItemCount() > 0) {
                nativeAdvancedAdLayout.setVisibility(View.GONE);
                RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
            // Rebinds every row of the reused adapter, which also reruns its in-row banner
            // placement.
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Sorts by descending time: for times 100 and 200, compare(100, 200) returns 1, so the 200
     * entry comes first. Equal times return 0 and keep their order, since Collections.sort is
     * stable. Every entry needs a non-null date.
     */
    public class CustomComparator implements Comparator<GameEarnning> {
        @Override
        public int compare(GameEarnning o1, GameEarnning o2) {
            if (o1.getDate().getTime() < o2.getDate().getTime()) {
                return 1;
            } else if (o1.getDate().getTime() == o2.getDate().getTime()) {
                return 0;
            } else {
                return -1;
            }
        }
    }

    /**
     * Clears and refills the same list object in place, with FAN first and then AdMob.
     */
    public void initAdPerference() {
        adPreference.clear();
        adPreference.add("FANAD");
        adPreference.add("ADMOB");
    }

    public void loadFanNativeAd(NativeAdLayout nativeAdLayout) {
        fanNativeAd = new FanNativeAdHelper(getActivity(), nativeAdLayout);
        FanNativeAd.initializer(getActivity());
        fanNativeAd.setOnFANAdListener(this);
        String bigNativeId = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Wallet_History_Big, getActivity());
        fanNativeAd.loadNativeAd(bigNativeId, adPreference);


    }

    private void loadAdMob() {
        // A new helper is built on each call, so every fallback starts a fresh AdMob request with
        // the current adPreference.
        admobHelperBackFill = new AdmobHelperBackFill(getActivity());

        String appinstallAdId = AdMobController.getAdID(AdMobController.ADScreen.Wallet_History_Big, getActivity());
        admobHelperBackFill.initAd(appinstallAdId);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);


    }

    /**
     * Takes the first network name and removes it from the caller's list before loading it, so
     * ["FANAD", "ADMOB"] loads FAN and leaves ["ADMOB"]. Names other than these two load nothing.
     * A null or empty list shows the video-unavailable dialog, but only while the activity is
     * still running.
     */
    public void loadAd(ArrayList<String> adPreference) {

        try {
            if (adPreference != null && adPreference.size() > 0) {
                String firstAd = adPreference.get(0);
                adPreference.remove(0);

                for (String adName : adPreference) {
                }

                switch (firstAd) {

                    case "FANAD":
                        loadFanNativeAd(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }
            } else {
                if (getActivity() != null && !getActivity().isFinishing())
                    new DialogVideoUnavailable(getActivity(), false).show();
            }

        } catch (Exception e) {
            // Any exception, including ones from the ad helpers, is printed and swallowed, so the
            // fragment keeps running.
            e.printStackTrace();
        }
    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd nativeAppInstallAd) {
        // relativeAd is looked up from rootView on each load rather than kept in a field.
        AdMobController.displayBannerAd(context, nativeAppInstallAd, rootView.findViewById(R.id.relativeAd));
    }

    @Override
    public void onAdMobError(ArrayList<String> adNameArray) {

    }

    @Override
    public void onFanAdError(ArrayList<String> adNameArray) {
        //Open Admob Ad here
        loadAdMob();
    }

    @Override
    public void onFanAdLoad() {

    }
}
