/*
 * Shows the no-video screen: an image plus the text carried in the screen info, and logs one
 * analytics event naming which video is missing.
 */
package com.belmevik.library.activity.quizRoom.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.model.ScreenInfo;
import com.belmevik.library.helper.glideHelper.GlideHelper;

public class QuizNoVideoFragment extends MediaSupportFragment {

    View rootView;
    private static final String ARG_SCREEN_INFO = "ARG_SCREEN_INFO";
    private ScreenInfo screenInfo;

    public static QuizNoVideoFragment getInstance(ScreenInfo screenInfo) {

        QuizNoVideoFragment fragment = new QuizNoVideoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable(ARG_SCREEN_INFO, screenInfo);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This is null when no screen info argument was passed; initUI checks for that before
        // using it.
        screenInfo = getArguments().getParcelable(ARG_SCREEN_INFO);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_no_video, container, false);
        initUI();
        return rootView;
    }

    private void initUI() {
         GlideHelper.setImageDrawable(getActivity(),R.drawable.sdk_img_no_quiz_video,(ImageView) rootView.findViewById(R.id.iv_noQuizVideo));
        // Without screen info or its text, only the image is shown and no event is logged.
        if (screenInfo != null && screenInfo.getNoVideoText() != null) {
            ((TextView) rootView.findViewById(R.id.tv_noVideo_text)).setText(screenInfo.getNoVideoText());
            try {
                // The text is compared with three string resources to choose the event name, and
                // any text matching none of them is logged as the second video. For example, text
                // equal to sdk_video_one logs Video1_not_showing.
                if (screenInfo.getNoVideoText().equals(Belmevik.getInstance().application.getString(R.string.sdk_last_video)))
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Video4_not_showing");
                else if (screenInfo.getNoVideoText().equals(Belmevik.getInstance().application.getString(R.string.sdk_before_last_video)))
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Video3_not_showing");
                else if (screenInfo.getNoVideoText().equals(Belmevik.getInstance().application.getString(R.string.sdk_video_one)))
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Video1_not_showing");
                else
                    Belmevik.getInstance().getEventLogger().logFirebaseEvent("Video2_not_showing");
            } catch (Exception e) {
                // Any failure while reading the strings or logging is printed and swallowed, so
                // the view is still returned with its text already set.
                e.printStackTrace();
            }
        }
    }

}
