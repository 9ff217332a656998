/*
 * Shows a brain-games screen with three tabs (all games, my games, recent winners) and swaps the
 * matching child fragment into the activity's fragment container. A host can set one of the call
 * flags and the game data before the view is created; init reads them once, opens the chosen tab
 * and clears the flag. Taps on my games and recent winners first go through an interstitial ad
 * picker, whose callback hides the progress dialog and then opens the tab. A broadcast receiver,
 * live while the view exists, resets the highlighted tab when a child screen sends the
 * recent-winner action. The root view and bottom bar sit in static fields, so the static show/hide
 * methods can reach whichever instance created its view last.
 */
package com.belmevik.library.brainGames;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikDashboard;
import com.belmevik.library.activity.dashboard.BelmevikDashboardOpenHelper;
import com.belmevik.library.ad.AdInterstitialPicker;
import com.belmevik.library.ad.interstitialhelper.AdCallBackListener;
import com.belmevik.library.admob.AdMobController;
import com.belmevik.library.brainGames.fragment.AllGamesFragment;
import com.belmevik.library.brainGames.fragment.MyGamesFragment;
import com.belmevik.library.brainGames.recentWinners.RecentWinnerBrainFragment;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

public class BrainGamesFragment extends Fragment implements View.OnClickListener, BelmevikDashboard.FragmentBackPressedInterface {
    /**
     * Used as the log tag and passed as the first argument to the newInstance factories of the
     * my-games and recent-winner fragments.
     */
    private static final String TAG = BrainGamesFragment.class.getSimpleName();
    /**
     * Indicator images under each tab; setBackground makes the selected tab's indicator VISIBLE
     * and the other two INVISIBLE.
     */
    ImageView btn_open_all_games_iv, btn_open_my_games_iv, btn_open_recent_winners_iv;
    /**
     * Static, so it is shared by every instance and by the static bottom-bar methods; each
     * onCreateView overwrites it.
     */
    static View rootView;
    /**
     * Static like rootView and set in init; null before the first view is created and after
     * onDestroyView clears it.
     */
    static LinearLayout ll_dashboardBottom;
    /**
     * Passed to AllGamesFragment when the default or flagged all-games tab opens; a plain
     * all-games tap passes an empty string instead.
     */
    String gameName = "";
    /**
     * One-shot launch flags set through the public call methods before the view is built; init
     * checks them in the order recent winner, my games, all games and handles only the first that
     * is set.
     */
    boolean callRecentWinner = false,callmygames=false,callAllGame=false;
    /**
     * gameId is shared: callRecentWinner and callAllGame both overwrite it, and it stays 0 until
     * one of them is called.
     */
    int gameId=0,contestId=0;
    /**
     * Created lazily on the first showProgressCancelable call and reused after that.
     */
    DialogProgress progress;
    /**
     * The arguments bundle starts empty; the launch choices arrive through setData and the call
     * methods, not through arguments.
     */
    public static Fragment newInstance() {
        Bundle args = new Bundle();
        BrainGamesFragment fragment = new BrainGamesFragment();
        fragment.setArguments(args);
        return fragment;
    }

    public BrainGamesFragment() {/* Required empty public constructor */}

    /**
     * Static so other classes can show the bar without a reference; does nothing while no view
     * exists.
     */
    public static void setBottomVisible() {
        if (ll_dashboardBottom != null) {
            ll_dashboardBottom.setVisibility(View.VISIBLE);
        }
    }

