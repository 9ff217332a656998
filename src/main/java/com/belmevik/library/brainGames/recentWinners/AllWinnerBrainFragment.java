/*
 * Shows the all-time winners of one brain game, with a row of game icons for switching games and a
 * title that launches the selected game. The starting game comes from the static values set by
 * getInstance, or else from the first game in the cached game list. init builds the icon row,
 * fills the title and then requests the winners list. onSuccessResult takes the user's own
 * winnings from shared preferences under the game id, or fetches them when none are stored, and
 * then sorts the winners by amount into the list. Back handling broadcasts a tab reset, and it
 * also pops the back stack when the screen was opened from the game detail screen.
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

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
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

public class AllWinnerBrainFragment extends Fragment implements TodayWinnerApiResponseListener,
        View.OnClickListener,TodayWinnerBrainAdapter.AdapterListener, BelmevikDashboard.FragmentBackPressedInterface {
    View rootView;
    TextView game_text, amount_tv,name_tv,game_name_desc_tv,game_name_tv;
    LinearLayout games_ll;
    CardView card_view;
    ImageView game_iv,today_winner_iv;
    /**
     * Holds the ranked winners for the selected game; initRecycler sorts it in place before
     * handing it to the adapter.
     */
    List<GameRankTodayData> gameRankTodayData = new ArrayList<>();
    public static final String TAG = AllWinnerBrainFragment.class.getSimpleName();

    /**
     * Id of the selected game: the request parameter for both calls and, as a string, the
     * shared-preferences key under which the user's winnings are stored.
     */
    long gameId;
    private WhorlView progressBar;
    /**
     * Stores the origin screen and game id in static fields, not fragment arguments, so every
     * instance reads the values from the latest call. A game id of 0 means the first cached game
     * is used.
     */
    public static Fragment getInstance(String Htab, long id) {
        coming_activity = Htab;
        game_Id = id;
        Fragment fragment = new AllWinnerBrainFragment();
        return fragment;
    }

    RecyclerView rv_brain_today_winner;
    static String coming_activity;
    List<GameData> gameDataList = new ArrayList<>();
    GameUserTodayData gameUserTodayData;
    static long game_Id;
    TodayWinnerBrainAdapter allGamesAdapter;

    @Override
    public void onAdapterClick(Object id) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_brain_today_winner, null);
        ((BelmevikDashboard) getActivity()).initializeFragmentBack(this);
        Belmevik.getInstance().getEventLogger().logFirebaseEvent("All_time_winners_button_BG");

        init();

        return rootView;

    }


    @Override
    public void fragmentBackPressed() {

        try {
            // Both known origins broadcast ACTION_RECENT_WINNER_BRAIN_GAMES with this class's tag
            // as tab_reset, and only the detail-screen origin also pops the back stack. Any other
            // origin does nothing, and a null origin throws a NullPointerException that is caught
            // below.
            if (coming_activity.equalsIgnoreCase("AllGamesDetailFragment")) {
                Intent intent = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
                intent.putExtra("tab_reset", TAG);
                getActivity().sendBroadcast(intent);
                getActivity().getSupportFragmentManager().popBackStack();

            } else if (coming_activity.equalsIgnoreCase("BrainGamesFragment")) {
                Intent intent = new Intent("ACTION_RECENT_WINNER_BRAIN_GAMES");
                intent.putExtra("tab_reset", TAG);
                getActivity().sendBroadcast(intent);
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Order matters: the icon row is built before setData because setData's highlight indexes into
     * the games_ll children, and the game id is resolved before the title lookup and the request
     * that use it.
     */
    private void init() {
        games_ll = (LinearLayout) rootView.findViewById(R.id.games_ll);
        game_text = (TextView) rootView.findViewById(R.id.game_text);
        card_view = (CardView) rootView.findViewById(R.id.card_view);
        name_tv = (TextView) rootView.findViewById(R.id.name_tv);
        amount_tv = (TextView) rootView.findViewById(R.id.amount_tv);
        today_winner_iv = (ImageView) rootView.findViewById(R.id.today_winner_iv);
        if(card_view!=null) {
            card_view.setCardBackgroundColor(getActivity().getResources().getColor(R.color.sdk_darkBlue));
        }
        progressBar = (WhorlView) rootView.findViewById(R.id.progressbar);
        game_name_desc_tv = (TextView) rootView.findViewById(R.id.game_name_desc_tv);
        gameDataList = TemporaryCache.getInstance().getGameDataList();
        // Example: with cached games of ids 7 and 9, game_Id 0 leaves gameId at 7, while game_Id 9
        // overrides it to 9.
        if (gameDataList!=null && gameDataList.size()>0){ // default selection
            gameId = gameDataList.get(0).getId();
        }
        if(game_Id!=0) gameId = game_Id; // game passed to getInstance takes precedence

        initRecentCustomView();
        setData();

        if (AndroidUtils.isInternetOn(getActivity())) {
            getAllWinner(gameId);
        } else {
            if (getActivity() != null) {
                Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }

    }



    /**
     * Runs the request on the io scheduler and delivers the result on the main thread to an
     * AllWinnerObserver. The observer holds this fragment weakly and passes the endpoint string
     * back so the callbacks can tell the two requests apart.
     */
    private void getAllWinner(long gameId) {
        showProgress();
        AllWinnerObserver todayWinnerObserver = new AllWinnerObserver(this, "contest/winners/all");
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getAllBrainWinnerData(gameId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(todayWinnerObserver);
    }

    private void showProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }



    @Override
    public void dimissProgress() {
        dismissProgress();
    }

    @Override
    public void onSuccessResult(Object response, String apiEndPoint) {

        if (apiEndPoint.equals("contest/winners/all")) {
            // Stored winnings for this game skip the second request. Only when nothing is stored
            // does the progress stay up while the user's winnings are fetched.
            GameUserTodayData gameUserTodayData = (GameUserTodayData) SharedPrefController.getSharedPreferencesController(getActivity()).getObject(String.valueOf(gameId),GameUserTodayData.class);
            if(gameUserTodayData == null){
                if (AndroidUtils.isInternetOn(getActivity())) {
                    getTodayUserData(gameId);
                } else {
                    dismissProgress();
                    if (getActivity() != null) {
                        Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                    }
                }
            }else {
                dismissProgress();
                setUserWinningData(gameUserTodayData);
            }

            // The winners list is replaced with an empty list on null so that the sort in
            // initRecycler always gets a list.
            if (response != null) {
                this.gameRankTodayData = (List<GameRankTodayData>) response;
            }else {
                this.gameRankTodayData = new ArrayList<>();
            }

           initRecycler();

        } else if (apiEndPoint.equals("game/user_winning")) {
            dismissProgress();
            if (response != null) {
                this.gameUserTodayData = (GameUserTodayData) response;
            } else {
                this.gameUserTodayData = null;
            }
            // On a null response the field is cleared and nothing is cached for this game.
            if (gameUserTodayData != null) {
                SharedPrefController.getSharedPreferencesController(getActivity()).putObject(String.valueOf(gameId), gameUserTodayData);
            }
            setUserWinningData(gameUserTodayData);
        }
    }

    /**
     * Fills the header with the user's result. A non-zero rupee total is shown formatted. A zero
     * rupee total falls back to a non-zero coin count with a coin icon, and otherwise to a rupee
     * "0". A null total also shows a rupee "0".
     */
    private void setUserWinningData(GameUserTodayData gameUserTodayData) {

        try {
            if (getActivity() != null) {
                User user = AndroidUtils.getUser(getActivity());
                if (gameUserTodayData != null) {
                    // Example: totalAmount 0 and totalCoins 50 skip this branch, and the next one
                    // shows "50" with the coin drawable on its left.
                    if (gameUserTodayData.getTotalAmount()!= null && gameUserTodayData.getTotalAmount()!= 0) {
                        if (amount_tv != null) {

                            amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            amount_tv.setText(getActivity().getResources().getString(R.string.sdk_rupees, AndroidUtils.formatDoubleData(gameUserTodayData.getTotalAmount())));
                        }
                    } else if (gameUserTodayData.getTotalAmount()!= null && gameUserTodayData.getTotalAmount()== 0) {
                        if (amount_tv != null) {
                            if (gameUserTodayData.getTotalCoins()!= null && gameUserTodayData.getTotalCoins()!= 0) {
                                amount_tv.setText(gameUserTodayData.getTotalCoins() + "");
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
                    // Both branches show "YOU", so the name from the response is not displayed.
                    if (gameUserTodayData.getName() != null) {
                        if (name_tv != null) {

                            name_tv.setText("YOU");
                        }
                    } else {
                        if (name_tv != null) {

                            name_tv.setText("YOU");
                        }
                    }

                    // Uses the profile image from the response unless it is null, empty or "NULL"
                    // in any case, and then falls back to the logged-in user's image if that is
                    // non-empty.
                    if (gameUserTodayData.getProfileImage() != null && !gameUserTodayData.getProfileImage().equalsIgnoreCase("") && !gameUserTodayData.getProfileImage().equalsIgnoreCase("NULL")) {

                        GlideHelper.setImageWithURl(getActivity(), gameUserTodayData.getProfileImage(), today_winner_iv);

                    } else if (user.getProfileImage()!= null && !user.getProfileImage().equalsIgnoreCase("")) {

                        GlideHelper.setImageWithURl(getActivity(), user.getProfileImage(), today_winner_iv);

                    }
                } else if (amount_tv != null) {
                    // No winnings for this game: the amount shown for an earlier game is cleared.
                    amount_tv.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                    amount_tv.setText("");
                }

                // The colours are applied in every case, including when there is no winnings data.
                if (name_tv != null) {
                    name_tv.setTextColor(getActivity().getResources().getColor(R.color.sdk_btn_background));
                }
                if (amount_tv != null) {
                    amount_tv.setTextColor(getActivity().getResources().getColor(R.color.sdk_btn_background));
                }
            }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }




    @Override
    public void onError(int code, String message, String apiEndPoint) {

        // A failed winners request still fetches the user's winnings so the header can fill, while
        // a failed winnings request only hides the progress.
        if (apiEndPoint.equals("game/user_winning")) {
            dismissProgress();
        } else if (apiEndPoint.equals("contest/winners/all")) {
            dismissProgress();
            if (AndroidUtils.isInternetOn(getActivity())) {
                getTodayUserData(gameId);
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Transport failures reach showError from the observer, which has already called
     * dimissProgress.
     */
    @Override
    public void onError(Throwable e) {

    }

    @Override
    public void showError() {

    }

    /**
     * Finds the cached game whose id equals gameId. It shows that game's short description, stores
     * the game's list index as the title's tag and highlights its icon. If no game matches, the
     * title stays as it is.
     */
    private void setData() {
        try {
            if (gameDataList != null && gameDataList.size()>0) {
                if (gameId != 0) {
                    // to show game name on top
                    for (int i = 0; i < gameDataList.size(); i++) {
                        if (gameDataList.get(i).getId() == gameId){
                            game_text.setText(gameDataList.get(i).getShortDesc());
                            // onClick reads this tag to decide which game the title launches; with
                            // no tag set it uses index 0.
                            game_text.setTag(i);
                            setTextColor(i);
                        }
                    }

                } else {
                    if (gameDataList != null && gameDataList.size()>0) {
                        gameId = gameDataList.get(0).getId();
                        if (gameDataList.get(0).getShortDesc() != null) {
                            game_text.setText(gameDataList.get(0).getShortDesc());
                            game_text.setTag(0);
                        }
                    }
                }

                // The underline marks the title as tappable, and a tap goes to the game_text
                // branch of onClick.
                game_text.setPaintFlags(game_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                gameDataList.get(0).getGameName();
                game_name_desc_tv.setVisibility(View.INVISIBLE);
                game_text.setOnClickListener(this);

        }
        }catch (NullPointerException e){
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Requests the current user's winnings for the given game; the answer comes back through
     * onSuccessResult or onError with the "game/user_winning" endpoint.
     */
    private void getTodayUserData(long gameId) {
        String userId = AndroidUtils.getUserId(getActivity());
        showProgress();
        TodayUserWinnerObserver todayUserWinnerObserver = new TodayUserWinnerObserver(this, "game/user_winning");
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getUserWinning(gameId, userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(todayUserWinnerObserver);
    }

    /**
     * Colours the first 17 characters in purple, so data must be at least 17 characters long or
     * setSpan throws an IndexOutOfBoundsException.
     */
    private void setSpanable(String data) {
        SpannableString ss = new SpannableString(data);
        ForegroundColorSpan foregroundColorSpan;
            foregroundColorSpan = new ForegroundColorSpan(getActivity().getResources().getColor(R.color.sdk_purple));        // Set the text color for first 17 characters
        ss.setSpan(foregroundColorSpan, 0, 17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        game_text.setText(ss);

    }

    /**
     * Inflates one item per cached game in list order, so child index i of games_ll matches
     * gameDataList index i; onClick and setTextColor rely on this. After the loop, game_name_tv
     * and game_iv refer to the last item's views.
     */
    private void initRecentCustomView() {
        games_ll.removeAllViews();
        if (gameDataList != null) {
            for (int i = 0; i < gameDataList.size(); i++) {
                View view1 = getLayoutInflater().inflate(R.layout.item_games_winner, null, false);
                game_name_tv = (TextView) view1.findViewById(R.id.game_name_tv);
                game_iv = (ImageView) view1.findViewById(R.id.game_iv);

                if (gameDataList.get(i).getGameName() != null) {
                    String gamename = gameDataList.get(i).getGameName();
                    // Names longer than 12 characters are cut and end with an ellipsis, e.g.
                    // "Memory Matching" becomes "Memory Match...".
                    if (gamename.length() > 12) {
                        gamename = gamename.substring(0, 12) + "...";
                        game_name_tv.setText(gamename);
                    } else {
                        game_name_tv.setText(gamename);
                    }
                }

                // An icon becomes clickable and gets its index tag only when the game has an image
                // URL.
                if (gameDataList.get(i).getImageUrl() != null) {
                    GlideHelper.setImageWithURl(getActivity(), gameDataList.get(i).getImageUrl(), game_iv);
                    game_iv.setOnClickListener(this);
                    game_iv.setTag(i);
                }
                games_ll.addView(view1);
            }
        }
        // Highlights the first game's name by default. Like setTextColor, this assumes each item's
        // root is a LinearLayout with the name TextView at child index 1.
        if (games_ll != null && games_ll.getChildAt(0)!= null &&games_ll.getChildAt(0) != null) {
            TextView custom1 = (TextView) ((LinearLayout) games_ll.getChildAt(0)).getChildAt(1);
            custom1.setTextColor(getActivity().getResources().getColor(R.color.sdk_blackColor));
        }
    }

    /**
     * Colours the name at the given index black and every other game name grey.
     */
    private void setTextColor(int index) {
        if (games_ll != null) {
            for (int i = 0; i < games_ll.getChildCount(); i++) {
                if (i == index) {
                    if (games_ll.getChildAt(index) != null && ((LinearLayout) games_ll.getChildAt(index)).getChildAt(1) != null) {
                        TextView custom = (TextView) ((LinearLayout) games_ll.getChildAt(index)).getChildAt(1);
                        custom.setTextColor(getActivity().getResources().getColor(R.color.sdk_blackColor));
                    }
                }else {
                    if (games_ll.getChildAt(i) != null && ((LinearLayout) games_ll.getChildAt(i)).getChildAt(1) != null) {
                        TextView custom = (TextView) ((LinearLayout) games_ll.getChildAt(i)).getChildAt(1);
                        custom.setTextColor(getActivity().getResources().getColor(R.color.sdk_grey));
                    }
                }
            }
        }
    }

    @Override
    public void onClick(View v) {

        // Views without a tag fall back to position 0, and a null view matches neither branch.
        int id = 0;
        int position = 0;
        if (v != null) {
            id = v.getId();
            if (v.getTag() != null) {
                position = ((int) v.getTag());
            }
        }
        if (id == R.id.game_iv) {
            // Switches the selected game and reloads its winners. The title's tag is updated so
            // that a later title tap launches this game.
            gameId = gameDataList.get(position).getId();
            game_name_desc_tv.setVisibility(View.INVISIBLE);
            game_text.setTag(position);
            game_text.setText(gameDataList.get(position).getShortDesc());
            game_text.setPaintFlags(game_text.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            if (AndroidUtils.isInternetOn(getActivity())) {
                getAllWinner(gameId);
            } else {
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Please check your internet connection.", Toast.LENGTH_LONG).show();
                }
            }
            setTextColor(position);
        } else if (id == R.id.game_text) {
            if (gameDataList != null) {
                if (gameDataList.get(position).getZipUrl() != null) {
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Play_game_recent_winners_screen_BG");

                    // The game directory is the file name up to its last dot, e.g. "puzzle.zip"
                    // gives "puzzle".
                    String zipUrlFileName = AllGamesDetailFragment.getFileName(gameDataList.get(position).getZipUrl());
                    String gameDir = zipUrlFileName.substring(0, zipUrlFileName.lastIndexOf("."));
                    ((BelmevikDashboard) getActivity()).switchAllGames();
                    TemporaryCache.getInstance().showGameDownload = false;
                    fragmentcall(AllGamesFragment.newInstance(gameDir), AllGamesFragment.class.getSimpleName());
                }
            }
        }
    }

    /**
     * Replaces the content of fragmentContainer and adds the transaction to the back stack under
     * the same tag, so back returns here. commitAllowingStateLoss lets the commit go through even
     * after the activity's state has been saved.
     */
    public void fragmentcall(Fragment fragment, String fragmenttag) {

        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragmentContainer, fragment, fragmenttag).addToBackStack(fragmenttag);
        fragmentTransaction.commitAllowingStateLoss();
    }

    /**
     * Re-reads the ad flag and builds a new adapter on every winners response, after sorting the
     * list by amount, highest first. Example: amounts 50, 200 and 120 are shown as 200, 120, 50.
     */
    public void initRecycler() {
        if (rootView != null) {

            FirebaseConfiguarationHelper firebaseConfiguarationHelper =  new FirebaseConfiguarationHelper(getActivity());
            firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
            boolean isShowAd = firebaseConfiguarationHelper.isShowAd();

            rv_brain_today_winner = (RecyclerView) rootView.findViewById(R.id.rv_brain_today_winner);
            rv_brain_today_winner.setLayoutManager(new LinearLayoutManager(getActivity()));
            Collections.sort(gameRankTodayData, new CustomComparator());
            allGamesAdapter = new TodayWinnerBrainAdapter(getActivity(), gameRankTodayData,this,isShowAd);
            rv_brain_today_winner.setAdapter(allGamesAdapter);
        }
    }

    /**
     * Also reached through dimissProgress, which the observer calls before every result.
     */
    public void dismissProgress() {
        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Orders by amount, highest first. Ties return 0, and Collections.sort is stable, so tied
     * winners keep their server order.
     */
    public class CustomComparator implements Comparator<GameRankTodayData> {
        @Override
        public int compare(GameRankTodayData o1, GameRankTodayData o2) {

            if(o1.getAmount() < o2.getAmount()){
                return 1;
            }else if(o1.getAmount() == o2.getAmount()){
                return 0;
            }else {
                return -1;
            }
        }

    }
}
