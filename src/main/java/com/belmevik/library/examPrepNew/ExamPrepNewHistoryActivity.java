package com.belmevik.library.examPrepNew;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.examPrepNew.helper.ExamPrepNewHelper;
import com.belmevik.library.examPrepNew.model.ExamPrepNew;
import com.belmevik.library.examPrepNew.model.ExamPrepNewQuestions;
import com.belmevik.library.examPrepNew.model.ExamPrepNewUserCount;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.User;
import com.belmevik.library.model.master.Banner;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.ShareMessageToSocialMedia;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Shows the player's answered questions for one exam prep quiz. Below them it shows either a card
 * for the next upcoming quiz or a random prediction banner, plus a banner ad area.
 */
public class ExamPrepNewHistoryActivity extends BelmevikActivity implements View.OnClickListener {
    private String TAG = ExamPrepNewHistoryActivity.class.getSimpleName();
    private RecyclerView rvQuestions;
    ImageView ivBackbtn,ivUserImage,ivWhatsapp,ivFb,ivInsta,ivMore;
    TextView tvHourlyTime,tvScreenTitle;
    Context context;
    RelativeLayout ad_rl;
    TextView playNowTextView;
    List<ExamPrepNewUserCount> quizUserCountsList = new ArrayList<>();
    /**
     * Root view of Quiz Row Item
     */
    private RelativeLayout matchContainerLayout;
    LinearLayout container;
    /**
     * Stays 0 when the launching intent has no "EXAM_PREP_NEW_ID" extra. The saved question list and
     * the title lookup are keyed by this value.
     */
    private long quizId = 0;
    private long startTime;
    LinearLayout hourlyQuizBanner;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hourly_quiz_history);
        context = this;
        Intent intent = getIntent();
        // The extras are read before initUi(), because initUi() builds the title and the list from
        // quizId.
        if (intent!=null&&intent.hasExtra("EXAM_PREP_NEW_ID"))
           quizId = intent.getLongExtra("EXAM_PREP_NEW_ID",0);
        if (intent!=null&&intent.hasExtra("QUIZ_START_TIME"))
            startTime = intent.getLongExtra("QUIZ_START_TIME",0);
        initUi();
    }

    private void initUi() {
        rvQuestions = findViewById(R.id.rvQuestions);
        ivBackbtn = findViewById(R.id.ivBackbtn);
        ivUserImage = findViewById(R.id.ivUserImage);
        tvHourlyTime =findViewById(R.id.tvHourlyTime);
        tvScreenTitle = findViewById(R.id.tvScreenTitle);
        container = findViewById(R.id.matchContainer);
        container.setOnClickListener(this);
        ivWhatsapp = findViewById(R.id.ivWhatsapp);
        matchContainerLayout = findViewById(R.id.matchContainerLayout);
        matchContainerLayout.setOnClickListener(this);
        ivFb = findViewById(R.id.ivFb);
        ivInsta = findViewById(R.id.ivInsta);
        ivMore = findViewById(R.id.ivMore);
        rvQuestions = findViewById(R.id.rvQuestions);
        hourlyQuizBanner = findViewById(R.id.hourlyQuizBanner);
        ad_rl = findViewById(R.id.ad_rl);
        ExamPrepNewHelper quizHelper = new ExamPrepNewHelper();
        ExamPrepNew quiz = quizHelper.getExamPrepFromTemporary(quizId);
        // The title is replaced only when the cached quiz exists and has a start time; otherwise
        // the layout's text stays.
        if (quiz!=null&&quiz.getStartTime()!=null) {
            tvScreenTitle.setText(quiz.getName());
        }
        ivWhatsapp.setOnClickListener(this);
        ivFb.setOnClickListener(this);
        ivInsta.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivBackbtn.setOnClickListener(this);
        User user = AndroidUtils.getUser(this);
        if (user.getProfileImage()!=null)
        Glide.with(this).load( user.getProfileImage())
                .error(R.drawable.sdk_img_user_avatar)
                .into(ivUserImage);
        setExamPrepNewAdapter();
    }

    /**
     * Builds the history list from the answered questions the helper returns, in their saved
     * order. If none were answered, a toast is shown and the screen finishes.
     */
    private void setExamPrepNewAdapter() {
        ExamPrepNewHelper helper = new ExamPrepNewHelper();
        ArrayList<ExamPrepNewQuestions> finalQuestions = helper.getAnsweredQuestionList(quizId);
        if (finalQuestions != null && finalQuestions.size() > 0) {
            QuestionAdapter questionAdapter = new QuestionAdapter(this, finalQuestions);
            LinearLayoutManager llm = new LinearLayoutManager(this);
            rvQuestions.setLayoutManager(llm);
            rvQuestions.setAdapter(questionAdapter);
            rvQuestions.setNestedScrollingEnabled(false);
        } else {
            Toast.makeText(context, "You did not answer any question for this quiz", Toast.LENGTH_LONG).show();
            // finish() only schedules closing, so showUpComigQuiz() below still runs.
            finish();
        }
        showUpComigQuiz();
    }

    /**
     * Shows one card for the first upcoming quiz the player has not joined. When there is none, a
     * prediction banner is shown instead.
     */
    private void showUpComigQuiz() {
        List<ExamPrepNew> quizzes ;
        ExamPrepNewHelper quizHelper = new ExamPrepNewHelper();
        quizzes = TemporaryCache.getInstance().getExamPrepNewData();
        quizUserCountsList = TemporaryCache.getInstance().getExamPrepNewUserCount();
        List<ExamPrepNew> tempQuizzes = new ArrayList<>();
        ArrayList<ExamPrepNew> upcomingQuizzes;
        if (quizzes != null && quizzes.size() > 0) {
            for (ExamPrepNew quiz : quizzes) {
                long id = quiz.getId();
                // Quizzes ending within the next 2 minutes (2 * 60 * 1000 = 120000 ms) are
                // skipped, the same cutoff the play button uses to refuse joining. Quizzes with a
                // nonzero stored join time are skipped too.
                if ((quiz.getEndTime().getTime() - (2 * 60 * 1000)) > System.currentTimeMillis()) {
                    long quizTime = quizHelper.getExamPrepNewTime(id);
                    if (quizTime==0)
                        tempQuizzes.add(quiz);
                }
            }
            // Only index 0 of the filtered list is displayed, so its order comes from
            // filterUpcomingExamPrepNewByTime.
            upcomingQuizzes = new ArrayList<>(quizHelper.filterUpcomingExamPrepNewByTime(tempQuizzes));
            tempQuizzes = new ArrayList<>(upcomingQuizzes);
            // The cast holds because tempQuizzes was rebuilt as an ArrayList on the line
            // above.
            ArrayList<ExamPrepNew> quizzes1 = refreshUserCount((ArrayList<ExamPrepNew>) tempQuizzes);
            if (quizzes1 != null && quizzes1.size() > 0) {
                container.setVisibility(View.VISIBLE);
                LayoutInflater layoutInflater = getLayoutInflater();
                View itemView = layoutInflater.inflate(R.layout.hourly_quiz_layout, null, false);
                itemView.setOnClickListener(this);
                setMargin(itemView);
                if (itemView != null) {
                    container.addView(itemView);
                    // The rl_Ad area is hidden only when a quiz card is added.
                    findViewById(R.id.rl_Ad).setVisibility(View.GONE);
                    playNowTextView =  itemView.findViewById(R.id.playNowTextView);
                    TextView amountTv =  itemView.findViewById(R.id.amount_tv);
                    TextView hourlyQuizName =  itemView.findViewById(R.id.hourlyQuizName);
                    TextView hourlyQuizLive =  itemView.findViewById(R.id.hourlyQuizLive);
                    TextView tvUserPlayingHourly =  itemView.findViewById(R.id.tvUserPlaying);
                    TextView hourlyQuizEntry =  itemView.findViewById(R.id.hourlyQuizEntry);
                    TextView tvWinnerAnnounceMent =  itemView.findViewById(R.id.tvWinnerAnnounceMent);
                    ImageView imageView = itemView.findViewById(R.id.hourlyQuizImageView);
                    ImageView coinStackImageView = itemView.findViewById(R.id.coinStackImageView);
                    coinStackImageView.setVisibility(View.GONE);
                    // Entry codes: above 0 is a coin price shown with the coin icon, -1 is watch
                    // video, -2 is install app, and 0 is free. Any other negative value leaves the
                    // layout's text.
                    if (quizzes1.get(0).getEntry() > 0) {
                        hourlyQuizEntry.setText(String.valueOf(quizzes1.get(0).getEntry()));
                        hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(R.drawable.sdk_brain_coin_three, 0, 0, 0);
                    } else {
                        if (quizzes1.get(0).getEntry() == -1) {
                            hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                            hourlyQuizEntry.setText(getResources().getString(R.string.bg_watch_video));
                        } else {
                            if (quizzes1.get(0).getEntry() == -2) {
                                hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                hourlyQuizEntry.setText(getResources().getString(R.string.bg_install_app));
                            } else {
                                if (quizzes1.get(0).getEntry() == 0) {
                                    hourlyQuizEntry.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                                    hourlyQuizEntry.setText(getResources().getString(R.string.bg_free));
                                }
                            }
                        }
                    }
                    if (!quizHelper.isExamPrepNewTimeLive(quizzes1.get(0))) {
                        hourlyQuizLive.setVisibility(View.GONE);
                    } else {
                        hourlyQuizLive.setVisibility(View.VISIBLE);
                    }
                    Logger.d(TAG, "Get Prize " + quizzes1.get(0).getPrize());
                    // A positive prize shows a rupee amount; otherwise the total coin count is
                    // shown with the coin stack image.
                    if (quizzes1.get(0).getPrize() > 0) {
                        coinStackImageView.setVisibility(View.GONE);
                        amountTv.setText(getString(R.string.bg_rupees, String.valueOf(quizzes1.get(0).getPrize())));
                    } else {
                        amountTv.setText(String.valueOf(quizzes1.get(0).getTotalCoin()));
                        coinStackImageView.setVisibility(View.VISIBLE);
                    }
                    hourlyQuizName.setText(String.valueOf(quizzes1.get(0).getName()));
                    // Counts below 20 are shown as 20.
                    if (quizzes1.get(0).getUserCount()<20){
                        tvUserPlayingHourly.setText("20 users playing");
                    }else
                        tvUserPlayingHourly.setText(String.valueOf(quizzes1.get(0).getUserCount())+" users playing");

                    GlideHelper.setImageWithURlDrawable(this, quizzes1.get(0).getImageUrl(), imageView, R.drawable.hourly_default_icon);
                    tvWinnerAnnounceMent.setText(String.format(getString(R.string.sdk_hourly_quiz_winners_announcement), String.valueOf(AndroidUtils.getBrainTimeStr(quizzes1.get(0).getEndTime()))));
                    long quizTime = quizHelper.getExamPrepNewTime(quizzes1.get(0).getId());
                    if (quizTime > 0) {
                        playNowTextView.setText(getString(R.string.sdk_quiz_joined));
                    }
                    // Both the button and the card root carry the quiz as a tag. onClick reads the
                    // tag back from whichever view was tapped.
                    playNowTextView.setTag(quizzes1.get(0));
                    matchContainerLayout.setTag(quizzes1.get(0));
                    itemView.setTag(quizzes1.get(0));
                    playNowTextView.setOnClickListener(this);
                }
            }else {
                setBanner();
            }
        }else {
            setBanner();
        }
    }

    /**
     * This Method Merges the user count list into the quiz list
     *
     * @param upcomingQuizzes - ExamPrepNew ArrayList
     * @return ArrayList
     */
    private ArrayList<ExamPrepNew> refreshUserCount(ArrayList<ExamPrepNew> upcomingQuizzes) {
        // Returns the list unchanged when counts are null or quizzes are null or empty. Matching
        // compares the quiz id with the count's quiz id narrowed to int, so only ids within int
        // range can match. Only the first matching count per quiz is applied.
        if (!(quizUserCountsList == null || upcomingQuizzes == null || upcomingQuizzes.size() <= 0)) {
            for (int index = 0; index < upcomingQuizzes.size(); index++) {
                for (int iIndex = 0; iIndex < quizUserCountsList.size(); iIndex++) {
                    if (upcomingQuizzes.get(index).getId() != quizUserCountsList.get(iIndex).getExamId().intValue())
                        continue;
                    ExamPrepNew quiz = upcomingQuizzes.get(index);
                    quiz.setUserCount(quizUserCountsList.get(iIndex).getUserJoinedCount().intValue());
                    // Removing and re-adding at the same index keeps the list order.
                    upcomingQuizzes.remove(index);
                    upcomingQuizzes.add(index, quiz);
                    break;
                }
            }
        }
        return upcomingQuizzes;
    }
    /**
     * Gives the card full width, wrapped height and a _5sdp margin on all four sides. LinearLayout
     * params match the LinearLayout the card is added to.
     */
    public void setMargin(View v) {
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
        );
        int margin = (int) getResources().getDimension(R.dimen._5sdp);
        params.setMargins(margin, margin, margin, margin);
        v.setLayoutParams(params);
    }
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ivWhatsapp) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);

        } else if (v.getId() == R.id.ivInsta) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.InstagramPackage);

        } else if (v.getId() == R.id.ivFb) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.Facebookackage);

        } else if (v.getId() == R.id.ivMore) {
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(context);
            shareUtils.shareTextUrl("");

        }else if (v.getId() == R.id.ivBackbtn) {
            finish();
        }else if (v.getId() == R.id.matchContainerLayout) {
            // The listener is detached for 3 seconds so quick repeated taps do not start the info
            // screen twice. The Handler is created on the main thread, so the re-attach runs
            // there.
            if (matchContainerLayout != null) {
                matchContainerLayout.setOnClickListener(null);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    matchContainerLayout.setOnClickListener(ExamPrepNewHistoryActivity.this);
                }
            }, 3000);

            // The activity finishes after starting ExamPrepNewInfoActivity, so back does not
            // return to this history.
            if (v.getTag() instanceof ExamPrepNew) {
                Logger.d(TAG, "Clicked And Opening ExamPrepNew");
                ExamPrepNew quiz = (ExamPrepNew) v.getTag();
                Intent intent = new Intent(this,ExamPrepNewInfoActivity.class);
                intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA),quiz);
                startActivity(intent);
                finish();
            }

        }else if (v.getId() == R.id.playNowTextView) {
            if (playNowTextView != null) {
                playNowTextView.setOnClickListener(null);
            }
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    playNowTextView.setOnClickListener(ExamPrepNewHistoryActivity.this);
                }
            }, 3000);
            Object tagObject = v.getTag();
            if (tagObject instanceof ExamPrepNew) {
                ExamPrepNew examPrepNew = (ExamPrepNew) tagObject;
                ExamPrepNewHelper quizHelper = new ExamPrepNewHelper();
                boolean isTimeEnd = quizHelper.isExamPrepNewTimeEnd(examPrepNew);
                boolean isTimeStarted = quizHelper.isExamPrepNewTimeStarted(examPrepNew);
                // getEndTime() must be non-null here. Example: an end 90 s away gives diff 90000 <
                // 120000, so joining is refused. An end time already past leaves isQuizEndingTime
                // false, and the isTimeEnd check handles that case.
                long quizEndTme = examPrepNew.getEndTime().getTime();
                boolean isQuizEndingTime = false;
                long currentTime = System.currentTimeMillis();
                if(quizEndTme > currentTime){
                    long diff = quizEndTme - currentTime;
                    if(diff < (2 * 60 * 1000))
                        isQuizEndingTime = true;
                }
                if (!isTimeEnd) {
                    if (isTimeStarted) {
                        if(!isQuizEndingTime){
                            openExamPrepNewActivity(examPrepNew);
                        }else {
                            Toast.makeText(context, "This quiz is about to end,You can't join it", Toast.LENGTH_LONG).show();
                        }

                    }else {
                        Toast.makeText(this, "This Quiz Will Start at " + AndroidUtils.getBrainTimeStr(examPrepNew.getStartTime()), Toast.LENGTH_LONG).show();

                    }
                }else {
                    Toast.makeText(context, "Quiz is Ended", Toast.LENGTH_LONG).show();
                }
            }
            // This runs whatever the branch above decided, so any toast appears while the screen
            // closes.
            finish();
        }
        // This check sits outside the else-if chain. Tapping the banner image shares to WhatsApp;
        // the Banner tag on its parent view is not read.
        if (v.getId() == R.id.iv_banner){
            ShareMessageToSocialMedia shareUtils = new ShareMessageToSocialMedia(this);
            shareUtils.shareTextUrl(ShareMessageToSocialMedia.WhatsUpPackage);
        }
    }
    private void openExamPrepNewActivity(ExamPrepNew examPrepNew) {
        Intent intent = new Intent(this,ExamPrepNewInfoActivity.class);
        intent.putExtra(getString(R.string.ARG_EXAM_PREP_NEW_EXTRA),examPrepNew);
        startActivity(intent);
        finish();
    }
    /**
     * Makes the question list visible and appends one banner view. The Banner is stored as the
     * item view's tag, but clicks go to the image.
     */
    private void createBanner(Banner banner) {
        rvQuestions.setVisibility(View.VISIBLE);
        LayoutInflater layoutInflater = getLayoutInflater();
        View itemView = layoutInflater.inflate(R.layout.item_match_banner, null, false);
        hourlyQuizBanner.addView(itemView);
        ImageView ivBanner = itemView.findViewById(R.id.iv_banner);
        itemView.setTag(banner);
        ivBanner.setOnClickListener(this);
        GlideHelper.setImageWithURl(this, banner.getBannerUrl(), ivBanner);
    }
    private void setBanner() {
        try {
            List<Banner> banners = new ArrayList<>();
            MasterDataHolder masterData = AndroidUtils.getMasterData(this);
            // getPrediction() is dereferenced without a null check; any exception is caught and
            // printed, and no banner is shown.
            if (masterData != null && masterData.getPrediction().getBanners() != null && masterData.getPrediction().getBanners().size() > 0) {
                banners.addAll(masterData.getPrediction().getBanners());
            }
            if (banners.size()>0) {
                // Picks one banner at random; nextInt(n) returns 0 to n-1, so every index is
                // reachable.
                Banner banner = banners.get(new Random().nextInt(banners.size()) + 1 - 1);
                banners.remove(banner);
                createBanner(banner);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * One row per answered question: a correct answer fills the chosen option's bar in green with
     * "10 Points"; a wrong one fills the chosen option in pink and the right one in green.
     */
    static class QuestionAdapter extends RecyclerView.Adapter<QuestionAdapter.ViewHolder> {
        private final Context context;
        private final ArrayList<ExamPrepNewQuestions> questions;

        QuestionAdapter(Context context, ArrayList<ExamPrepNewQuestions> questions) {
            this.context = context;
            this.questions = questions;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.sdk_item_exam_prep_history, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            try {
                holder.bind(questions.get(position), position);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return questions != null ? questions.size() : 0;
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            TextView tvQuestionNumber, tvCorrect, tvInCorrect, tvNotAttempted, tvQuestion;
            TextView[] options = new TextView[4];
            TextView[] stats = new TextView[4];
            ProgressBar[] bars = new ProgressBar[4];

            ViewHolder(View v) {
                super(v);
                tvQuestionNumber = v.findViewById(R.id.tvQuestionNumber);
                tvCorrect = v.findViewById(R.id.tvCorrect);
                tvInCorrect = v.findViewById(R.id.tvInCorrect);
                tvNotAttempted = v.findViewById(R.id.tvNotAttempted);
                tvQuestion = v.findViewById(R.id.tvQuestion);
                options[0] = v.findViewById(R.id.tvOptionsA);
                options[1] = v.findViewById(R.id.tvOptionsB);
                options[2] = v.findViewById(R.id.tvOptionsC);
                options[3] = v.findViewById(R.id.tvOptionsD);
                stats[0] = v.findViewById(R.id.tvOptionANumber);
                stats[1] = v.findViewById(R.id.tvOptionBNumber);
                stats[2] = v.findViewById(R.id.tvOptionCNumber);
                stats[3] = v.findViewById(R.id.tvOptionDNumber);
                bars[0] = v.findViewById(R.id.pb_answerProgressOne);
                bars[1] = v.findViewById(R.id.pb_answerProgressTwo);
                bars[2] = v.findViewById(R.id.pb_answerProgressThree);
                bars[3] = v.findViewById(R.id.pb_answerProgressFour);
            }

            void bind(ExamPrepNewQuestions question, int position) {
                tvQuestionNumber.setText("Q" + (position + 1));
                tvQuestion.setText(question.getQuestion());
                options[0].setText(question.getOptionA());
                options[1].setText(question.getOptionB());
                options[2].setText(question.getOptionC());
                options[3].setText(question.getOptionD());
                for (int i = 0; i < bars.length; i++) {
                    bars[i].setProgress(0);
                    stats[i].setText("");
                }
                tvNotAttempted.setVisibility(View.GONE);
                // getMyAnswer() is non-null for every listed question; the answers are compared
                // ignoring case.
                if (question.getMyAnswer().equalsIgnoreCase(question.getAnswer())) {
                    tvCorrect.setVisibility(View.VISIBLE);
                    tvInCorrect.setVisibility(View.GONE);
                    int index = optionIndex(question.getMyAnswer());
                    if (index >= 0) {
                        fill(index, R.drawable.sdk_progressbar_quiz_correct);
                        stats[index].setText("10 Points");
                    }
                } else {
                    tvCorrect.setVisibility(View.GONE);
                    tvInCorrect.setVisibility(View.VISIBLE);
                    int chosen = optionIndex(question.getMyAnswer());
                    if (chosen >= 0) {
                        fill(chosen, R.drawable.sdk_progressbar_quiz_wrong);
                    }
                    int right = optionIndex(question.getAnswer());
                    if (right >= 0) {
                        fill(right, R.drawable.sdk_progressbar_quiz_correct);
                    }
                }
            }

            private void fill(int index, int drawableId) {
                bars[index].setProgressDrawable(ContextCompat.getDrawable(context, drawableId));
                bars[index].setProgress(100);
            }

            /**
             * "A" to "D", ignoring case, give 0 to 3; anything else gives -1.
             */
            private int optionIndex(String answer) {
                if (answer == null || answer.length() != 1) {
                    return -1;
                }
                int index = Character.toUpperCase(answer.charAt(0)) - 'A';
                return index >= 0 && index < 4 ? index : -1;
            }
        }
    }
}