    public static void setBottomGone() {
        if (ll_dashboardBottom != null) {
            ll_dashboardBottom.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void onStart() {
        super.onStart();
    }

    /**
     * Stores the game tag under "userPresentInDashboard" to record that the dashboard is on the
     * game section.
     */
    private void saveStageOnOfDashboard() {
        AppPreferenceManager.get(getActivity()).putString("userPresentInDashboard", BelmevikDashboardOpenHelper.TAG_GAME);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Records the section only while the fragment reports itself visible to the user.
        if (getUserVisibleHint()) {
            saveStageOnOfDashboard();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Assigning the static field here replaces any view that another instance stored earlier.
        rootView = inflater.inflate(R.layout.fragment_brain_games, null);
        // Registered in onCreateView and removed in onDestroyView. Registration is skipped when
        // the fragment has no activity yet.
        registerReceiver();
        // init must run after inflation because every lookup it does goes through rootView.
        init();
        return rootView;
    }

    private void init() {
        ll_dashboardBottom = rootView.findViewById(R.id.ll_dashboardBottom);
        btn_open_all_games_iv = rootView.findViewById(R.id.btn_open_all_games_iv);
        btn_open_my_games_iv = rootView.findViewById(R.id.btn_open_my_games_iv);
        btn_open_recent_winners_iv = rootView.findViewById(R.id.btn_open_recent_winners_iv);
        rootView.findViewById(R.id.btn_open_all_games).setOnClickListener(this);
        rootView.findViewById(R.id.btn_open_my_games).setOnClickListener(this);
        rootView.findViewById(R.id.btn_open_recent_winners).setOnClickListener(this);
        // The bottom bar is shown again each time a new view is built.
        setBottomVisible();
        // Example: after callRecentWinner(true, 7), the next view opens recent winners for game 7
        // and clears the flag, so a later rebuild of the view falls through to the default
        // all-games tab.
        if (callRecentWinner) {
            intializeRecentWinnerFragment();
            callRecentWinner=false;
        } else if(callmygames) {
            intializeMyGamesFragment();
            callmygames=false;
        } else if(callAllGame){
            callAllGame=false;
            intializeAllGameFragment();
        } else {
            intializeFragment();
        }
    }

    /**
     * Default tab: highlights all games and opens AllGamesFragment with the stored gameName.
     */
    private void intializeFragment() {
        if (getActivity() != null) {
            setBackground(rootView.findViewById(R.id.btn_open_all_games),
                    rootView.findViewById(R.id.btn_open_my_games),
                    rootView.findViewById(R.id.btn_open_recent_winners),
                    btn_open_all_games_iv,
                    btn_open_my_games_iv,
                    btn_open_recent_winners_iv);
            fragmentcall(AllGamesFragment.newInstance(gameName), AllGamesFragment.class.getSimpleName());
        }
    }

    private void intializeAllGameFragment() {
        if (getActivity() != null) {
            setBackground(rootView.findViewById(R.id.btn_open_all_games),
                    rootView.findViewById(R.id.btn_open_my_games),
                    rootView.findViewById(R.id.btn_open_recent_winners),
                    btn_open_all_games_iv,
                    btn_open_my_games_iv,
                    btn_open_recent_winners_iv);
            // Adds game_name, gameId and contestId to the bundle the factory created; if the
            // factory gave no arguments, the extras are skipped and the fragment is still shown.
            Fragment fragment= AllGamesFragment.newInstance(gameName);
            Bundle bundle=fragment.getArguments();
            if (bundle != null) {
                bundle.putString("game_name",gameName);
                bundle.putInt("gameId",gameId);
                bundle.putInt("contestId",contestId);
                fragment.setArguments(bundle);
            }
            fragmentcall(fragment, AllGamesFragment.class.getSimpleName());
        }
    }

    private void intializeRecentWinnerFragment() {
        if (getActivity() != null) {
            setBackground(rootView.findViewById(R.id.btn_open_recent_winners),
                    rootView.findViewById(R.id.btn_open_my_games),
                    rootView.findViewById(R.id.btn_open_all_games),
                    btn_open_recent_winners_iv,
                    btn_open_my_games_iv,
                    btn_open_all_games_iv);
            // gameId goes both to the factory and into the arguments bundle under "gameId".
            Fragment fragment=RecentWinnerBrainFragment.newInstance(TAG,gameId);
            Bundle bundle=fragment.getArguments();
            if (bundle != null) {
                bundle.putInt("gameId",gameId);
                fragment.setArguments(bundle);
            }
            fragmentcall(fragment, RecentWinnerBrainFragment.class.getSimpleName());
        }
    }

    private void intializeMyGamesFragment() {
        if (getActivity() != null) {
            setBackground(rootView.findViewById(R.id.btn_open_my_games),
                    rootView.findViewById(R.id.btn_open_all_games),
                    rootView.findViewById(R.id.btn_open_recent_winners),
                    btn_open_my_games_iv,
                    btn_open_all_games_iv,
                    btn_open_recent_winners_iv);
            fragmentcall(MyGamesFragment.newInstance(TAG), MyGamesFragment.class.getSimpleName());
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch logs a tap event first, then acts on the button.
        int id = v.getId();
        if (id == R.id.btn_open_all_games) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("All_games_button_taps_BG");
            // Black text marks the selected tab, because setBackground paints the selected tab
            // black and the others white, so a tap on the tab that is already open does nothing.
            if (((TextView) rootView.findViewById(R.id.btn_open_all_games)).getCurrentTextColor() != getResources().getColor(R.color.sdk_blackColor)) {
                setBackground(rootView.findViewById(R.id.btn_open_all_games),
                        rootView.findViewById(R.id.btn_open_my_games),
                        rootView.findViewById(R.id.btn_open_recent_winners),
                        btn_open_all_games_iv,
                        btn_open_my_games_iv,
                        btn_open_recent_winners_iv);
                fragmentcall(AllGamesFragment.newInstance(""), AllGamesFragment.class.getSimpleName());
            }
        } else if (id == R.id.btn_open_my_games) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("My_Games_button_taps_BG");
            // Removes the listener for 3000 ms so repeat taps can't start a second ad request; the
            // delayed task restores it only if a view still exists.
            rootView.findViewById(R.id.btn_open_my_games).setOnClickListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null)
                        rootView.findViewById(R.id.btn_open_my_games).setOnClickListener(BrainGamesFragment.this);
                }
            }, 3000);
            // The picker reports back through adCallBackListener; the progress dialog is shown at
            // once so the user waits while the ad loads.
            new AdInterstitialPicker(adCallBackListener, v.getId(), getActivity(), AdMobController.ADScreen.BRAINGAMES_MYGAMES);
            adCallBackListener.onAdProgressStart(v.getId());
        } else if (id == R.id.btn_open_recent_winners) {
            Belmevik.getInstance().getEventLogger().logFirebaseEvent("Recent_winners_Brain_Game_BG");
            rootView.findViewById(R.id.btn_open_recent_winners).setOnClickListener(null);
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (rootView != null)
                        rootView.findViewById(R.id.btn_open_recent_winners).setOnClickListener(BrainGamesFragment.this);
                }
            }, 3000);
            new AdInterstitialPicker(adCallBackListener, v.getId(), getActivity(), AdMobController.ADScreen.BRAINGAMES_RECENTWINNER);
            adCallBackListener.onAdProgressStart(v.getId());
        }
    }

    /**
     * onAdEnd picks the tab by ad screen, and onAdEndProgress picks it by button id; both dismiss
     * the progress dialog first and open nothing once the fragment has no activity.
     */
    private AdCallBackListener adCallBackListener = new AdCallBackListener() {
        @Override
        public void onAdEnd(AdMobController.ADScreen adScreen) {
            dismissProgressDialog();
            // Ad screens other than the two brain-game ones only dismiss the dialog.
            if (adScreen == AdMobController.ADScreen.BRAINGAMES_RECENTWINNER) {
                if (getActivity() != null)
                    openBrainGamesRecentWinners();
            } else if (adScreen == AdMobController.ADScreen.BRAINGAMES_MYGAMES) {
                if (getActivity() != null)
                    openBrainGamesMyGames();
            }
        }

        @Override
        public void onAdEndProgress(int id) {
            // The my-games button id opens my games; any other id opens recent winners.
            dismissProgressDialog();
            if (getActivity() != null) {
                if (id == R.id.btn_open_my_games)
                    openBrainGamesMyGames();
                else
                    openBrainGamesRecentWinners();
            }
        }

        @Override
        public void onAdProgressStart(int id) {
            showProgressCancelable();
        }

        @Override
        public void onAdShow() {

        }
    };

    /**
     * Opens recent winners for the current gameId unless that tab is already selected (black
     * text).
     */
    private void openBrainGamesRecentWinners() {
        TextView btnrecentwinner = rootView.findViewById(R.id.btn_open_recent_winners);
        int currenttext = btnrecentwinner.getCurrentTextColor();
        if (currenttext != getResources().getColor(R.color.sdk_blackColor)) {
            setBackground(rootView.findViewById(R.id.btn_open_recent_winners),
                    rootView.findViewById(R.id.btn_open_my_games),
                    rootView.findViewById(R.id.btn_open_all_games),
                    btn_open_recent_winners_iv,
                    btn_open_my_games_iv,
                    btn_open_all_games_iv);
            fragmentcall(RecentWinnerBrainFragment.newInstance(TAG,gameId), RecentWinnerBrainFragment.class.getSimpleName());
        }
    }

    /**
     * Same selection check as recent winners, then opens MyGamesFragment.
     */
    private void openBrainGamesMyGames() {
        TextView tv_mygames = rootView.findViewById(R.id.btn_open_my_games);
        int _currentTextColor = tv_mygames.getCurrentTextColor();
        if (_currentTextColor != getResources().getColor(R.color.sdk_blackColor)) {
            setBackground(rootView.findViewById(R.id.btn_open_my_games),
                    rootView.findViewById(R.id.btn_open_all_games),
                    rootView.findViewById(R.id.btn_open_recent_winners),
                    btn_open_my_games_iv,
                    btn_open_all_games_iv,
                    btn_open_recent_winners_iv);
            fragmentcall(MyGamesFragment.newInstance(TAG), MyGamesFragment.class.getSimpleName());
        }
    }

    /**
     * Non-cancelable, and shown only when it is not already showing, so repeated calls don't stack
     * dialogs.
     */
    public void showProgressCancelable() {
        if (progress == null) {
            progress = new DialogProgress(getActivity(), false);
        }
        if (!getActivity().isFinishing()) {
            progress.setCancelable(false);
            if (!progress.isShowing())
                progress.show();
        }
    }

    /**
     * Dismisses only while an activity is attached and not finishing, and only if the dialog was
     * ever created.
     */
    public void dismissProgressDialog() {
        if (getActivity()!=null&&progress != null && !getActivity().isFinishing()) {
            progress.dismiss();
        }
    }

    /**
     * v1/view1 become the selected tab and its indicator (yellow background, black text, indicator
     * shown), and v2, v3 and their indicators become unselected (white background, white text,
     * indicator hidden). Callers change the argument order to choose which tab is highlighted.
     */
    private void setBackground(View v1, View v2, View v3, View view1, View view2, View view3) {
        if (getActivity() != null) {
            if (v1 != null) {
                v1.setBackground(getResources().getDrawable(R.drawable.sdk_selector_yellow));
            }
            ((TextView) v1).setTextColor(getResources().getColor(R.color.sdk_blackColor));
            if (v2 != null) {
                v2.setBackground(getResources().getDrawable(R.drawable.sdk_selector_white));
            }
            ((TextView) v2).setTextColor(getResources().getColor(R.color.sdk_whiteColor));
            if (v3 != null) {
                v3.setBackground(getResources().getDrawable(R.drawable.sdk_selector_white));
            }
            ((TextView) v3).setTextColor(getResources().getColor(R.color.sdk_whiteColor));

            if (view1 != null) {
                view1.setVisibility(View.VISIBLE);
            }
            if (view2 != null) {
                view2.setVisibility(View.INVISIBLE);
            }
            if (view3 != null) {
                view3.setVisibility(View.INVISIBLE);
            }

        }
    }

    /**
     * Uses the activity's fragment manager, so the fragment replaces the contents of
     * R.id.fragmentContainer in the activity; each switch goes on the back stack under its tag,
     * and commitAllowingStateLoss keeps a commit after state save from throwing.
     */
    public void fragmentcall(Fragment fragment, String tag) {
        if (getActivity() != null && !getActivity().isFinishing()) {
            FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.replace(R.id.fragmentContainer, fragment, tag)
                    .addToBackStack(tag);
            fragmentTransaction.commitAllowingStateLoss();

        }
    }

    /**
     * Changes only the highlight and bottom bar; no fragment transaction is made.
     */
    public void switchToRecentWinner() {
        if (ll_dashboardBottom != null)
            ll_dashboardBottom.setVisibility(View.VISIBLE);
        if (rootView != null) {
            setBackground((TextView) rootView.findViewById(R.id.btn_open_recent_winners),
                    ((TextView) rootView.findViewById(R.id.btn_open_my_games)),
                    ((TextView) rootView.findViewById(R.id.btn_open_all_games)),
                    btn_open_recent_winners_iv,
                    btn_open_my_games_iv,
                    btn_open_all_games_iv);

        }

    }

    public void switchToAllGames() {
        if (ll_dashboardBottom != null)
            ll_dashboardBottom.setVisibility(View.VISIBLE);
        if (rootView != null) {
            setBackground((TextView) rootView.findViewById(R.id.btn_open_all_games),
                    ((TextView) rootView.findViewById(R.id.btn_open_my_games)),
                    ((TextView) rootView.findViewById(R.id.btn_open_recent_winners)),
                    btn_open_all_games_iv,
                    btn_open_my_games_iv,
                    btn_open_recent_winners_iv);

        }
    }

    /**
     * Defining BroadCast Receiver.
     */

    BroadcastReceiver broadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The action is matched ignoring case, and the "tab_reset" extra names the screen that
            // sent it; a missing extra or an unknown name does nothing.
            if (intent.getAction() != null && intent.getAction().equalsIgnoreCase("ACTION_RECENT_WINNER_BRAIN_GAMES")) {
                Bundle bundle = intent.getExtras();
                if (bundle != null) {
                    String tab_reset = bundle.getString("tab_reset");
                    if (tab_reset != null) {
                        // "AllGamesDetailFragment" only highlights recent winners, while the three
                        // other names go back to the all-games tab.
                        if (tab_reset.equalsIgnoreCase("AllGamesDetailFragment")) {
                            switchToRecentWinner();
                        } else if(tab_reset.equalsIgnoreCase("AllWinnerBrainFragment")||tab_reset.equalsIgnoreCase("TodayWinnerBrainFragment")||tab_reset.equalsIgnoreCase("MyGamesFragment")){
                            switchToAllGames();
                                // Replaces the container with a fresh AllGamesFragment for the
                                // stored gameName, and highlights all games again.
                                intializeFragment();
                        }
                    }
                }

            }
        }
    };

    /**
     * Registering BroadCast Receiver.
     */


    private void registerReceiver() {
        Logger.v(TAG, "Brain_register_reciever");

        if (getActivity() != null) {
            // Listens only for the recent-winner action; if no activity is attached yet, the
            // receiver stays unregistered for the whole life of this view.
            getActivity().registerReceiver(broadcastReceiver, new IntentFilter("ACTION_RECENT_WINNER_BRAIN_GAMES"));
        }
    }

    /**
     * Un-Registered BroadCast Receiver.
     */

    private void unRegisterReceiver() {
        // Pairs with registerReceiver; runs from onDestroyView while the activity is still
        // attached.
        if (broadcastReceiver != null && getActivity() != null)
            getActivity().unregisterReceiver(broadcastReceiver);
    }


    /**
     * Unregisters the BroadCast Receiver.
     */

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unRegisterReceiver();
        // Clears the static references only when they belong to this instance's view, so a view
        // created by a newer instance is kept.
        if (rootView == getView()) {
            rootView = null;
            ll_dashboardBottom = null;
        }
        Logger.d(TAG, "onDestroyView");

    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.d(TAG, "onPause");
    }

    @Override
    public void onStop() {
        super.onStop();
        Logger.d(TAG, "onStop");
    }

    @Override
    public void fragmentBackPressed() {
        setBottomVisible();
        Logger.d("back", TAG);
    }

    /**
     * Takes effect the next time the default or flagged all-games tab opens, including the
     * broadcast reset path.
     */
    public void setData(String gameName) {
        this.gameName=gameName;
    }

    /**
     * Stores gameId even when the flag is false, which changes the game used by a later
     * recent-winner open.
     */
    public void callRecentWinner(boolean flag,int gameId){
        this.callRecentWinner=flag;
        this.gameId=gameId;
    }

    /**
     * Read once by init on the next view creation, then cleared.
     */
    public void callMyGames(boolean flag) {
        this.callmygames=flag;
    }

    /**
     * id is stored as gameId; both ids go into the AllGamesFragment arguments when the flagged
     * all-games tab opens.
     */
    public void callAllGame(boolean isAllGames, int id,int contestId) {
        this.callAllGame=isAllGames;
        this.gameId=id;
        this.contestId=contestId;
    }
}
