/*
 * Downloads master data for the current SDK language on the IntentService worker thread. Bangla,
 * Kannada, Tamil and Telugu are requested as English. On a non-null body it stores the holder in
 * preferences under "masterData", but only when it has prediction data. It then starts
 * MasterVideoEntryService, CategoryCardCacheService and UserCompletedCampaignService, and stops. A
 * network failure, an error reply or an empty body goes through retryMasterData, which re-requests
 * immediately and is bounded by the retryCount field shared by all the callbacks.
 */
package com.belmevik.library.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;

import com.belmevik.library.Belmevik;
import com.belmevik.library.campaign.UserCompletedCampaignService;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import java.io.File;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

///Master Data service
public class MasterDataService extends IntentService {

    private String TAG = MasterDataService.class.getSimpleName();
    public static String LANGUAGE_TAG = "Language";
    private Context context;
    /**
     * Counts the retries made by this service instance. It is read both in onHandleIntent and
     * inside the request callbacks.
     */
    private int retryCount = 0;

    public MasterDataService() {
        super("MasterDataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        context = this;
        // A fresh instance starts at 0 and fetches. Once the count has reached exactly 3, the
        // service stops instead of fetching.
        if(retryCount != 3){
            getMasterdata();
        }else {
            stopSelf();
        }
    }

    private void getMasterdata() {
        String language = Belmevik.getInstance().getBelmevikLanguage().codeStr;
        Logger.e(TAG, "language is "+ language);

        if(language.equalsIgnoreCase(Belmevik.BelmevikLanguage.BANGLA.codeStr) ||
                language.equalsIgnoreCase(Belmevik.BelmevikLanguage.KANNADA.codeStr) ||
                language.equalsIgnoreCase(Belmevik.BelmevikLanguage.TAMIL.codeStr) ||
                language.equalsIgnoreCase(Belmevik.BelmevikLanguage.TELUGU.codeStr)){
            language = Belmevik.BelmevikLanguage.ENGLISH.codeStr;
        }
        Retrofit retrofit = ApiClient.get(Belmevik.getInstance().BASE_URL);
        ApiClient.ApiInterface apiInterface = retrofit.create(ApiClient.ApiInterface.class);
        // The request uses the possibly remapped language, so a Tamil user receives the English
        // master data.
        Call<MasterDataHolder> masterData = apiInterface.getMaster(language);

        masterData.enqueue(new Callback<MasterDataHolder>() {
            @Override
            public void onNetworkFail(String message) {
                Logger.e(TAG, "onNetworkFail failure "+ message);
                // The check runs before the increment. With retryCount at 3 the test still passes
                // and the count becomes 4, at which point retryMasterData stops the service.
                if(retryCount <= 3) {
                    retryMasterData();
                }
            }

            @Override
            public void success(Response<MasterDataHolder> response) {
                // A null body counts as a failure, but it calls retryMasterData without the
                // retryCount guard used in the other callbacks. retryMasterData applies its own
                // bound.
                if (response.body() != null) {
                    MasterDataHolder holder = response.body();

                    // The follow-up services below are started even when the holder is not stored
                    // because it lacks prediction data.
                    if (holder != null && holder.getPrediction() != null) {
                        AppPreferenceManager.get(context).putObject("masterData", holder);
                    }

                    downloadResourceVideo();
                    cacheCategoryImages();
                    getUserCampaign();
                    // Each follow-up runs as its own service, so stopping here does not end them.
                    stopSelf();
                }else {
                    retryMasterData();
                }
            }

            @Override
            public void failure(String errorStr, int errorCode) {

                Logger.e(TAG, "errorStr failure "+ errorStr);
                Logger.e(TAG, "errorStr failure "+ errorCode);

                if(retryCount <= 3) {
                    retryMasterData();
                }
            }
        });
    }

    /**
     * Clears the contents of the .belmevik_vv folder on external storage if the folder exists.
     */
    private void checkFolderExit(){
        String folderPath = Environment.getExternalStorageDirectory().getAbsolutePath()+"/.belmevik_vv";
        final File file = new File(folderPath);
        if (file.exists()) {
            deleteDir(file);
        }
    }

    /**
     * Works depth first: each subdirectory is emptied before its own delete call, because
     * File.delete removes only empty directories. The top directory itself is left in place.
     */
    public void deleteDir(File dir) {
        File[] files = dir.listFiles();
        for (File f : files) {
            if (f.isDirectory()) {
                deleteDir(f);
            }
            f.delete();
        }
    }

    private void downloadResourceVideo(){
        Intent intent = new Intent(Belmevik.getInstance().application, MasterVideoEntryService.class);
        startService(intent);
    }

    private void cacheCategoryImages(){
        Intent categoryCache = new Intent(Belmevik.getInstance().application, CategoryCardCacheService.class);
        startService(categoryCache);
    }

    private void getUserCampaign(){
        Intent userCampaign = new Intent(Belmevik.getInstance().application, UserCompletedCampaignService.class);
        startService(userCampaign);
    }

    /**
     * Counts one attempt and then requests again right away, with no delay between attempts,
     * or stops the service once the count passes three.
     */
    private void retryMasterData(){

        Logger.e(TAG, "retry Count "+ retryCount);
        // Example: the first fetch runs at count 0. Failures raise the count to 1, 2 and 3, and
        // each of those triggers another fetch. A fourth failure raises it to 4, which is greater
        // than 3, so at most four requests are made.
        retryCount = retryCount + 1;

        if(retryCount > 3){
            stopSelf();
            return;
        }
        getMasterdata();
    }
}
