/*
 * Steps through one match's questions and records answers. The constructor orders its own list
 * with answered questions first, filling missing answers from the local store. showQuestion always
 * displays the first question whose answer is still null, or tells the listener to move on when
 * there is none. When the QuestionView reports a choice through onAnswer, the option text becomes
 * a letter that is saved on the Question and locally, and posted to the server if online. The
 * view's showNextQuestion callback then loops back to showQuestion. The null or non-null answer on
 * each Question is the state that decides what shows next.
 */
package com.belmevik.library.cricketprediction.match.view;

import android.app.Activity;
import android.graphics.Color;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.cricketprediction.Question;
import com.belmevik.library.cricketprediction.match.MatchDataController;
import com.belmevik.library.cricketprediction.match.PreGameFragment;
import com.belmevik.library.gaevent.GAScreenHelper;
import com.belmevik.library.model.AnswerBody;
import com.belmevik.library.model.AnswerStat;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.User;
import com.belmevik.library.service.AnswerStatService;
import com.belmevik.library.service.SyncAnswerService;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

public class QuestionManager implements QuestionView.QuestionViewListener {

    private final Activity activity;
    private final QuestionView questionView;
    private final QuestionCountView questionCountView;
    private final QuestionManagerListener listener;

    /**
     * Holds answered questions first, then unanswered ones, as built by restructureQuestions; it
     * is the list showQuestion walks.
     */
    List<Question> questionList = new ArrayList<>();
    private Question question;
    MatchDataController dataController;
    private final Match match;
    boolean isCompletedEventCheck;
    TextView question_points_tv;
    User user;

    public QuestionManager(Activity activity, List<Question> questionList, QuestionView questionView, QuestionCountView questionCountView, QuestionManagerListener listener,
                           Match match,TextView question_points_tv) {
        this.activity = activity;
        // dataController must be set before restructureQuestions, which reads stored answers
        // through it.
        dataController = new MatchDataController(activity);
        this.questionCountView = questionCountView;
        this.questionView = questionView;
        // questionSetId ends up as the question set of the last question, or stays 0 for an empty
        // list. A non-numeric question set throws NumberFormatException here.
        for (Question listedQuestion : questionList) {
            questionSetId=Long.parseLong(listedQuestion.getQuestionSet());
        }
        restructureQuestions(questionList);
        this.listener = listener;
        this.match = match;
        this.question_points_tv=question_points_tv;

    }

    //We will fetch the pre stored questions @TODO need to optimize restructuring logic
    private void restructureQuestions(List<Question> questions) {
        /*
            We have to constraint our display of question in a sequence
        */

        List<Question> questionsNeedToSort = new ArrayList<>();

        List<Question> partialQuestionList = new ArrayList<>();

        // A question counts as answered if it already has an answer, or if the local store has a
        // non-null one for its id, which is then copied onto it. Input [A unanswered, B answered,
        // C stored] becomes [B, C, A], with each group keeping its input order.
        for (Question question : questions) {

            if (question.getQuestionAnswer() == null) {
                String answer= dataController.getAnswerById(question.getId());
                if(answer!=null) {
                    question.setQuestionAnswer(answer);
                    questionsNeedToSort.add(question);
                }else{
                    partialQuestionList.add(question);
                }
            } else {
                questionsNeedToSort.add(question);
            }

        }
        /*
            Creating a two list and adding init so that have done and not done question appropriately.
         */

        questionList.addAll(questionsNeedToSort);
        questionList.addAll(partialQuestionList);

        if (questionCountView != null) {
            // The count view receives the input order, not the reordered list, so its positions
            // follow the order it was given.
            questionCountView.populateCountView(questions);
        }


    }

    /**
     * showNextSchedule is called when no unanswered question remains. onUserAnswer is called from
     * showQuestion each time a question is about to show.
     */
    public interface QuestionManagerListener {
        void showNextSchedule();

        // When user change the view from q to point and vise versa...
        void fireEvent(String questionViewExpanded);

        void onUserAnswer();
    }

    private void addAnswerForQuestion(Long id, String answer) {
        dataController.addAnswerForQuestion(id, answer);
    }
    long questionSetId;
    public void showQuestion() {
        // Because answered questions come first, this returns the first unanswered one in input
        // order; null means the set is finished.
        Question question = getNextQuestion();
        if (question != null) {
            initGAScreen();
            question_points_tv.setText(activity.getString(R.string.sdk_question_for, "" + question.getMark()));
            // The listener hears about each shown question before the view is built.
            listener.onUserAnswer();
            isCompletedEventCheck = true;
            // getNextQuestion runs again, and since nothing has changed since the first call it
            // returns the same question.
            this.question = getNextQuestion();
            // This manager is passed as both of the view's callback arguments; as a
            // QuestionViewListener it receives onAnswer and showNextQuestion.
            questionView.showQuestion(question, this, this);

            if (questionCountView != null) {
                questionCountView.onQuestionOpen(question);
            }
        } else {
            listener.showNextSchedule();
        }
    }

