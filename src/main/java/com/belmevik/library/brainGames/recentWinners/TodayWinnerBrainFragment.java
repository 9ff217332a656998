/*
 * Shows today's winners for one brain game. A strip of game icons picks the game, and the selected
 * game's underlined short description opens that game. A list ranks the winners by amount, and a
 * header shows the current user's own winnings. init chooses the game id, builds the strip and the
 * description, then requests the day's winners. The response comes through TodayWinnerObserver
 * into onSuccessResult, which fills the list and then either reads the user's winnings from shared
 * preferences, keyed by game id, or requests them.
 */
package com.belmevik.library.brainGames.recentWinners;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.brainGames.adapter.TodayWinnerBrainAdapter;
import com.belmevik.library.brainGames.fragment.AllGamesDetailFragment;
import com.belmevik.library.brainGames.fragment.AllGamesFragment;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.GameData;
import com.belmevik.library.model.GameRankTodayData;
import com.belmevik.library.model.GameUserTodayData;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.SharedPrefController;
import com.belmevik.library.utils.TemporaryCache;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class TodayWinnerBrainFragment extends Fragment implements View.OnClickListener, TodayWinnerBrainAdapter.AdapterListener, TodayWinnerApiResponseListener, BelmevikDashboard.FragmentBackPressedInterface {


    TextView game_text, game_name_tv, amount_tv, name_tv, game_name_desc_tv;

    ImageView game_iv, down_arrow_iv;
    private WhorlView progressBar;
    TodayWinnerBrainAdapter allGamesAdapter;
    LinearLayout games_ll;
    View rootView ;
    /**
     * Static, so getInstance sets it for every instance; the latest getInstance call decides which
     * origin fragmentBackPressed checks.
     */
    static String coming_activity;
    /**
     * Static game id from getInstance; zero means none was given, and init then keeps the first
     * cached game's id.
     */
    static long game_Id;
    RecyclerView rv_brain_today_winner;
    public static final String TAG = TodayWinnerBrainFragment.class.getSimpleName();
    /**
     * Winners for the selected game, replaced on each winners response and sorted by amount in
     * initRecycler before display.
     */
    List<GameRankTodayData> gameRankTodayData = new ArrayList<>();
    GameUserTodayData gameUserTodayData;
    CardView card_view;
    List<GameData> gameDataList = new ArrayList<>();
    ImageView today_winner_iv;
    /**
     * Id of the game on screen; every request and the shared-preferences cache key use it.
     */
    long gameId;

    /**
     * Stores both arguments in the static fields read later by init and fragmentBackPressed,
     * rather than in the fragment's arguments bundle.
     */
    public static Fragment getInstance(String coming_zone, long category_id) {
        coming_activity = coming_zone;
        game_Id = category_id;
        TodayWinnerBrainFragment todayWinnerBrainFragment = new TodayWinnerBrainFragment();
        return todayWinnerBrainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brain_today_winner, null);
        init();
        return rootView;
    }


    /**
     * The activity must be a BelmevikDashboard. This registers the fragment so the dashboard sends
     * back presses to fragmentBackPressed().
     */
    private void init() {
        ((BelmevikDashboard) getActivity()).initializeFragmentBack(this);
        games_ll = rootView.findViewById(R.id.games_ll);
        game_text = rootView.findViewById(R.id.game_text);
        card_view = rootView.findViewById(R.id.card_view1);
        name_tv = rootView.findViewById(R.id.name_tv);
        amount_tv = rootView.findViewById(R.id.amount_tv);
        if (card_view != null) {
            card_view.setCardBackgroundColor(getActivity().getResources().getColor(R.color.sdk_darkBlue));
        }
        progressBar = rootView.findViewById(R.id.progressbar);
        game_name_desc_tv = rootView.findViewById(R.id.game_name_desc_tv);
        down_arrow_iv = rootView.findViewById(R.id.down_arrow_iv);
        today_winner_iv = rootView.findViewById(R.id.today_winner_iv);
        // The game list comes from TemporaryCache; when it is null or empty, no icons, description
        // or default id are set up.
        gameDataList = TemporaryCache.getInstance().getGameDataList();
        if(gameDataList != null && gameDataList.size() > 0){
            gameId = gameDataList.get(0).getId();
        }
        // A nonzero id from getInstance overrides the default: with cached ids 7 and 9 and game_Id
        // 9, game 9 is chosen; with game_Id 0, game 7 stays.
        if (game_Id != 0) {
            gameId = game_Id;
        }
        // The strip must exist before setData, because setData's setTextColor recolors children of
        // games_ll by index.
        initRecentCustomView();
        setData();
        // Only the winners request is sent here; the user's own winnings are requested from
        // onSuccessResult or onError once it answers.
        try {
            if (getActivity() != null) {
                if (AndroidUtils.isInternetOn(getActivity())) {
                    getTodayWinner(gameId);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        initGAScreen();
    }


    /**
     * Shows the spinner and makes the request on an io thread, delivering the response on the main
     * thread. The endpoint string given to the observer is what onSuccessResult and onError branch
     * on.
     */
    private void getTodayWinner(long gameId) {
        showProgress();
        TodayWinnerObserver todayWinnerObserver = new TodayWinnerObserver(this, "contest/winners/today");
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getTodayBrainWinnerData(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(todayWinnerObserver);
    }

    /**
     * The "game/user_winning" tag routes this response to the second branch of onSuccessResult,
     * which caches a non-null result under gameId.
     */
    private void getTodayUserData(long game_Id) {
        String userId = AndroidUtils.getUserId(getActivity());
        showProgress();
        TodayUserWinnerObserver userWinnerObserver = new TodayUserWinnerObserver(this, "game/user_winning");
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getUserWinning(game_Id, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(userWinnerObserver);
    }


    /**
     * Sets the underlined, clickable description for the selected game and highlights its icon.
     * game_text's tag stores the list index that onClick later uses to choose the game to open. If
     * no cached game matches gameId, the text and tag are left unchanged.
     */
    private void setData() {
        try {
            if(gameDataList != null && gameDataList.size() > 0){
                if(gameId != 0){
                    for(int i = 0; i < gameDataList.size() ; i++){
                        if(gameDataList.get(i).getId() == gameId){
                            game_text.setText(gameDataList.get(i).getShortDesc());
                            game_text.setTag(i);
                            setTextColor(i);
                        }
                    }
                }else {
                    // With no selected id, the first game becomes the selection.
                    if (gameDataList != null && gameDataList.size() > 0) {
                        gameId = gameDataList.get(0).getId();
                        if ((gameDataList.get(0).getShortDesc() != null)) {
                            game_text.setText(gameDataList.get(0).getShortDesc());
                            game_text.setTag(0);
                        }

                    }
                }
                game_text.setPaintFlags(game_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                String gameName = gameDataList.get(0).getGameName();
                game_name_desc_tv.setVisibility(View.INVISIBLE);
                game_text.setOnClickListener(this);
            }
        } catch (NullPointerException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void setSpanable(String str) {
        Spannable wordToSpan = new SpannableString(str);
        wordToSpan.setSpan(new ForegroundColorSpan(getActivity().getResources().getColor(R.color.sdk_purple)),
                0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        game_text.setText(wordToSpan);
    }


    /**
     * Builds one item view per cached game into games_ll, each icon tagged with its list index for
     * onClick. The first item's name starts black as the default selection.
     */
    private void initRecentCustomView() {
        if (games_ll != null) {
            games_ll.removeAllViews();
        }
        if (gameDataList != null && gameDataList.size() > 0) {
            for (int i = 0; i < gameDataList.size(); i++) {
                View view = getLayoutInflater().inflate(R.layout.item_games_winner, null, false);
                game_name_tv = view.findViewById(R.id.game_name_tv);
                game_iv = view.findViewById(R.id.game_iv);
                if (gameDataList.get(i).getGameName() != null) {
                    String gameName = gameDataList.get(i).getGameName();
                    // Names longer than 12 characters are cut to 12 plus an ellipsis, e.g. "Memory
                    // Match Pro" (16 characters) shows as "Memory Match...".
                    if (gameName.length() > 12) {
                        String shortName = gameName.substring(0, 12) + "...";
                        game_name_tv.setText(shortName);
                    } else {
                        game_name_tv.setText(gameName);
                    }
                }
                // Only items with an image URL get the click listener and index tag, so an item
                // without one cannot be selected.
                if (gameDataList.get(i).getImageUrl() != null) {
                    GlideHelper.setImageWithURl(getActivity(), gameDataList.get(i).getImageUrl(), game_iv);
                    game_iv.setOnClickListener(this);
                    game_iv.setTag(i);
                }
                games_ll.addView(view);
            }
            if (games_ll != null && games_ll.getChildAt(0) != null && games_ll.getChildAt(0) != null) {
                // Requires each item's root to be a LinearLayout whose second child is the name
                // TextView; setTextColor relies on the same layout.
                TextView textView = (TextView) ((LinearLayout) games_ll.getChildAt(0)).getChildAt(1);
                textView.setTextColor(getActivity().getResources().getColor(R.color.sdk_blackColor));
            }
        }
    }


    /**
     * Handles both icon taps and taps on the description. A null view or a view without a tag
     * falls back to position 0.
     */
    @Override
    public void onClick(View view) {
        int id = 0;
        int position;
        if (view != null) {
            id = view.getId();
            if (view.getTag() != null) {
                position = (int) view.getTag();
            } else {
                position = 0;
            }
        } else {
            position = 0;
        }
        // The description and its index tag change before the new request, so a later tap on the
        // description opens the game just chosen.
        if (id == R.id.game_iv) {
            gameId = gameDataList.get(position).getId();
            game_name_desc_tv.setVisibility(View.INVISIBLE);
            game_text.setTag(position);
            game_text.setText(gameDataList.get(position).getShortDesc());
            game_text.setPaintFlags(game_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            try {
                if (AndroidUtils.isInternetOn(getActivity())) {
                    getTodayWinner(gameId);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
                // The highlight moves even when offline, so the strip shows the new game while the
                // list still holds the previous game's winners.
                setTextColor(position);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == R.id.game_text) {
            // Only games with a zip URL can be opened from here.
            if (gameDataList != null && gameDataList.get(position).getZipUrl() != null) {
                Belmevik.getInstance().getEventLogger().logFirebaseEvent("Play_game_recent_winners_screen_BG");
                String fileName = AllGamesDetailFragment.getFileName(gameDataList.get(position).getZipUrl());
                // The zip file name without its extension names the game for AllGamesFragment,
                // e.g. "puzzle.zip" becomes "puzzle".
                String replaceText = fileName.substring(0, fileName.lastIndexOf("."));
                if (getActivity() != null) {
                    ((BelmevikDashboard) getActivity()).switchAllGames();
                }
                TemporaryCache.getInstance().showGameDownload = false;
                TemporaryCache.getInstance().comingFragment = false;
                fragmentcall(AllGamesFragment.newInstance(replaceText), AllGamesFragment.class.getSimpleName());
            }
        }
    }

    /**
     * Replaces the content of the dashboard's fragmentContainer and adds the change to the back
     * stack under the tag. commitAllowingStateLoss lets the commit go ahead even after the
     * activity has saved its state.
     */
    public void fragmentcall(Fragment fragment, String TAG) {
        if (getActivity() != null) {
            FragmentTransaction fragmentTransaction = getActivity().getSupportFragmentManager()
                    .beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, TAG)
                    .addToBackStack(TAG);
            fragmentTransaction.commitAllowingStateLoss();
        }
    }



    /**
     * Colors the name at position black and every other name grey; a position outside the range
     * leaves every name grey.
     */
    private void setTextColor(int position) {
        if (games_ll != null) {
            for (int i = 0; i <games_ll.getChildCount() ; i++) {
                if(i == position){
                    if (games_ll.getChildAt(position) != null && ((LinearLayout) games_ll.getChildAt(position)).getChildAt(1) != null) {
                        TextView textView = (TextView) ((LinearLayout) games_ll.getChildAt(position)).getChildAt(1);
                        if (getActivity() != null) {
                            textView.setTextColor(getActivity().getResources().getColor(R.color.sdk_blackColor));
                        }
                    }
                }else{
                    if (games_ll.getChildAt(i) != null && ((LinearLayout) games_ll.getChildAt(i)).getChildAt(1) != null) {
                        TextView textView = (TextView) ((LinearLayout) games_ll.getChildAt(i)).getChildAt(1);
                        if (getActivity() != null) {
                            textView.setTextColor(getActivity().getResources().getColor(R.color.sdk_grey));
                        }
                    }
                }
            }
        }
    }


    /**
     * Orders winners from highest to lowest amount: amounts 50, 200 and 100 sort as 200, 100, 50.
     * Equal amounts compare as 0, and Collections.sort is stable, so they keep the order they were
     * received in.
     */
    public class CustomComparator implements Comparator<GameRankTodayData> {
        @Override
        public int compare(GameRankTodayData o1, GameRankTodayData o2) {
            if (o1.getAmount() < o2.getAmount()) {
                return 1;
            } else if (o1.getAmount() == o2.getAmount()) {
                return 0;
            } else
                return -1;
        }
    }


    /**
     * Sorts gameRankTodayData in place and sets a new adapter on every call, passing it the ad
     * flag from the Firebase configuration helper. Does nothing before onCreateView has set
     * rootView.
     */
    public void initRecycler() {
        if (rootView != null) {
            FirebaseConfiguarationHelper firebaseConfiguarationC = new FirebaseConfiguarationHelper(getActivity());
            firebaseConfiguarationC.initFirebaseConfigurationSetting();
            boolean admobAd = firebaseConfiguarationC.isShowAd();
            rv_brain_today_winner = rootView.findViewById(R.id.rv_brain_today_winner);
            rv_brain_today_winner.setLayoutManager(new LinearLayoutManager(getActivity()));
            if (gameRankTodayData == null) {
                gameRankTodayData = new ArrayList<>();
            }
            Collections.sort(gameRankTodayData, new CustomComparator());
            allGamesAdapter = new TodayWinnerBrainAdapter(getActivity(), gameRankTodayData, this,admobAd);
            rv_brain_today_winner.setAdapter(allGamesAdapter);
        }
    }

    @Override
    public void onAdapterClick(Object object) {

    }

    /**
     * Both known origins broadcast ACTION_RECENT_WINNER_BRAIN_GAMES with this class's TAG under
     * "tab_reset". The back stack is popped only when the origin is AllGamesDetailFragment, and
     * any other origin does nothing.
     */
    @Override
    public void fragmentBackPressed() {
        if ("AllGamesDetailFragment".equalsIgnoreCase(coming_activity)) {
            Intent intent = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
            intent.putExtra("tab_reset", TAG);
            getActivity().sendBroadcast(intent);
            getActivity().getSupportFragmentManager().popBackStack();
        } else if ("BrainGamesFragment".equalsIgnoreCase(coming_activity)) {
            Intent intent = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
            intent.putExtra("tab_reset", TAG);
            getActivity().sendBroadcast(intent);
        }
    }


    /**
     * TodayWinnerObserver calls this on a network failure.
     */
    @Override
    public void dimissProgress() {
        dismissProgress();
    }

    /**
     * Branches on the endpoint string that each observer was built with.
     */
    @Override
    public void onSuccessResult(Object result, String apiEndPoint) {
        if (apiEndPoint.equals("contest/winners/today")) {
            // The local variable shadows the field, so only the user_winning branch updates the
            // field.
            GameUserTodayData gameUserTodayData = (GameUserTodayData) SharedPrefController.getSharedPreferencesController(getActivity()).getObject(String.valueOf(gameId), GameUserTodayData.class);
            // With no cached value the spinner stays up for the follow-up request; with a cached
            // value it is hidden and the header fills at once.
            if (gameUserTodayData == null) {
                if (getActivity() != null) {
                    if (AndroidUtils.isInternetOn(getActivity())) {
                        getTodayUserData(gameId);
                    } else {
                        dismissProgress();
                        if (getActivity() != null) {
                            Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            } else {
                dismissProgress();
                setUserWinningData(gameUserTodayData);
            }
            // The observer turns a null body and a 204 into an empty list, so a response from it
            // is never null here.
            if (result != null) {
                gameRankTodayData = (List<GameRankTodayData>) result;
            } else {
                gameRankTodayData = new ArrayList<>();
            }
            initRecycler();
        } else if (apiEndPoint.equals("game/user_winning")) {
            dismissProgress();
            gameUserTodayData = (GameUserTodayData) result;
            if (gameUserTodayData != null) {
                // Only a non-null result is cached under the current game id.
                SharedPrefController.getSharedPreferencesController(getActivity()).putObject(String.valueOf(gameId), gameUserTodayData);
            }
            setUserWinningData(gameUserTodayData);
        }
    }

    @Override
    public void onError(Throwable ex) {

    }

    @Override
    public void showError() {

    }

    /**
     * Fills the header with the user's winnings. A nonzero cash amount shows as rupees; a zero
     * amount shows nonzero coins with a coin icon, or else rupees 0; a null amount shows rupees 0.
     * For example, amount 0 with 25 coins shows "25" beside the coin icon. The name reads "YOU"
     * whenever a result is given.
     */
    private void setUserWinningData(GameUserTodayData result) {
        if (getActivity() != null) {
            User user = AndroidUtils.getUser(getActivity());
            if (result != null) {
                if (result.getRecentAmount() != null && result.getRecentAmount() != 0) {
                    if (amount_tv != null) {
                        amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        amount_tv.setText(getActivity().getResources().getString(R.string.sdk_rupees, AndroidUtils.formatDoubleData(result.getRecentAmount())));
                    }
                } else if (result.getRecentAmount() != null && result.getRecentAmount() == 0) {
                    if (amount_tv != null) {
                        if (result.getRecentCoins() != null && result.getRecentCoins() != 0) {
                            amount_tv.setText(result.getRecentCoins() + "");
                            amount_tv.setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_multi_coins, 0, 0, 0);
                        } else {
                            amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            amount_tv.setText(getActivity().getResources().getString(R.string.sdk_rupees, "0"));
                        }
                    }
                } else {
                    if (amount_tv != null) {
                        amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                        amount_tv.setText(getResources().getString(R.string.sdk_rupees, "0"));
                    }
                }
                if (result.getName() != null) {
                    if (name_tv != null) {
                        name_tv.setText("YOU");
                    }
                } else {
                    if (name_tv != null) {
                        name_tv.setText("YOU");
                    }
                }
                // The server's profile image is used unless it is null, empty or the text "NULL";
                // in that case the locally stored user's image is tried.
                if (result.getProfileImage() != null && !result.getProfileImage().equalsIgnoreCase("") && !result.getProfileImage().equalsIgnoreCase("NULL")) {
                    GlideHelper.setImageWithURl(getActivity(), result.getProfileImage(), today_winner_iv);
                } else {
                    if (user.getProfileImage() != null && !user.getProfileImage().equalsIgnoreCase("")) {
                        GlideHelper.setImageWithURl(getActivity(), user.getProfileImage(), today_winner_iv);
                    }
                }
            } else if (amount_tv != null) {
                // No winnings for this game: the amount shown for an earlier game is cleared.
                amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                amount_tv.setText("");
            }
            // Text colors are set whether or not a result was given.
            if (name_tv != null) {
                name_tv.setTextColor(getActivity().getResources().getColor(R.color.sdk_btn_background));
            }
            if (amount_tv != null) {
                amount_tv.setTextColor(getActivity().getResources().getColor(R.color.sdk_btn_background));
            }

        }
    }

    /**
     * A failed winners request still asks for the user's winnings, so the header can fill even
     * though the list keeps its previous content.
     */
    @Override
    public void onError(int responseCode, String msg, String endPoints) {
        if (endPoints.equals("contest/winners/today")) {
            dismissProgress();
            if (getActivity() != null) {
                if (AndroidUtils.isInternetOn(getActivity())) {
                    getTodayUserData(gameId);
                } else {
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }
        } else if (endPoints.equals("game/user_winning")) {
            dismissProgress();
        }
    }


    /**
     * Each request calls this, and the response and error paths in onSuccessResult and onError
     * hide it again.
     */
    public void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }


    public void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }


    public void initGAScreen() {
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("dashboard", "RecentWinnerToday");
    }


}
