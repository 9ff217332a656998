/*
 * Shows the tutorial page that offers a video to watch or a way to skip. onCreateView inflates the
 * layout, wires both buttons and the spinner in initUi, and schedules the skip button to appear
 * after five seconds. onDestroyView cancels that pending task so it cannot touch a destroyed view.
 * Both clicks go to the hosting activity, which must be a TutorialActivity because getActivity is
 * cast to it. Watching requires a connection, and the page then swaps its content for a spinning
 * WhorlView while the activity handles the video.
 */
package com.belmevik.library.activity.tutorial;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.belmevik.library.R;
import com.belmevik.library.activity.TutorialActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.PulsatorLayout;
import com.belmevik.library.widget.circleindicator.WhorlView;

public class TutorialWatchVideoFragment extends Fragment implements View.OnClickListener {

 TextView tvWatchVideoAct,tvSkip;

 WhorlView whorlView;

 private PulsatorLayout pulsorlive;

 View rootView;

    /**
     * Bound to the looper of the thread that creates the fragment; it runs only the delayed skip
     * task.
     */
    private final Handler skipHandler = new Handler();

    /**
     * Holds the task posted by onShowTvSkip so that onDestroyView can remove that same instance.
     */
    private Runnable showSkipRunnable;

    public static TutorialWatchVideoFragment newInstance() {
        TutorialWatchVideoFragment fragment = new TutorialWatchVideoFragment();
        Bundle args = new Bundle();

        fragment.setArguments(args);
        return fragment;
    }

    public TutorialWatchVideoFragment() {
    }


    private void startPulsesAnimation() {

        pulsorlive=(PulsatorLayout)rootView.findViewById(R.id.pulsorlive);
        pulsorlive.start();
        pulsorlive.setCount(4);
        pulsorlive.setDuration(2000);
    }

    public void initUi() {

        tvSkip = (TextView) rootView.findViewById(R.id.tvSkip);
        tvSkip.setOnClickListener(this);
        tvWatchVideoAct = (TextView) rootView.findViewById(R.id.tvWatchVideoAct);
        tvWatchVideoAct.setOnClickListener(this);
        whorlView = (WhorlView) rootView.findViewById(R.id.whorlView);
        startPulsesAnimation();
        // The tvWatchVideo layout text must contain "10 coins" exactly, or setTvColors gets an
        // index of -1.
        setTvColors((TextView) rootView.findViewById(R.id.tvWatchVideo), "10 coins");

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView= inflater.inflate(R.layout.fragment_tutorial_watch_video, container, false);
        initUi();
        // Must follow initUi, since the delayed task uses tvSkip and rootView.
        onShowTvSkip();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        skipHandler.removeCallbacks(showSkipRunnable);
        super.onDestroyView();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onClick(View view) {
            int id = view.getId();
            // Skip records the tutorial stage through the activity.
            if (id == R.id.tvSkip) {
                    ((TutorialActivity)getActivity()).saveTutorialSdkStage();
            } else if (id == R.id.tvWatchVideoAct) {
                    // Without a connection only a toast appears and the page stays as it is.
                    if(AndroidUtils.isInternetOn(getActivity())){
                        // Hides the page content and shows the spinner before the activity takes
                        // over the video.
                        rootView.findViewById(R.id.linearParent).setVisibility(View.GONE);
                        whorlView.setVisibility(View.VISIBLE);
                        onWatchVideoClick();
                        whorlView.start();

                    }else {
                        AndroidUtils.showToastMessages(getActivity(), Toast.LENGTH_SHORT, "Please connect to internet");
                    }
            }
    }

    private void setTvColors(TextView tvWatchVideo, String coins) {

        String s = tvWatchVideo.getText().toString();

        SpannableString spannableString = new SpannableString(s);
        // Only the first occurrence of coins gets the yellow color and the normal style.
        int start = s.indexOf(coins);
        int end = coins.length() + start;
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.sdk_yellow)), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new StyleSpan(Typeface.NORMAL), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tvWatchVideo.setText(spannableString);
    }

    /**
     * onCreateView calls this once per view, so the field holds the one pending task that
     * onDestroyView removes; when the task fires, the skip button appears and the progress bar is
     * hidden.
     */
    public void onShowTvSkip(){
        showSkipRunnable = new Runnable() {
            @Override
            public void run() {
                tvSkip.setVisibility(View.VISIBLE);
                rootView.findViewById(R.id.progressBar).setVisibility(View.GONE);
            }
        };
        // The delay is 5_000 milliseconds, the unit postDelayed takes.
        skipHandler.postDelayed(showSkipRunnable, 5_000);
    }

    public void onWatchVideoClick(){
        ((TutorialActivity)getActivity()).watchVideoClick();
    }

    public void onDimiss() {

    }
}