    private void setSpannable() {// using to create spannable for option loaded from status after getting result now this is not in use.
        // fact UI will update bydefault.
        SpannableStringBuilder builder = new SpannableStringBuilder();
        SpannableString questionSpannableName = new SpannableString(activity.getString(R.string.sdk_question_for));
        questionSpannableName.setSpan(new ForegroundColorSpan(Color.WHITE), 0, questionSpannableName.length(), 0);
        builder.append(questionSpannableName);
        SpannableString questionPoints = new SpannableString(question.getMark() + activity.getString(R.string.sdk_pointss));
        questionPoints.setSpan(new ForegroundColorSpan(Color.YELLOW), 0, questionPoints.length(), 0);
        builder.append(questionPoints);
        question_points_tv.setText(builder, TextView.BufferType.SPANNABLE);
    }

    @Override
    public void onAnswer(Question question, String answerOption) {
        // The id from getAppUser is set first and is then replaced by AndroidUtils.getUserId
        // below, so the sent id is always the latter.
        User mUser=getAppUser();
        AnswerBody answerBody = new AnswerBody();

        String userId = AndroidUtils.getUserId(activity);
        if (mUser!=null){
            answerBody.setAppUserId(mUser.getId());
        }
        if(question==null){
            return;
        }

        answerBody.setAppUserId(userId);
        try {
            // The chosen text is compared case-insensitively with each option in A-D order, and
            // the first match wins: options "India" and "Australia" with answer "australia" give
            // "B". The letter is set on the Question, in the request and in the local store. If
            // nothing matches, the Question stays unanswered and the request goes without an
            // option.
            if (question.getOptionA() != null && question.getOptionA().equalsIgnoreCase(answerOption)) {

                answerBody.setGivenOption("A");

                question.setQuestionAnswer("A");

                addAnswerForQuestion(question.getId(), "A");

            } else if (question.getOptionB() != null && question.getOptionB().equalsIgnoreCase(answerOption)) {

                question.setQuestionAnswer("B");

                answerBody.setGivenOption("B");
                addAnswerForQuestion(question.getId(), "B");

            } else if (question.getOptionC() != null && question.getOptionC().equalsIgnoreCase(answerOption)) {

                question.setQuestionAnswer("C");

                answerBody.setGivenOption("C");
                addAnswerForQuestion(question.getId(), "C");

            } else if (question.getOptionD() != null && question.getOptionD().equalsIgnoreCase(answerOption)) {

                question.setQuestionAnswer("D");

                answerBody.setGivenOption("D");
                addAnswerForQuestion(question.getId(), "D");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }


        answerBody.setQuestionId(question.getId());
        answerBody.setMatchId(match.getId());
        // The answer is stored locally whether or not the device is online; only the server post
        // depends on connectivity, and nothing here retries an offline answer.
        if (AndroidUtils.isInternetOn(activity)) {
            recordAnswer(answerBody);
        }else{
            if(activity!=null) {
                Toast.makeText(activity, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }

        question_points_tv.setText(activity.getString(R.string.sdk_question_for, "" + question.getMark()));


    }

    /**
     * The request runs on the io scheduler and results come back on the main thread. A 200 starts
     * SyncAnswerService for the match and shows a confirmation, while other codes and errors are
     * dropped.
     */
    private void recordAnswer(final AnswerBody answerBody) {
        Retrofit apiClient = ApiClient.get (Belmevik.getInstance().BASE_URL);
        apiClient.create(ApiClient.ApiInterface.class)
                .recordAnswer(answerBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<ResponseBody>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(Response<ResponseBody> responseResponse) {

                        try {

                            if (responseResponse.code() == 208) {
                                // already recorded, nothing to do
                            } else if (responseResponse.code() == 200) {
                                SyncAnswerService.startService(activity, match, true);
                                Toast.makeText(activity, R.string.submitted, Toast.LENGTH_SHORT).show();
                            }
                        } catch (Exception e) {
                        }

                    }


                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {

                    }
                });

    }

    @Override
    public void showNextQuestion() {
        // After an answer the Question has a letter, so showQuestion moves to the next unanswered
        // one or ends the set.
        showQuestion();
    }


    private Question getNextQuestion() {
        for (Question question : questionList) {
            if (question.getQuestionAnswer() == null) {
                return question;
            }
        }
        return null;
    }



    private Question getNextQuestion(List<Question> questionList) {
        for (Question question : questionList) {
            if (question.getQuestionAnswer() == null) {
                return question;
            }
        }
        return null;
    }

    public void onPause() {
        // Stops the view's pending handlers so nothing fires after the screen is paused.
        questionView.cancelHandlers();
    }
    public AnswerStat getAnswerStatService(Question question) {
        // Goes through the PreGameFragment singleton, and returns null when that fragment has no
        // AnswerStatService.
        AnswerStatService answerStatService = PreGameFragment.getInstance().getAnswerStatService();
        if (answerStatService != null) {
            return answerStatService.getAnswerStat(question.getId());
        }
        return null;
    }


    public User getAppUser() {
        // The user is loaded from the application once and cached for later answers; a null result
        // is looked up again on the next call.
        if (user == null) {
            user = AndroidUtils.getUser(Belmevik.getInstance().application);
        }
        return user;
    }
    public void initGAScreen() {
        // Sends a cricket/Question screen event each time a question is shown.
        GAScreenHelper gaScreenHelper = new GAScreenHelper();
        gaScreenHelper.sendScreenEvent("cricket", "Question");
    }

    private void retryOneMore(AnswerBody answerBody) {

    }

}
