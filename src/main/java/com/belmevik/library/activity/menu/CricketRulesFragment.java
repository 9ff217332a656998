/*
 * Shows a rules page in a WebView, chosen from the RulesTypes value passed to newInstance and the
 * current Belmevik language code. newInstance stores that value in the arguments under QUIZ_TAG,
 * and onCreate reads it back into rulesType. onCreateView inflates the layout and calls initView,
 * which loads the page. Only the Quiz type also sets an image and hides the title.
 */
package com.belmevik.library.activity.menu;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.dialog.adapter.AdapterTodayGame;
import com.belmevik.library.helper.glideHelper.GlideHelper;

public class CricketRulesFragment extends Fragment {

    Context context;
    /**
     * Argument key used for every rules type, not only the quiz.
     */
    public static String QUIZ_TAG = "QUIZ_TAG";
    View rootView;
    /**
     * Holds a RulesTypes value, compared against the value of each type in initView.
     */
    int rulesType;
    RecyclerView rvCricket;
    WebView webViewRules;
    AdapterTodayGame adapterTodayGame;
    String[] defaultText = new String[]{"Dont be late, game starts at 2:30PM & 8:30PM",
            "Answer 10 questions correctly to win the prize money",
            "Dont be late, game starts at 2:30PM & 8:30PM",
            "Answer 10 questions correctly to win the prize money",
            "Answer 10 questions correctly to win the prize money",
            "Answer 10 questions correctly to win the prize money",
            "tAnswer 10 questions correctly to win the prize money"};


    /**
     * Putting the type in the arguments Bundle rather than a field lets the framework restore it
     * when the fragment is recreated.
     */
    public static CricketRulesFragment newInstance(MenuHelperActivity.RulesTypes rulesType) {
        Bundle args = new Bundle();
        args.putInt(QUIZ_TAG, rulesType.value);
        CricketRulesFragment fragment = new CricketRulesFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // rulesType stays 0 when no arguments are set. A value matching no RulesTypes leaves the
            // web view empty.
            rulesType = getArguments().getInt(QUIZ_TAG);

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_sdk_cricket_rules, container, false);
        context = getActivity();
        initView();

        return rootView;
    }

    /**
     * Needs rootView to be inflated already. Language codes are matched exactly and
     * case-sensitively, so an upper-case code falls through to the last else branch.
     */
    private void initView() {
        webViewRules = (WebView) rootView.findViewById(R.id.webViewRules);
        if (rulesType == MenuHelperActivity.RulesTypes.Quiz.value) {
            GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_quiz_rules, (ImageView) rootView.findViewById(R.id.ivImage));
            // For Quiz, "en" and "hi" load the same page, while "bn", "kn" and "ta" each have
            // their own page. Any other code, "te" included, gets the page in the final else.
            if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("en")) {
                webViewRules.loadUrl("http://www.sportsrules.example/hourly-quiz-rules.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("bn")) {
                webViewRules.loadUrl("http://www.sportsrules.example/liverulesbn.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("hi")) {
                webViewRules.loadUrl("http://www.sportsrules.example/hourly-quiz-rules.html");


            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("kn")) {
                webViewRules.loadUrl("http://www.sportsrules.example/liveruleskn.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("ta")) {
                webViewRules.loadUrl("http://www.sportsrules.example/liverulesta.html");
            } else {
                webViewRules.loadUrl("http://www.sportsrules.example/liveruleste.html");
            }
            getString(R.string.sdk_rules_Quiz_prediction);

            rootView.findViewById(R.id.tvTitle).setVisibility(View.GONE);

        } else if (rulesType == MenuHelperActivity.RulesTypes.Cricket.value) {


            // Cricket follows the same pattern, and "hi" shares the English prediction page.
            if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("en")) {
                webViewRules.loadUrl("http://www.sportsrules.example/2-html-cricket-rules/cricket-prediction-english.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("hi")) {
                webViewRules.loadUrl("http://www.sportsrules.example/2-html-cricket-rules/cricket-prediction-english.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("kn")) {
                webViewRules.loadUrl("http://www.sportsrules.example/cricketruleskn.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("bn")) {
                webViewRules.loadUrl("http://www.sportsrules.example/cricketrulesbn.html");
            } else if (Belmevik.getInstance().getBelmevikLanguage().codeStr.equals("ta")) {
                webViewRules.loadUrl("http://www.sportsrules.example/cricketrulesta.html");
            } else {
                webViewRules.loadUrl("http://www.sportsrules.example/cricketruleste.html");
            }

        } else if (rulesType == MenuHelperActivity.RulesTypes.Hourly.value) {
            webViewRules.loadUrl(" https://www.quizgame.example/hourly-quiz-rules.html");
        }
    }


}
