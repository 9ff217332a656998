/*
 * Shows a full-screen dialog listing numbered quiz rules for one rule parent id, in the SDK's
 * current language. Each onStart reloads the rules. The Rules table is queried first on an IO
 * thread. If it returns nothing, the rules are fetched from the quiz API, each rule is stamped
 * with the response's id, and all of them are cached off the main thread before being displayed.
 * Every subscription goes into one CompositeDisposable that onStop clears, so work still pending
 * when the dialog stops is cancelled. Tapping the back area dismisses the dialog.
 */
package com.belmevik.library.activity.quizRoom;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.MDisposableSingleObserver;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.database.LocalCacheManager;
import com.belmevik.library.database.dao.RulesDao;
import com.belmevik.library.database.entity.Rule;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.QuizRule;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class DialogQuizRule extends Dialog implements View.OnClickListener {

    TextView textView;
    /**
     * clear() in onStop disposes the current subscriptions but leaves the container usable for the
     * next onStart.
     */
    CompositeDisposable compositeDisposable = new CompositeDisposable();
    Context context;
    /**
     * Together with the language code, this id keys both the local query and the API request.
     */
    private final long ruleParentId;

    public DialogQuizRule(Context context, long ruleParentId) {
        super(context);
        this.context = context;
        this.ruleParentId = ruleParentId;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        super.onCreate(savedInstanceState);
        if (getWindow() != null) {
            // A transparent window background lets the layout's own background and shape show
            // instead of the default dialog frame.
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_quiz_rule);

        textView = (TextView) findViewById(R.id.tv_quizRule);

        findViewById(R.id.rl_rule_back).setOnClickListener(this);

        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_quiz_rules, (ImageView) findViewById(R.id.iv_quizRules));
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Stretches the dialog window to fill the screen each time it starts.
        this.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        loadLocallyQuizRule();
    }

    // Shows cached rules, falling back to the server when none are stored
    private void loadLocallyQuizRule() {
        RulesDao rulesDao = LocalCacheManager.getInstance().getAppDatabase().getRulesDao();
        // The subscriber receives the list on the main thread; an empty or null list sends the
        // dialog to the server, and anything else is shown immediately.
        Disposable disposable = rulesDao.getRules(ruleParentId, Belmevik.getInstance().getBelmevikLanguage().codeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<List<Rule>>() {
                    @Override
                    public void accept(List<Rule> rules) throws Exception {
                        if (rules == null || rules.size() == 0) {
                            loadRulesFromServer();
                        } else {
                            showQuizRule(rules);
                        }
                    }
                });
        compositeDisposable.add(disposable);
    }


    private void loadRulesFromServer() {

        // The request runs on the IO scheduler, the mapping and database insert run on the
        // computation scheduler, and the result is shown on the main thread, so none of the
        // network or database work touches the UI thread.
        compositeDisposable.add(RxApiClient.getClient(context)
                .create(QuizApiService.class)
                .getQuizRulesById(ruleParentId, Belmevik.getInstance().getBelmevikLanguage().codeStr)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.computation())
                .map(new Function<QuizRule, QuizRule>() {
                    @Override
                    public QuizRule apply(QuizRule quizRule) throws Exception {
                        if (quizRule != null && quizRule.getRules().size() > 0) {
                            for (Rule r : quizRule.getRules()) {
                                // Each rule is stored under the parent id the server returned,
                                // which is what the local query matches on when the dialog is
                                // opened again.
                                r.setRuleParentId(quizRule.getId());
                            }
                        }
                        // Caching the rules here means the next opening is served from the local
                        // table without a network call.
                        LocalCacheManager.getInstance().insertAllRules(quizRule.getRules());
                        return quizRule;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new MDisposableSingleObserver<QuizRule>() {
                    @Override
                    public void success(QuizRule quizRule) {
                        showQuizRule(quizRule.getRules());
                    }

                    @Override
                    public void failure(String message, int errorCode) {
                        // On failure the text view stays empty and only a short toast appears; the
                        // dialog stays open.
                        Toast.makeText(context, "Unable to load rule", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onNetworkFail(String message) {
                        Toast.makeText(context, "Unable to load rule", Toast.LENGTH_SHORT).show();
                    }
                }));
    }

    @Override
    protected void onStop() {
        super.onStop();
        compositeDisposable.clear();
    }

    private void showQuizRule(List<Rule> rules) {
        int i = 1;
        StringBuilder stringBuilder = new StringBuilder();
        for (Rule rule : rules) {
            // Numbering starts at 1, and every rule ends with a blank line; for rules "A" and "B"
            // the text is "1.A\n\n2.B\n\n".
            stringBuilder.append(i).append(".").append(rule.getRule()).append("\n\n");
            i++;
        }
        textView.setText(stringBuilder);
    }

    @Override
    public void onClick(View v) {
        // Only the back area is registered with this listener, so any click reaching here closes
        // the dialog, which also triggers onStop's cleanup.
        dismiss();
    }
}
