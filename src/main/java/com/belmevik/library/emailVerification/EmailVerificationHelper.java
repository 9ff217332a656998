/*
 * Tracks whether the current user's email is verified, caching the answer in the isEmailVerified
 * preference flag. When that flag is false, it asks the server. The constructor loads the
 * preference manager and the stored user, whose id and email both requests use.
 * sendEmailVerificationMailToUser asks the server to send a verification mail, and
 * userEmailVerifiedFromServer checks the status. Both run on the io scheduler and handle results
 * on the main thread, where either may fire the emailVerificationBroadCast intent so listeners can
 * refresh.
 */
package com.belmevik.library.emailVerification;

import android.content.Context;
import android.content.Intent;

import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.RxApiClient;
import com.belmevik.library.model.User;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class EmailVerificationHelper implements EmailVerification.EmailVerificationContract {

    private String TAG = EmailVerificationHelper.class.getSimpleName();
    private Context context;
    private AppPreferenceManager appPreferenceManager;
    private User user;

    public EmailVerificationHelper(Context context) {
        this.context = context;
        // initComponent runs here so user and appPreferenceManager are set before any request; the
        // requests need the stored user to be non-null.
        initComponent();
    }

    @Override
    public void initComponent() {
        appPreferenceManager = AppPreferenceManager.getManager();
        user = AndroidUtils.getUser(context);
    }

    @Override
    public void sendEmailVerificationMailToUser() {
        RxApiClient.getClientV3(context).create(ApiClient.ApiInterface.class).emailVerification(user.getId(),user.getEmail()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<String> stringResponse) {
                Logger.e(TAG,"emailVerified " +stringResponse);
                // Only HTTP status 208 sends the broadcast; every other status, including 200, is
                // just logged.
                if (stringResponse.code() == 208){
                    context.sendBroadcast(new Intent("emailVerificationBroadCast"));

                }
            }

            @Override
            public void onError(Throwable e) {
                // A failed request is only logged; no flag changes and no broadcast is sent.
                Logger.e(TAG,"sendEmailVerificationMailToUser"+e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                Logger.e(TAG,"oncomplete");
            }
        });
    }
    @Override
    public boolean  isUserEmailVerified(){
     return appPreferenceManager.getBoolean("isEmailVerified");
    }

    @Override
    public void userEmailVerifiedFromServer(){

        // Once the flag is true, the server is not asked again unless the preference is set back
        // to false elsewhere.
        if (isUserEmailVerified()){
            return;
        }

        // Only the user id is sent. subscribeOn keeps the call off the main thread, and observeOn
        // brings onNext back to it for sendBroadcast.
        RxApiClient.getClientV3(context).create(ApiClient.ApiInterface.class).isEmailVerified(user.getId()).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Response<String>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<String> stringResponse) {
                if (stringResponse != null){
                    String body = stringResponse.body();
                    // The body is compared case-insensitively with "true" and "false"; any other
                    // body, or a null one, leaves the stored flag unchanged. Only the true case
                    // broadcasts, so listeners hear when the state becomes verified but not when
                    // false is confirmed.
                    if (body != null && body.equalsIgnoreCase("false")){
                        isUserEmailVerified(false);
                    }
                    else if (body != null && body.equalsIgnoreCase("true")){
                        isUserEmailVerified(true);
                        context.sendBroadcast(new Intent("emailVerificationBroadCast"));
                    }
                }
                Logger.e(TAG,"isEmailVerified " +stringResponse.body());
            }

            @Override
            public void onError(Throwable e) {
                Logger.e(TAG,"isEmailVerified"+e.getLocalizedMessage());
            }

            @Override
            public void onComplete() {
                Logger.e(TAG,"oncomplete");
            }
        });
    }

    @Override
    public void isUserEmailVerified(boolean isUserEmailVerified){
        // Writes the flag that the no-argument isUserEmailVerified reads, which in turn gates
        // userEmailVerifiedFromServer.
        appPreferenceManager.putBoolean("isEmailVerified",isUserEmailVerified);
    }

}
