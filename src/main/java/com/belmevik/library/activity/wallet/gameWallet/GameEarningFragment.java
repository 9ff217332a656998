/*
 * Lists the game credits from TemporaryCache: on first view creation it keeps "Cr" entries whose
 * reason is not JOINING, sorts them newest first and hands them to a GameEarningAdapter. With no
 * entries the nativeAdvancedAdLayout card is shown and a FAN native ad is requested into
 * native_ad_container; a FAN error moves on to the AdMob backfill, whose loaded ad is drawn into
 * relativeAd. loadAd walks adPreference one entry per call and shows the unavailable dialog once
 * it runs out.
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
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class GameEarningFragment extends Fragment implements onFanAdLoadListener, onAdMobLoadListener
{
    private GameEarningAdapter adapter;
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
    public static GameEarningFragment newInstance()
    {
        GameEarningFragment fragment = new GameEarningFragment();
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
        // Runs after initRecycler, so a FAN request started there on first creation is handed
        // adPreference before these two entries are added.
        initAdPerference();
        return rootView;
    }

    private void initRecycler()
    {
        // The cache is read only on first creation; later calls reattach and notify the existing adapter.
        if (adapter == null)
        {
            ArrayList<GameEarnning> gameEarnningsOrignal = TemporaryCache.getInstance().getGameEarnnings();
            ArrayList<GameEarnning> gameEarnnings = new ArrayList<>();

            for (int i = 0; i < gameEarnningsOrignal.size(); i++)
            {
                // getMode and getReason must not return null; nothing here catches the exception,
                // so it leaves onCreateView.
                if (gameEarnningsOrignal.get(i).getMode().equalsIgnoreCase("Cr"))
                {
                    if (!gameEarnningsOrignal.get(i).getReason().equalsIgnoreCase("JOINING"))
                    {
                        gameEarnnings.add(gameEarnningsOrignal.get(i));
                    }
                }
            }
            // Sorting happens after filtering, on the new list, so the order of the list the cache
            // returned is left as it was.
            Collections.sort(gameEarnnings, new CustomComparator());
            adapter = new GameEarningAdapter(getActivity(), gameEarnnings);
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            // An empty result shows the card and requests a FAN native ad; the recycler view gets
            // no adapter in this case.
            if (gameEarnnings.size() == 0)
            {
                nativeAdvancedAdLayout.setVisibility(View.VISIBLE);
                loadFanNativeAd(nativeAdLayout);
            }
            else
            {
                nativeAdvancedAdLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                recyclerView.setAdapter(adapter);
            }
        }
        else
        {
            // On recreation the adapter's list is reused as is; with an empty adapter the card
            // keeps its layout visibility and no ad is requested again.
            RecyclerView recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
            if (adapter.getItemCount() > 0)
            {
                nativeAdvancedAdLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            // Each new root view needs its own layout manager and adapter, so both are set before
            // notifying.
            recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerView.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    ArrayList<String> adPreference = new ArrayList<>();
    public void initAdPerference() {
        // Clearing first keeps adPreference at two entries across repeated view creations.
        adPreference.clear();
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
        admobHelperBackFill = new AdmobHelperBackFill(getActivity());
        String id = AdMobController.getAdID(AdMobController.ADScreen.Wallet_History_Big, getActivity());
        admobHelperBackFill.initAd(id);
        admobHelperBackFill.onAdmonAdListener(this);
        admobHelperBackFill.loadAd(adPreference);
    }
    public void loadAd(ArrayList<String> adPreference) {
        try {
            if (adPreference != null && adPreference.size() > 0) {
                // Consumes the first entry of the list passed in: ["FANAD","ADMOB"] loads FAN and
                // leaves ["ADMOB"]; a second call loads AdMob and empties it; a third shows the
                // dialog.
                String key = adPreference.get(0);
                adPreference.remove(0);
                for (String s : adPreference) {

                }
                switch (key) {
                    case "FANAD":
                        loadFanNativeAd(nativeAdLayout);
                        break;
                    case "ADMOB":
                        loadAdMob();
                        break;
                }
            } else {
                // The dialog is shown only while the activity exists and is not finishing.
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

    public class CustomComparator implements Comparator<GameEarnning>
    {
        @Override
        public int compare(GameEarnning o1, GameEarnning o2) {
            // Orders by date descending: a 2000 ms entry compared with a 1000 ms one returns -1
            // and comes first; a null date throws.
            if (o1.getDate().getTime() < o2.getDate().getTime())
                return 1;
            else if (o1.getDate().getTime() == o2.getDate().getTime())
                return 0;
            else
                return -1;
        }
    }

}
