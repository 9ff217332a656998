/*
 * Dialog that shows a contest's rank breakup in a RecyclerView, with a banner ad underneath. When
 * the constructor receives an empty list, onCreate fetches the ranks by contest id while online,
 * using RxJava on an io thread and returning the result on the main thread, then binds the
 * adapter. A non-empty list is bound at once, and a null list binds nothing. onCreate then styles
 * the heading texts and wires the close button. Last, a remote-config flag chooses the ad order
 * for BannerAdHelper: AdMob only, or Audience Network then AdMob.
 */
package com.belmevik.library.brainGames.brainGameDialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.admob.AdMobAdListener;
import com.belmevik.library.brainGames.adapter.RankBreakupPopupAdapter;
import com.belmevik.library.brainGames.adhelper.BannerAdHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.mediation.FirebaseConfiguarationHelper;
import com.belmevik.library.model.ContestRankMatrix;
import com.belmevik.library.model.Match;
import com.belmevik.library.model.RankMatrix;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class DialogBrainRankBreakup extends Dialog implements AdMobAdListener {
    private List<RankMatrix> matrixList;
    RankBreakupPopupAdapter adapter;
    private RecyclerView recyclerView;
     Context context;
    RankMatrix rankMatrixDetails;
    TextView tv_rankBreakupInfo,tv_rankBreakupHeading;
    Match match;
     WhorlView progressBar;
    /**
     * Starts as an empty list, but the constructor replaces it with the caller's list, which may
     * be null.
     */
    private List<ContestRankMatrix> contestRankMatrix = new ArrayList<>();
    String coming_activity;
    long contestId;
    Integer userRank;
    private String TAG=DialogBrainRankBreakup.class.getSimpleName();
    private String adID,fanadId;
    BannerAdHelper bannerAdHelper;

    /**
     * coming_activity and userRank are only handed on to RankBreakupPopupAdapter.
     */
    public DialogBrainRankBreakup(Context context,List<ContestRankMatrix> contestRankMatrix,
                                  String coming_activity,long contestId,Integer userRank){
        super(context);
        this.context=context;
        this.contestRankMatrix=contestRankMatrix;
        this.coming_activity=coming_activity;
        this.contestId=contestId;
        this.userRank=userRank;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_brain_game_rank_breakup);
        // Gives the dialog a transparent window background, full screen width and a height that
        // wraps its content.
        if (getWindow() != null) {
            if (getWindow() != null)
                getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        }
        // Must be found before loadRankMatrix runs, because showProgress uses it. If the view is
        // missing, the progress methods do nothing.
        progressBar =  findViewById(R.id.progressbar);


        // Cases: an empty list triggers a fetch, or a long toast when offline. A non-empty list is
        // shown directly. A null list fails both checks, so no list is shown.
        if (contestRankMatrix != null && contestRankMatrix.size() == 0) {
            if (AndroidUtils.isInternetOn(context)) {
                loadRankMatrix();
            } else
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        } else if (contestRankMatrix != null) {
            setAdapter();
        }

        initUi();
        closePopUp();
        initBannerAd();

    }

    private void closePopUp() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
              dismiss();
            }
        });
    }

    private void initUi(){
        GlideHelper.setImageDrawable(context,R.drawable.sdk_ic_close_black,(ImageView)findViewById(R.id.iv_close));
        tv_rankBreakupHeading=findViewById(R.id.tv_rankBreakupHeading);
        Typeface tf= AndroidUtils.setTypeFace(context,"roboto.regular");
        if(tf!=null){
            tv_rankBreakupHeading.setTypeface(tf);
        }
        tv_rankBreakupInfo=findViewById(R.id.tv_rankBreakupInfo);
        Typeface  tfw= AndroidUtils.setTypeFace(context,"roboto.regular");
        if(tfw!=null){
            tv_rankBreakupInfo.setTypeface(tfw);
        }




    }

    private void setAdapter() {

        recyclerView =  findViewById(R.id.recyclerView);
        adapter = new RankBreakupPopupAdapter(context, contestRankMatrix,coming_activity,userRank);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);

    }

    /**
     * The response arrives after onCreate has returned. The spinner is hidden on both success and
     * error, so it never stays running after the request ends.
     */
    public void loadRankMatrix() {

         showProgress();
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class).getContestRank(contestId)
                 .subscribeOn(Schedulers.io())
                 .observeOn(AndroidSchedulers.mainThread())
                 .subscribe(new Observer<Response<List<ContestRankMatrix>>>() {
                     @Override
                     public void onSubscribe(Disposable d) {
                     }

                     @Override
                     public void onNext(Response<List<ContestRankMatrix>> listValueResponse) {
                         dismissProgress();
                         try {
                             // Only HTTP 200 replaces the list and binds the adapter. Any other
                             // code just hides the spinner, and an exception while binding is
                             // swallowed.
                             if (listValueResponse.code() == 200) {
                                 contestRankMatrix=listValueResponse.body();
                                 setAdapter();
                             }
                         } catch (Exception ex) {
                         }
                     }

                     // A network error hides the spinner but shows no message, leaving the list
                     // empty.
                     @Override
                     public void onError(Throwable e) {
                         dismissProgress();
                     }

                     @Override
                     public void onComplete() {

                     }
                 });
    }

    public void showProgress() {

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


    @Override
    public void onAdSuccess() {

    }

    @Override
    public void onAdError(ArrayList<String> list) {
        Logger.e(TAG,"on Error");
    }
    /**
     * Both ad SDKs are initialized before the ad ids are read from resources and loading begins.
     */
    private void initBannerAd(){

        bannerAdHelper=new BannerAdHelper(context);
        bannerAdHelper.initAdmob();
        bannerAdHelper.initAdFan();

        adID=context.getString(R.string.Q2_Rank_break_up_dailog);
        fanadId=context.getString(R.string.Q2_Rank_break_up_dailog_FAN);
        loadAd();

    }
    /**
     * The ad parent is made visible first. Containers and ids are given to the helper before
     * loadBannerAd, because the network helpers read them then. If isShowAd is true the list is
     * ["ADMOB"]; otherwise it is ["FANAD","ADMOB"].
     */
    private void loadAd(){
        findViewById(R.id.relativeAdParent).setVisibility(View.VISIBLE);
        bannerAdHelper.initView((RelativeLayout) findViewById(R.id.relativeAd), (LinearLayout)findViewById(R.id.native_ad_container));
        bannerAdHelper.initAdIds(fanadId,adID);
        FirebaseConfiguarationHelper firebaseConfiguarationHelper=new FirebaseConfiguarationHelper(context);
        firebaseConfiguarationHelper.initFirebaseConfigurationSetting();
        if (firebaseConfiguarationHelper.isShowAd()){
            ArrayList<String> adlist=  bannerAdHelper.initAdPreferenceAdmobOnly();
            bannerAdHelper.loadBannerAd(adlist);
        }else {
            ArrayList<String> adlist=  bannerAdHelper.initAdPreferenceFan();
            bannerAdHelper.loadBannerAd(adlist);
        }
    }
}
