/*
 * Lists the coin debits kept in TemporaryCache: on the first view creation it sorts the cached
 * history newest first, keeps "Dr" entries whose reason is not JOINING, and skips a debit whose
 * details equal those of the debit just before it. The result feeds a CoinUseAdapter; when it is
 * empty the nativeAdvancedAdLayout card is shown instead of the list. loadFanNativeAd and
 * loadAdMob request a native ad using adPreference, a FAN error moves on to AdMob, and a loaded
 * AdMob ad is drawn into relativeAd under rootView.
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
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class CoinUseFragment extends Fragment implements onFanAdLoadListener, onAdMobLoadListener
{
    private CoinUseAdapter adapter;
    View rootView;
    CardView nativeAdvancedAdLayout;
    Context context;
    RelativeLayout rl_Ad;
    private NativeAdLayout nativeAdLayout;
    private FanNativeAdHelper fanNativeAd;
    private AdmobHelperBackFill admobHelperBackFill;
    List<String> stringList = new ArrayList<>();

    /**
     * Creates the fragment with an empty argument bundle.
     */
    public static CoinUseFragment newInstance()
    {
        CoinUseFragment fragment = new CoinUseFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // context is kept for onAdMobLoad, which runs after this view exists.
        context = getActivity();
        rootView = inflater.inflate(R.layout.fragment_sdk_recycler, container, false);
        nativeAdvancedAdLayout = rootView.findViewById(R.id.nativeAdvancedAdLayout);
        nativeAdLayout = rootView.findViewById(R.id.native_ad_container);
        rl_Ad = rootView.findViewById(R.id.rl_Ad);
        initRecycler();

        return rootView;
    }



    private void initRecycler()
    {
        // The cache is read and filtered only on first creation; later calls attach the existing
        // adapter to the new view and notify it.
        if (adapter == null)
        {
            ArrayList<CoinHistory> coinHistoryList = TemporaryCache.getInstance().getCoinHistories();
            // Sorts, in place, the list object the cache returned, using CustomComparator; an
            // entry with a null date throws here.
            Collections.sort(coinHistoryList, new CustomComparator());
            ArrayList<CoinHistory> subCoinHistoryList = new ArrayList<>();

            // Consecutive debits with the same details are shown only once
            String activityDetails = "";
            for (int i = 0; i < coinHistoryList.size(); i++)
            {
                // getMode and getReason must not return null, since only the details lookup is
                // inside the try below.
                if (coinHistoryList.get(i).getMode().equalsIgnoreCase("Dr"))
                {
                    if (!coinHistoryList.get(i).getReason().equalsIgnoreCase("JOINING"))
                    {
                        try
                        {
                            String tempKey = coinHistoryList.get(i).getActivityDetails();
                            // Compares with the last non-JOINING debit seen, kept or skipped;
                            // details A, A, B, A keep A, B, A. A null details value throws here,
                            // the catch prints it and the entry is skipped with activityDetails
                            // unchanged.
                            if (!tempKey.equals(activityDetails))
                            {
                                subCoinHistoryList.add(coinHistoryList.get(i));
                                activityDetails = coinHistoryList.get(i).getActivityDetails();
                            }
                            else
                            {
                                activityDetails = coinHistoryList.get(i).getActivityDetails();
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                }
            }
            adapter = new CoinUseAdapter(getActivity(), subCoinHistoryList);
        }
        else
        {
            // On a recreated view the adapter keeps its old list, so cache changes made since then
            // are not shown.
            adapter.notifyDataSetChanged();
        }
        RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        // For an empty list the recycler view is left as the layout defines it and no adapter is
        // attached.
        if (adapter.getItemCount() == 0)
        {
            nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
        }
        else
        {
            nativeAdvancedAdLayout.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            // Each new root view needs its own layout manager and adapter attachment, which is why
            // this runs on every call with a non-empty adapter.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
        }
    }

    ArrayList<String> adPreference = new ArrayList<>();
    /**
     * Appends without clearing, so each call adds another FANAD, ADMOB pair.
     */
    public void initAdPerference() {
        adPreference.add("FANAD");
        adPreference.add("ADMOB");
    }
    public void loadFanNativeAd(NativeAdLayout nativeAdLayout) {
        fanNativeAd = new FanNativeAdHelper(getActivity(), nativeAdLayout);
        // FanNativeAd.initializer runs before the ad id is fetched and the load starts with
        // adPreference.
        FanNativeAd.initializer(getActivity());
        fanNativeAd.setOnFANAdListener(this);
        String id = FanNativeAd.getFANAdID(FanNativeAd.ADScreen.Wallet_History_Big, getActivity());
        fanNativeAd.loadNativeAd(id, adPreference);

    }

    private void loadAdMob() {
        // Builds a fresh backfill helper per call, sets this fragment as its listener and loads
        // with the shared adPreference list.
        admobHelperBackFill = new AdmobHelperBackFill(getActivity());
        String id = AdMobController.getAdID(AdMobController.ADScreen.Wallet_History_Big, getActivity());
        admobHelperBackFill.initAd(id);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);
    }
    public void loadAd(ArrayList<String> adPreference) {
        try {
            if (adPreference != null && adPreference.size() > 0) {
                // Takes the first preference and removes it from the list passed in, so the
                // caller's list shrinks by one per call.
                String key = adPreference.get(0);
                adPreference.remove(0);
                for (String s : adPreference) {

                }
                switch (key) {
                    case "FANAD":

                        break;
                    case "ADMOB":

                        break;
                }
            } else {
                // With no preference left, the unavailable dialog is shown only while the activity
                // exists and is not finishing.
                if (getActivity() != null && !getActivity().isFinishing()) {
                    new DialogVideoUnavailable(getActivity(), false).show();
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
    @Override
    public void onFanAdError(ArrayList<String> adPreference) {
        // The AdMob fallback uses the fragment's adPreference field, not the list handed to this
        // callback.
        loadAdMob();
    }

    @Override
    public void onFanAdLoad() {

    }

    @Override
    public void onAdMobError(ArrayList<String> adPreference) {

    }

    @Override
    public void onAdMobLoad(NativeAppInstallAd unifiedNativeAd) {
        // Looks up relativeAd in rootView, so this needs onCreateView to have run.
        AdMobController.displayBannerAd(context, unifiedNativeAd, (RelativeLayout) rootView.findViewById(R.id.relativeAd));
    }

    public class CustomComparator implements Comparator<CoinHistory>
    {
        @Override
        public int compare(CoinHistory o1, CoinHistory o2) {
            // Orders by date descending: a 2000 ms entry compared with a 1000 ms one returns -1
            // and comes first; equal times return 0.
            if (o1.getDate().getTime() < o2.getDate().getTime())
                return 1;
            else if (o1.getDate().getTime() == o2.getDate().getTime())
                return 0;
            else
                return -1;
        }
    }
}
