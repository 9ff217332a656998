package com.belmevik.library.helper.downloadhelpergame;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import okhttp3.ResponseBody;

import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * Starts a download of gameDownloadUrl and hands each response to a DownloadHelperObserver. The
 * caller gets no result back.
 */
public class DownloadHelperGame {
    String gameDownloadUrl="";
   public void downloadGameUrl(){
        DownloadHelperObserver observer= new DownloadHelperObserver();
        Retrofit retroFit= ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL);
        ApiClient.ApiInterface apiInterface = retroFit.create(ApiClient.ApiInterface.class);
        Observable<Response<ResponseBody>> body = apiInterface.downloadFileWithDynamicUrlAsync(gameDownloadUrl);
        // The request runs on the io scheduler. The observer's callbacks, including the file write
        // in onNext, are delivered on the io scheduler as well.
        body.subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(observer);

    }
}
