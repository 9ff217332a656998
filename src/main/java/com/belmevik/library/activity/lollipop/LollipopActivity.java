/*
 * Shows a lollipop reward dialog after a short animation. onCreate reads LollipopData and a
 * display text from the launching intent's extras, then asks LocalCacheManager for the live quiz.
 * When onQuiz delivers one, showSnowAnimation plays a snow overlay and a wobble, waits five
 * seconds, and opens DialogLollypop with the data, text and quiz. Dismissing the dialog finishes
 * the activity, and the destroyed flag stops the delayed task from showing a dialog after
 * onDestroy.
 */
package com.belmevik.library.activity.lollipop;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.WobbleAnimator;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.callback.QuizCallback;
import com.belmevik.library.database.entity.Quiz;
import com.belmevik.library.dialog.DialogLollypop;
import com.belmevik.library.model.LollipopData;

import java.util.List;

public class LollipopActivity extends BelmevikActivity implements DialogInterface.OnDismissListener {

    private Context context;
    private String TAG = LollipopActivity.class.getSimpleName();
    private LollipopData lollipopData;
    public static String LOLLIPOP_TAG = "LollipopData";
    public static String Quiz_TAG = "QuizTAG";
    public static String SHOW_TEXT_TAG = "txt_tag";
    private String QuizTxt;
    private Quiz quizForLollipop;
    /**
     * Set in onDestroy and read by the delayed runnable, which can still fire after the activity
     * is gone.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lollipop);
        context = this;
        getDataFromIntent();
        // The quiz request follows getDataFromIntent because the delayed task it triggers reads
        // lollipopData and QuizTxt.
        getQuizById();

    }


    @Override
    protected void onResume() {
        super.onResume();
    }


    public void getDataFromIntent() {
        if (getIntent() != null) {
            Bundle bundleData = getIntent().getExtras();
            //dealWith this bundle data null or not
            if (bundleData != null) {
                // Either value stays null when its extra is absent. A null lollipopData means the
                // delayed task shows no dialog.
                lollipopData = bundleData.getParcelable(LOLLIPOP_TAG);
                QuizTxt = bundleData.getString(SHOW_TEXT_TAG);
            }
        }
    }

    private void getQuizById() {


        LocalCacheManager.getInstance().getLiveQuiz(new QuizCallback() {
            @Override
            public void onQuizInsertOrUpdate() {

            }

            @Override
            public void onQuiz(Quiz quiz) {

                // Only onQuiz starts the animation. noQuiz and the other callbacks do nothing, so
                // without a live quiz the screen stays as it is and no dialog appears.
                quizForLollipop = quiz;

              showSnowAnimation();

            }

            @Override
            public void noQuiz() {

            }

            @Override
            public void onQuizList(List<Quiz> quizs) {

            }

            @Override
            public void onTotalPrizeMoney(Long aLong) {

            }
        });
    }



    public void showSnowAnimation(){

        findViewById(R.id.snow_view).setVisibility(View.VISIBLE);
        YoYo.with(new WobbleAnimator())
                .repeat(3)
                .playOn(findViewById(R.id.iv_checkLolipop));

        Toast.makeText(this, "Fetching Lollipop...", Toast.LENGTH_LONG).show();

        // After 5000 ms the overlay is hidden. The dialog is then shown unless lollipopData is
        // null or the activity is finishing or destroyed.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                findViewById(R.id.snow_view).setVisibility(View.GONE);

                if (lollipopData != null) {

                    if (isFinishing() || destroyed) {
                        return;
                    }

                    DialogLollypop lollypopDialog = new DialogLollypop(LollipopActivity.this, lollipopData, QuizTxt,quizForLollipop);
                    if (!isFinishing()) {
                        lollypopDialog.show();
                        // The listener is attached after show, so dismissing the dialog calls
                        // onDismiss, which finishes this activity.
                        lollypopDialog.setOnDismissListener(LollipopActivity.this);
                    }
                }

            }
        } ,5000);

    }


    @Override
    public void onDismiss(DialogInterface dialog) {
        finish();

    }

    @Override
    protected void onDestroy() {
        destroyed = true;
        super.onDestroy();
    }


}
