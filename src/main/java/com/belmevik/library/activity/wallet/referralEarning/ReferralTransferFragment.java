/*
 * Shows the referral-earning entries that are debits, other than joining entries, newest first in
 * a recycler, and shows a native ad card instead when there are none. onCreateView inflates the
 * layout, then initRecycler builds or refreshes the adapter from TemporaryCache and chooses
 * between the list and the ad, then initAdPerference refills the network order. Ad loading starts
 * with the Facebook native helper. Its error callback starts the AdMob backfill, whose load
 * callback draws the ad into the relativeAd view.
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

public class ReferralTransferFragment extends Fragment implements onFanAdLoadListener, onAdMobLoadListener {

    private AdmobHelperBackFill admobHelperBackFill;
    private ReferralTransferAdapter adapter;
    CardView nativeAdvancedAdLayout;
    private FanNativeAdHelper fanNativeAd;
    View rootView;
    Context context;
    private NativeAdLayout nativeAdLayout;
    RelativeLayout rl_Ad;
    List<String> stringList =new ArrayList<>();
    /**
     * Network names that loadAd consumes from the front; the same list object is passed to the ad
     * helpers, so clearing or removing entries here changes the list they were given.
     */
    ArrayList<String> adPreference = new ArrayList<>();

    public ReferralTransferFragment() {
    }

    public static ReferralTransferFragment newInstance() {
        ReferralTransferFragment fragment = new ReferralTransferFragment();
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
        // The context saved here is the one onAdMobLoad later uses to render the AdMob ad.
        context=getActivity();
        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);
        nativeAdvancedAdLayout = rootView.findViewById(R.id.nativeAdvancedAdLayout);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_container);
        rl_Ad = rootView.findViewById(R.id.rl_Ad);
        initRecycler();
        initAdPerference();
        return rootView;
    }


    private void initRecycler() {
        // The adapter outlives the view, so a later onCreateView calls notifyDataSetChanged,
        // does not filter the cache again, and binds the new recycler to the same adapter.
        if (adapter == null) {
        ArrayList<GameEarnning> referalEarning = TemporaryCache.getInstance().getReferalEarning();
            ArrayList<GameEarnning> referalTransfers = new ArrayList<>();
            for (int i = 0; i < referalEarning.size(); i++) {
                // An entry is kept only when its mode is Dr and its reason is not JOINING, both
                // compared ignoring case; e.g. (dr, REFERRAL) is kept, while (Dr, joining) and
                // (Cr, REFERRAL) are dropped. Every cached entry needs a non-null mode and reason
                // or this loop throws.
                if (referalEarning.get(i).getMode().equalsIgnoreCase("Dr") && !referalEarning.get(i).getReason().equalsIgnoreCase("JOINING")) {
                    referalTransfers.add(referalEarning.get(i));
                }
            }
            Collections.sort(referalTransfers, new CustomComparator());
            adapter = new ReferralTransferAdapter(getActivity(),referalTransfers);
        } else {
            adapter.notifyDataSetChanged();
        }
        RecyclerView recyclerView = rootView.findViewById(R.id.recyclerView);
        // With no transfers the ad card is shown and a Facebook load starts; the recycler keeps
        // the visibility the layout gives it and gets no adapter.
        if(adapter.getItemCount() == 0){
            nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
            loadFanNativeAd(nativeAdLayout);
        }else {
            nativeAdvancedAdLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    /**
     * List order is the fallback order, FANAD then ADMOB. Each call starts the list afresh.
     */
    public void initAdPerference() {
        adPreference.clear();
        adPreference.add("FANAD");
        adPreference.add("ADMOB");

    }

    public void loadFanNativeAd(NativeAdLayout nativeAdLayout) {

        // Each call builds a new helper bound to the given container and registers this fragment
        // for its load and error callbacks, using the ID for the wallet-history big slot.
        fanNativeAd = new FanNativeAdHelper(getActivity(), nativeAdLayout);
        FanNativeAd.initializer(getActivity());
        fanNativeAd.setOnFANAdListener(this);
        String adId = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Wallet_History_Big, getActivity());
        fanNativeAd.loadNativeAd(adId, adPreference);


    }

    private void loadAdMob() {
        // A fresh backfill helper is built each time, given the unit ID for the same
        // wallet-history slot and this fragment as listener, then loaded with the shared
        // adPreference list.
        admobHelperBackFill = new AdmobHelperBackFill(getActivity());
        String adUnitId = AdMobController.getAdID(AdMobController.ADScreen.Wallet_History_Big, getActivity());
        admobHelperBackFill.initAd(adUnitId);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);
    }

    /**
     * Takes the first name off the given list, removing it so the rest stay as later fallbacks,
     * and starts that network; e.g. [FANAD, ADMOB] starts the Facebook load and leaves [ADMOB]. A
     * name that matches neither case starts nothing. A null or empty list shows the
     * video-unavailable dialog, but only while the activity exists and is not finishing.
     * Exceptions are printed, not thrown.
     */
    public void loadAd(ArrayList<String> adPreference) {
        try {
            if (adPreference != null && adPreference.size() > 0) {
                String firstAd = adPreference.get(0);
                adPreference.remove(0);
                for (String s:adPreference){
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
                if(getActivity() !=null && !getActivity().isFinishing()){
                    DialogVideoUnavailable dialog = new DialogVideoUnavailable(getActivity(),false);
                dialog.show();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * The list passed in is ignored; AdMob is started with the fragment's own adPreference.
     */
    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        loadAdMob();
    }

    @Override
    public void onFanAdLoad() {


    }

    /**
     * The ad is drawn into the relativeAd view under rootView, using the context saved in
     * onCreateView.
     */
    @Override
    public void onAdMobLoad(NativeAppInstallAd nativeAppInstallAd) {

        AdMobController.displayBannerAd(context, nativeAppInstallAd, rootView.findViewById(R.id.relativeAd));
    }

    @Override
    public void onAdMobError(ArrayList<String> adPreference) {

    }

    /**
     * Sorts by date, newest first: for times 100 and 200, compare returns 1, so the entry at 200
     * comes before the one at 100, and equal times return 0. Every entry needs a non-null date.
     */
    public class CustomComparator implements Comparator<GameEarnning> {
        @Override
        public int compare(GameEarnning o1, GameEarnning o2) {
            if(o1.getDate().getTime() < o2.getDate().getTime())
            {
                return 1;
            }
            else if(o1.getDate().getTime() == o2.getDate().getTime())
            {
                return 0;
            }
            else
            {
                return -1;
            }
        }
    }

}
