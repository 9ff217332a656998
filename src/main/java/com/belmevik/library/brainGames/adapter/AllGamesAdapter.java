/*
 * Shows a list of brain games as cards and forwards taps to the hosting screen through
 * AdapterListener. The constructor picks one banner ad unit id before any binding, and
 * onBindViewHolder later loads that unit into the card at position 1, while the card at position 0
 * also shows a coin section that opens a rewarded video. Each card's GameData is stored as the tag
 * of its card and join button, and this shared click handler reads the tag back. The isClicked
 * flag debounces taps so that a burst of clicks reaches the listener only once.
 */
package com.belmevik.library.brainGames.adapter;

import android.content.Context;
import android.graphics.Typeface;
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

import com.belmevik.library.R;
import com.belmevik.library.ad.banner.AdMobBannerHelper;
import com.belmevik.library.brainGames.adhelper.BannerAdHelper;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.GameData;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class AllGamesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {
    private static final String TAG = AllGamesAdapter.class.getSimpleName();
    Context context;
    List<GameData> gameDataList;
    /**
     * The single view type returned by getItemViewType, so every row is inflated from the same
     * layout.
     */
    private final int Not_Joined = 1;
    private final AdapterListener listener;
    /**
     * Ad unit id chosen once per adapter in initBannerAd; it stays empty if that setup throws.
     */
    String adID = "";
    String fanadId = "";
    private ArrayList<String> emptyList = new ArrayList<>();
    private AppPreferenceManager appPreferenceManager;
    ArrayList<String> adList;
    private AdMobBannerHelper adMobBannerHelper;
    BannerAdHelper bannerAdHelper;
    /**
     * Debounce flag: true while a forwarded click is still inside its 3000 ms window.
     */
    boolean isClicked;


    public AllGamesAdapter(Context context, List<GameData> gameDataList, AdapterListener listener) {
        this.context = context;
        this.listener = listener;
        this.gameDataList = gameDataList;
        adMobBannerHelper = new AdMobBannerHelper(context, "");
        isClicked = false;
        // Must run before the next line, because initBannerAd is what assigns bannerAdHelper.
        this.initBannerAd();
        adList = bannerAdHelper.initAdPreferenceAdmob();
    }

    private void initBannerAd() {
        try {


            bannerAdHelper = new BannerAdHelper(context);
            bannerAdHelper.initAdmob();
            bannerAdHelper.initAdFan();
            appPreferenceManager = AppPreferenceManager.getManager();
            FirebaseConfiguarationHelper mFirebaseConfiguarationHelper = new FirebaseConfiguarationHelper(context);
            mFirebaseConfiguarationHelper.initFirebaseConfigurationSetting();

            // When remote config allows ads, the mediated dashboard unit is used and the
            // alternation flag below is left untouched.
            if (mFirebaseConfiguarationHelper.isShowAd()) {
                adID = context.getString(R.string.Q2_0_Braingames_Dasboard_1_Med);

            } else {
                // alternate between the two dashboard ad units on each creation
                if (appPreferenceManager.getBoolean("onAdAddedBrainGames")) {
                    adID = context.getString(R.string.Q2_Braingames_Dasboard_1);
                    appPreferenceManager.putBoolean("onAdAddedBrainGames", false);
                } else {
                    
                    adID = context.getString(R.string.Q2_Braingames_Dasboard_2);
                    appPreferenceManager.putBoolean("onAdAddedBrainGames", true);
                }
            }

        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public int getItemViewType(int position) {
        return Not_Joined;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_brain_all_games, parent, false);
        return new AllGamesViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        // Guards the get(position) call against a null or empty list.
        if (null != gameDataList && gameDataList.size() > 0) {
            GameData data = gameDataList.get(position);
            // Marks the holder as not recyclable, so RecyclerView does not put it back in its pool
            // for reuse at another position.
            holder.setIsRecyclable(false);
            if (holder instanceof AllGamesViewHolder && data != null) {

                // The coin section is made visible and wired up only for the first card, and a tap
                // on it asks the host to play the video.
                if ( position == 0) {
                    ((AllGamesViewHolder) holder).relativeCoin.setVisibility(View.VISIBLE);
                    ((AllGamesViewHolder) holder).relativeCoinClick.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            listener.onWatchVideoClick();
                        }
                    });
                }

                // Only position 1 carries a banner, and each bind creates a new helper that loads
                // the adID chosen in the constructor. All other cards hide the ad container.
                if (position > 0 && position == 1) {
                    ((AllGamesViewHolder) holder).relativeAdParent.setVisibility(View.VISIBLE);
                    AdMobBannerHelper admobBannerHelper = new AdMobBannerHelper(context, adID);
                    admobBannerHelper.loadBannerAd(((AllGamesViewHolder) holder).relativeAd, new ArrayList<String>(), false);
                } else {
                    ((AllGamesViewHolder) holder).relativeAdParent.setVisibility(View.GONE);
                }



                // A null count or prize leaves the view's current text unchanged. The prize is
                // formatted by AndroidUtils and then inserted into the bg_rupees string.
                if (null != data.getUserCount()) {
                    ((AllGamesViewHolder) holder).tvUserUpcoming.setText(data.getUserCount() + " " + context.getResources().getString(R.string.bg_players_online));
                }

                if (null != data.getTotalPrizeMoney()) {
                    ((AllGamesViewHolder) holder).amount_tv.setText(context.getResources().getString(R.string.bg_rupees, "" + AndroidUtils.formatDoubleData(data.getTotalPrizeMoney())));
                }

                ((AllGamesViewHolder) holder).tvJoinNowBtm.setTag(data);
                ((AllGamesViewHolder) holder).tvJoinNowBtm.setOnClickListener(this);
                ((AllGamesViewHolder) holder).cv_allGames.setOnClickListener(this);
                ((AllGamesViewHolder) holder).cv_allGames.setTag(data);

                if (null != data.getImageUrl()) {
                    GlideHelper.setImageWithURl(context, data.getImageUrl(), ((AllGamesViewHolder) holder).player_iv);
                }

                if (null != data.getGameName()) {
                    ((AllGamesViewHolder) holder).game_name_tv.setText(data.getGameName());
                }

                if (null != data.getShortDesc()) {
                    ((AllGamesViewHolder) holder).desc_tv.setText(data.getShortDesc());
                }

                // Each typeface is applied only when AndroidUtils returns one; on null the view
                // keeps its layout font.
                Typeface typeface = AndroidUtils.setTypeFace(context, "roboto.light");
                if (null != typeface) {
                    ((AllGamesViewHolder) holder).play_win_tv.setTypeface(typeface);
                }

                typeface = AndroidUtils.setTypeFace(context, "roboto.bold");
                if (null != typeface) {
                    ((AllGamesViewHolder) holder).game_name_tv.setTypeface(typeface);
                }

                typeface = AndroidUtils.setTypeFace(context, "roboto.medium");
                if (null != typeface) {
                    ((AllGamesViewHolder) holder).desc_tv.setTypeface(typeface);
                }

                typeface = AndroidUtils.setTypeFace(context, "roboto.regular");
                if (null != typeface) {
                    ((AllGamesViewHolder) holder).tvUserUpcoming.setTypeface(typeface);
                }

                typeface = AndroidUtils.setTypeFace(context, "roboto.regular");
                if (null != typeface) {
                    ((AllGamesViewHolder) holder).tvJoinNowBtm.setTypeface(typeface);
                }
            }
        } else {
            ((AllGamesViewHolder) holder).tvJoinNowBtm.setTag("");
            ((AllGamesViewHolder) holder).cv_allGames.setTag("");
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 both for a null list and an empty one.
        if (null != gameDataList && gameDataList.size() > 0) {
            return gameDataList.size();
        }
        return 0;
    }


    @Override
    public void onClick(View v) {

        // The first tap forwards the tag, which is the GameData set during binding, and blocks
        // further taps. Every tap, even an ignored one, schedules a reset 3000 ms later. For
        // example, taps at 0 s and 1 s forward only the first, the flag clears at 3 s, and the
        // second reset at 4 s finds it already false.
        if(!isClicked) {
            isClicked = true;
            listener.onAdapterClick(v.getTag());
        }
        // The Handler is bound to the looper of the current thread, so the reset runs back on the
        // UI thread that delivered the click.
        new Handler().postDelayed(() -> AllGamesAdapter.this.isClicked = false, 3000);

    }

    /**
     * Same action as the coin-section tap: it only forwards to the listener.
     */
    private void showWatchVideoAppWall() {
        listener.onWatchVideoClick();
    }

    /**
     * Reports a "GameDetail" screen view under the "dashboard" category.
     */
    public void initGAScreen() {
        new GAScreenHelper().sendScreenEvent("dashboard", "GameDetail");
    }

    /**
     * Looks up each child view once, when the row is created, so binding only sets values on these
     * references.
     */
    private class AllGamesViewHolder extends RecyclerView.ViewHolder {
        TextView tvUserUpcoming;
        TextView tvJoinNowBtm;
        ImageView player_iv;
        TextView amount_tv;
        TextView game_name_tv;
        TextView desc_tv;
        TextView play_win_tv;
        RelativeLayout relativeCoin;
        RelativeLayout relativeCoinClick;
        RelativeLayout relativeAdParent;
        LinearLayout native_ad_container;
        RelativeLayout relativeAd;
        View itemView;
        TextView totalContestRunning;
        CardView cv_allGames;

        public AllGamesViewHolder(View view) {
            super(view);
            itemView = view;
            tvUserUpcoming = (TextView) itemView.findViewById(R.id.tvUserUpcoming);
            tvJoinNowBtm = (TextView) itemView.findViewById(R.id.tvJoinNowBtm);
            amount_tv = (TextView) itemView.findViewById(R.id.amount_tv);
            player_iv = (ImageView) itemView.findViewById(R.id.player_iv);
            game_name_tv = (TextView) itemView.findViewById(R.id.game_name_tv);
            relativeCoin = (RelativeLayout) itemView.findViewById(R.id.relativeCoin);
            relativeCoinClick = (RelativeLayout) itemView.findViewById(R.id.relativeCoinClick);
            desc_tv = (TextView) itemView.findViewById(R.id.desc_tv);
            play_win_tv = (TextView) itemView.findViewById(R.id.play_win_tv);
            relativeAdParent = (RelativeLayout) itemView.findViewById(R.id.relativeAdParent);
            native_ad_container = (LinearLayout) itemView.findViewById(R.id.native_ad_container);
            relativeAd = (RelativeLayout) itemView.findViewById(R.id.relativeAd);
            // Uses the generic findViewById, so the result is assigned to CardView without an
            // explicit cast.
            cv_allGames = itemView.findViewById(R.id.cv_allGames);
        }
    }

    /**
     * Implemented by the host: onAdapterClick receives the tapped card's tag, and
     * onWatchVideoClick handles the coin section at position 0.
     */
    public interface AdapterListener {
        void onAdapterClick(Object object);

        void onAppWallClick();

        void onWatchVideoClick();
    }

}
