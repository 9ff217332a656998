/*
 * Shows a match's prize breakdown in a dialog. onCreate fills the team names, flags and total
 * prize from the Match, then fetches the rank matrix from the server and binds it to a list. A
 * fetch shows a progress indicator until a response or error arrives. A 200 response replaces the
 * constructor's list and attaches the adapter. onStop cancels a request still in flight and marks
 * a reload, which onStart runs again once a connection is available.
 */
package com.belmevik.library.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.dialog.adapter.AdapterRankBreakup;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import retrofit2.Response;

public class DialogRankBreakup extends Dialog {
    Match match;
    ImageView ivPoster;
    TextView tvPoster;
    Context context;
    /**
     * Starts as the constructor's list but is replaced by the response body on a 200 fetch;
     * setAdapter builds from whatever list is current when it runs.
     */
    private List<RankMatrix> matrixList;
    private AdapterRankBreakup adapter;
    private RecyclerView recyclerView;
    LinearLayout rl_rankBreak_teams,ll_rankBreak_image;
    RankMatrix rankMatrixDetails;
    WebView webView;
    WhorlView progressBar;
    /**
     * Non-null only while a request is in flight; cleared on error or completion, so onStop can
     * tell whether there is anything to cancel.
     */
    private Disposable rankDisposable;
    /**
     * Set only when onStop cancels a live request; onStart clears it and fetches again, so a
     * request cut off by stopping is retried on the next start.
     */
    private boolean rankReloadPending;



    public DialogRankBreakup(Context context, Match match, List<RankMatrix> matrixList) {
        super(context);
        this.context = context;
        this.match = match;
        this.matrixList = matrixList;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_sdk_rank_breakup);
        ll_rankBreak_image = findViewById(R.id.ll_rankBreak_image);
        rl_rankBreak_teams = findViewById(R.id.rl_rankBreak_teams);
        ivPoster = findViewById(R.id.ivPoster);
        tvPoster = findViewById(R.id.tvPoster);
        if (getWindow() != null) {
            if (getWindow() != null) {
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // With no match the dialog stops after window setup: progressBar stays null and no request
        // is made, since loadRankMatrix needs the match id.
        if (match == null) return;

        progressBar = findViewById(R.id.progressbar);
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Offline, only a toast is shown and no reload is scheduled, because rankReloadPending is
        // set only when onStop cancels a request.
        if (AndroidUtils.isInternetOn(context)) {
            loadRankMatrix();
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }

        // A single-team match shows one poster with team A's flag and name; any other match shows
        // the two-team row filled below.
        if (!match.isSingleTeam()) {
            ll_rankBreak_image.setVisibility(View.GONE);
            rl_rankBreak_teams.setVisibility(View.VISIBLE);
        } else {
            ll_rankBreak_image.setVisibility(View.VISIBLE);
            rl_rankBreak_teams.setVisibility(View.GONE);
            GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), ivPoster);
            tvPoster.setText("" + match.getTeamA().getName());
        }

        if (match != null) {
            if (match.getTeamA() != null) {
                ((TextView) findViewById(R.id.tv_rankBreak_teamA)).setText(match.getTeamA().getName());
            }
            if (match.getTeamB() != null) {
                ((TextView) findViewById(R.id.tv_rankBreak_teamB)).setText(match.getTeamB().getName());
            }
        }
        // Flags load only when both the team and its flag URL are present.
        if (match.getTeamA() != null && match.getTeamA().getFlagUrl() != null)
            GlideHelper.setImageWithURl(context, match.getTeamA().getFlagUrl(), (ImageView) findViewById(R.id.iv_rankBreak_teamA));
        if (match.getTeamB() != null && match.getTeamB().getFlagUrl() != null)
            GlideHelper.setImageWithURl(context, match.getTeamB().getFlagUrl(), (ImageView) findViewById(R.id.iv_rankBreak_teamB));
        webView =  findViewById(R.id.webview_calRank);
        webView.clearCache(true);
        webView.clearHistory();
        webView.getSettings().setJavaScriptEnabled(true);

        ((TextView) findViewById(R.id.tv_rankBreak_totalMoney_Val)).setText(context.getString(R.string.Rs)+" "+match.getPriceMoney());
          initUi();
        closePopUp();
    }

    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });
    }
    @Override
    protected void onStart() {
        super.onStart();
        // Retries only when a request was cancelled by onStop and a connection is now available;
        // offline, the flag stays set for a later start.
        if (rankReloadPending && AndroidUtils.isInternetOn(context)) {
            rankReloadPending = false;
            loadRankMatrix();
        }
    }

    @Override
    protected void onStop() {
        // Disposing before super.onStop keeps onNext from touching views after the dialog stops; a
        // reload is marked only if a request was actually live.
        if (rankDisposable != null) {
            rankDisposable.dispose();
            rankDisposable = null;
            rankReloadPending = true;
        }
        super.onStop();
    }

    private void initUi() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, (ImageView) findViewById(R.id.iv_close));
    }

    /**
     * Runs on the main thread from onNext after each 200 response, building a fresh adapter; the
     * point-system link is wired here, so it responds only after data has loaded.
     */
    private void setAdapter() {
        recyclerView = findViewById(R.id.recyclerView);
        adapter = new AdapterRankBreakup(context, matrixList);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);

        findViewById(R.id.tv_rankBreak_pointSystem).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openPointSystemDialog();
            }
        });
    }

    private void openPointSystemDialog() {
        DialogPointSystem dialog = new DialogPointSystem(context);
        // The cast requires the context to be an Activity; the point-system dialog shows only
        // while that activity is not finishing, and this dialog is dismissed either way.
        if (context != null && !((Activity) context).isFinishing()) {
            dialog.show();
        }
        dismiss();
    }


    public void loadRankMatrix() {
        showProgress();
        // The request runs on the io scheduler and delivers on the main thread, where the views
        // are touched. The Disposable is kept so the request can be cancelled when the dialog stops.
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).getPrizeMatrix(this.match.getId())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<Response<List<RankMatrix>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        rankDisposable = d;
                    }

                    @Override
                    public void onNext(Response<List<RankMatrix>> response) {
                        // The progress indicator is hidden for every response. Only a 200 replaces
                        // the list and binds it, so another code leaves no adapter attached.
                        // Binding exceptions are logged here and do not reach onError.
                        dismissProgress();
                        try {
                            if (response.code() == 200) {
                                matrixList = response.body();
                                setAdapter();
                            }
                        } catch (Exception e) {
                            Log.e("DialogRankBreakup", "Failed to show rank matrix", e);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Clearing the disposable means a later onStop will not schedule a reload
                        // after a failed request; no message is shown to the user.
                        rankDisposable = null;
                        dismissProgress();
                    }

                    @Override
                    public void onComplete() {
                        rankDisposable = null;
                    }
                });
    }

    public void showProgress() {

        // progressBar is assigned only when a match exists, hence the null check.
        if (progressBar != null) {
            progressBar.setVisibility(View.VISIBLE);
            progressBar.start();
        }
    }

    public void dismissProgress() {

        if (progressBar != null) {
            progressBar.stop();
            progressBar.setVisibility(View.GONE);
        }
    }
}
