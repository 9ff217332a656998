/*
 * Shows the all-time winner list together with the current user's name, avatar and winnings in the
 * shared winner layout. onCreateView inflates the view, starts a fetch and sends a screen event,
 * and setUserVisibleHint fetches again when the fragment becomes visible while resumed. A fetch
 * checks connectivity, starts the whorl spinner and calls getAllWinner with a timeout value of 10.
 * On success it binds the list through initUI and then fills the user's own row through
 * setUserData. Success, failure and network failure all stop the spinner.
 */
package com.belmevik.library.activity.winner.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.QuizType;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.widget.circleindicator.WhorlView;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class AllTimeWinnerFragment extends Fragment {

    public static final String TAG = "AllTimeWinnerFragment";
    private WhorlView whorlView;
    private WinnerAdapter adapter;
    private View rootView;
    private Activity context;


    /**
     * The arguments bundle is empty; it is attached only so that getArguments is non-null.
     */
    public static AllTimeWinnerFragment getInstance() {
        AllTimeWinnerFragment fragment = new AllTimeWinnerFragment();
        Bundle extras = new Bundle();
        fragment.setArguments(extras);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_winner, container, false);
        // The shared winner layout includes a performance prompt that this screen hides.
        rootView.findViewById(R.id.tv_checkYouPerformance).setVisibility(View.GONE);
        whorlView = (WhorlView) rootView.findViewById(R.id.whorlView);
        context = getActivity();

        fetchAllTimeWinners();

        initGAScreen();
        return rootView;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The refetch is limited to a resumed fragment, because whorlView and rootView are only
        // set in onCreateView, which makes the first fetch itself.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            fetchAllTimeWinners();
        }
    }


    /**
     * The winners argument is used only when the adapter is first created; later calls reattach
     * that same adapter with a new layout manager.
     */
    private void initUI(final ArrayList<Winner> winners) {
        if (adapter == null) {
            adapter = new WinnerAdapter(getActivity(), winners, QuizType.REGULAR.name());
        }
        final RecyclerView view = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        view.setLayoutManager(new LinearLayoutManager(getActivity()));
        view.setAdapter(adapter);
    }

    private void fetchAllTimeWinners() {
        // When offline, the fragment shows a toast and returns before starting the spinner or
        // sending any request.
        if (!AndroidUtils.isInternetOn(getActivity())) {
            Toast.makeText(getActivity(), "No Internet", Toast.LENGTH_SHORT).show();
            return;
        }

        whorlView.start();

        ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 10L).create(QuizApiService.class).getAllWinner().enqueue(new Callback<List<Winner>>() {
            @Override
            public void success(Response<List<Winner>> response) {
                whorlView.stop();
                if (response.body() != null) {
                    // The casts assume the body is an ArrayList. Any exception here is ignored,
                    // and nothing further is bound for that response.
                    try{
                        initUI((ArrayList<Winner>) response.body());
                        setUserData((ArrayList<Winner>) response.body());
                    }catch (Exception ex){

                    }
                }
            }

            @Override
            public void failure(String msg, int code) {
                whorlView.stop();
                // The response can arrive after the fragment has detached, so the toast is shown
                // only while an activity is attached.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "Something went wrong!", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onNetworkFail(String msg) {
                // A network failure only stops the spinner and shows no message.
                whorlView.stop();
            }
        });
    }

    /**
     * Each field is looked up and set separately, and one try covers them all. An exception, such
     * as from a missing user, stops the remaining updates, and it is printed but not rethrown.
     */
    private void setUserData(ArrayList<Winner> body) {
        try {
            User user = Belmevik.getInstance().getUser();

            ((TextView) rootView.findViewById(R.id.tv_OwnWinnerName)).setText(user.getFirstName());

            // The avatar is not loaded while the activity is finishing, so the image helper is not
            // started for a closing screen.
            if (!getActivity().isFinishing()) {
                // A null or empty profile image falls back to the bundled default avatar.
                if (user.getProfileImage() == null || user.getProfileImage().length() == 0) {
                    GlideHelper.setImageDrawable(getActivity(), R.drawable.sdk_img_user_avatar, (ImageView) rootView.findViewById(R.id.iv_OwnWinnerAvatar));
                } else {
                    GlideHelper.setImageWithURl(getActivity(), user.getProfileImage(), (ImageView) rootView.findViewById(R.id.iv_OwnWinnerAvatar));
                }
            }

            // Winners are matched to the stored user id ignoring case. Each match overwrites the
            // money text, so with duplicate matches the last one wins, and with no match the field
            // keeps its layout text.
            String userId = AndroidUtils.getUserId(getActivity());

            for (Winner winner : body) {
                com.belmevik.library.activity.winner.models.User winnerUser = winner.getUser();
                if (winnerUser != null && winnerUser.getId().equalsIgnoreCase(userId)) {
                    ((TextView) rootView.findViewById(R.id.tv_OwnWinnerMoney)).setText(getActivity().getString(R.string.sdk_price, winner.getMoney()));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initGAScreen() {
        new GAScreenHelper().sendScreenEvent("dashboard", "RecentWinnerAllTime");
    }

}
