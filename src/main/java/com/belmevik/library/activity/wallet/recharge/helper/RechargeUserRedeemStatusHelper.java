/*
 * Fetches the user's redemption status and reports the outcome through a listener. The user id is
 * encrypted for the request and the reply is decrypted and parsed as JSON into
 * UserRedeemptionState. A usable state is stored in TemporaryCache and its redemption count in
 * preferences; otherwise the listener hears of a redemption block, a user block with sign-out, or
 * a failure. Set the listener before calling callRedeemStatusFromServer, since every callback is
 * skipped while it is null. The testing flag picks the key scheme for both encryption and
 * decryption.
 */
package com.belmevik.library.activity.wallet.recharge.helper;

import android.content.Context;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.activity.wallet.recharge.model.UserRedeemptionState;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.utils.TemporaryCache;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Response;

public class RechargeUserRedeemStatusHelper {

    private String TAG = RechargeUserRedeemStatusHelper.class.getSimpleName ();
    private Context context;
    /**
     * Null until set; every use is null-checked, so results are dropped silently if no listener is
     * set.
     */
    private RechargeRedeemStatusHelperListener rechargeRedeemStatusHelperListener;

    public RechargeUserRedeemStatusHelper(Context context) {
        this.context = context;
    }

    /**
     * Offline, this only shows a toast and calls onDismissProgress. Online, onDismissProgress is
     * called only when the request fails.
     */
    public void callRedeemStatusFromServer() {
        if (!AndroidUtils.isInternetOn ( context )) {
            AndroidUtils.showToastMessages ( context, R.string.sdk_no_network, "" );
            if (rechargeRedeemStatusHelperListener != null) {
                rechargeRedeemStatusHelperListener.onDismissProgress ();
            }
            return;
        }
        String userId = AndroidUtils.getUserId ( context );
        // If encryption throws, the exception is only printed and the request is still sent with
        // this initial value.
        String encryptUserRedemValue = "";
        try {
            // With the flag on, a dynamic key is fetched by name and used; otherwise a fixed key
            // string is used. The same branch is repeated for decryption so both directions use
            // the same scheme.
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper ();
                String symmetricValue = keyEncryptionHelper.getDynamicKey ( "redemption_key" );
                encryptUserRedemValue = AESCrypto.encryptionUtil ( symmetricValue, userId );
            } else {
                encryptUserRedemValue = AESCrypto.encryptPlainText ( userId, "REPLACE_WITH_KEY" );
            }
            Logger.e ( TAG, "user id " + encryptUserRedemValue );
        } catch (Exception e) {
            e.printStackTrace ();
        }
        ApiClient.ApiInterface retrofit = ApiClient.get ( Belmevik.getInstance ().BASE_URL_V5, 15L ).create ( ApiClient.ApiInterface.class );
        Observable<Response<String>> responseObservable = retrofit.getUserRedeemptionStatus ( encryptUserRedemValue );
        // The subscription work runs on the computation scheduler and results arrive on the main
        // thread, so listener callbacks can touch the UI.
        responseObservable.observeOn ( AndroidSchedulers.mainThread () ).subscribeOn ( Schedulers.computation () ).subscribe ( new Observer<Response<String>> () {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Response<String> response) {
                // A null response triggers no listener callback at all, so progress is not
                // dismissed on that path.
                if (response != null) {
                    Logger.e ( TAG, "user response " + response.body () );
                    String str = response.body ();
                    // Stays null if decryption or JSON parsing throws, and the code below then
                    // treats the user as redemption-blocked.
                    UserRedeemptionState userRedeemptionState = null;
                    try {
                        String jsonStr = "";
                        if (AppConstant.IsTestingOn) {
                            KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper ();
                            String symmetricValue = keyEncryptionHelper.getDynamicKey ( "redemption_key" );
                            jsonStr = AESCrypto.decryptUtils ( symmetricValue, str );
                            Logger.e ( TAG, "decrypt = " + jsonStr );
                        } else {
                            jsonStr = AESCrypto.decryptPlainTextno ( "REPLACE_WITH_KEY", str );
                        }
                        Gson gson = new Gson ();
                        userRedeemptionState = gson.fromJson ( jsonStr, UserRedeemptionState.class );
                    } catch (Exception e) {
                        e.printStackTrace ();
                    }

                    // Each flag counts as blocked when its field is missing as well as when it is
                    // true. For example, Blocked null with RedemptionBlocked false sets only
                    // isUserBlocked, which leads to sign-out and onUserBlocked.
                    boolean isUserBlocked = false;
                    boolean isUserRedeemBlocked = false;
                    if (userRedeemptionState != null) {
                        if (userRedeemptionState.getBlocked () == null) {
                            Logger.e ( TAG, "isUserBlocked" );
                            isUserBlocked = true;
                        } else if (userRedeemptionState.getBlocked () != null && userRedeemptionState.getBlocked ()) {
                            Logger.e ( TAG, "isUserBlocked" );
                            isUserBlocked = true;
                        }

                        if (userRedeemptionState.getRedemptionBlocked () == null) {
                            Logger.e ( TAG, "isUserBlocked" );
                            isUserRedeemBlocked = true;
                        } else if (userRedeemptionState.getRedemptionBlocked () != null && userRedeemptionState.getRedemptionBlocked ()) {
                            Logger.e ( TAG, "isUserBlocked" );
                            isUserRedeemBlocked = true;
                        }
                    } else {
                        Logger.e ( TAG, "user Redeemption object is null" );
                        // A missing state blocks redemption but does not sign the user out.
                        isUserRedeemBlocked = true;
                    }

                    // Data is cached and completion reported only when neither flag is set. This
                    // is not exclusive with the user-blocked check below: with both flags true,
                    // onRedeemBlocked fires first, then sign-out and onUserBlocked.
                    if (!isUserBlocked && !isUserRedeemBlocked) {
                        if (userRedeemptionState != null) {
                            saveUserRedeemStatusToCache ( userRedeemptionState );
                            saveRedeemCountInPreference ( userRedeemptionState );
                        }
                        if (rechargeRedeemStatusHelperListener != null) {
                            rechargeRedeemStatusHelperListener.onCompleteListener ();
                        }
                    } else if (isUserRedeemBlocked) {
                        if (rechargeRedeemStatusHelperListener != null) {
                            rechargeRedeemStatusHelperListener.onRedeemBlocked ();
                        }
                    }
                    // Runs whatever the redemption flag says, and signs out before telling the
                    // listener.
                    if (isUserBlocked) {
                        SignOutHelper signOutHelper = new SignOutHelper();
                        signOutHelper.signOut();
                        if (rechargeRedeemStatusHelperListener != null) {
                            rechargeRedeemStatusHelperListener.onUserBlocked ();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors are logged, and the listener is told to dismiss progress.
                Logger.e ( TAG, "onError" + e.getLocalizedMessage () );
                if (rechargeRedeemStatusHelperListener != null) {
                    rechargeRedeemStatusHelperListener.onDismissProgress ();
                }
            }

            @Override
            public void onComplete() {

            }
        } );
    }

    public void setRechargeRedeemStatusHelperListener(RechargeRedeemStatusHelperListener rechargeRedeemStatusHelperListener) {
        this.rechargeRedeemStatusHelperListener = rechargeRedeemStatusHelperListener;
    }

    /**
     * Stores the state in the shared singleton cache that holds the recharge data.
     */
    private void saveUserRedeemStatusToCache(UserRedeemptionState userRedeemptionState) {
        TemporaryCache.getInstance ().setUserRedeemptionState ( userRedeemptionState );
    }

    /**
     * Writes the total only when it is above zero. A count of 0 leaves any earlier stored value
     * under this key unchanged.
     */
    private void saveRedeemCountInPreference(UserRedeemptionState userRedeemptionState) {
        Logger.e ( TAG, "saveRedeemCountInPreference" );
        Long isRedeemedOnce = userRedeemptionState.getTotalRedemptions ();
        if (isRedeemedOnce > 0) {
            Logger.e ( TAG, "redeem count is saved " + isRedeemedOnce );
            AppPreferenceManager.getManager ().putLong ( "isUserRedeemOnce", isRedeemedOnce );
        }
    }

    /**
     * onCompleteListener fires only on a clean status. onDismissProgress fires when offline or on
     * a request error. onUserBlocked fires after sign-out, and onRedeemBlocked fires when
     * redemption is blocked or the reply could not be read.
     */
    public interface RechargeRedeemStatusHelperListener {
        void onCompleteListener();
        void onDismissProgress();
        void onUserBlocked();
        void onRedeemBlocked();
    }

}
