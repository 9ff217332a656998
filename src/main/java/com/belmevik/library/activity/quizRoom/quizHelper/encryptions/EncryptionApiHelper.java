/*
 * Requests the dynamic encryption keys from the server for the stored user id and hands the reply
 * to an EncryptionsObserver, which reports to the listener given to the constructor. The network
 * call runs on the io scheduler, and results arrive on the main thread.
 */
package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import android.content.Context;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

public class EncryptionApiHelper {
    private EncryptionsApiListener apiListener;
    private Context context;

    public EncryptionApiHelper(EncryptionsApiListener listener, Context context) {
        this.apiListener = listener;
        this.context = context;
    }

    public void callEncryptionApiFromServer() {

        EncryptionsObserver observer=new EncryptionsObserver(apiListener);
        String userId = AndroidUtils.getUserId(context);

        // fall back to a fixed id when no user id is stored
        if(userId ==null){
            userId="guestuser";
        }

        // The request is asynchronous, so this method returns before the listener is called.
        ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class)
                .getDynamicKey(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

}
