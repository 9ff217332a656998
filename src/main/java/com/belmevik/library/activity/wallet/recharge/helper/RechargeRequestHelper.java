/*
 * Sends a wallet recharge request for the signed-in user and turns the server's reply into a
 * dialog, a result screen or a sign-out. The constructor takes a one-time snapshot of the stored
 * wallet balance, user id and mobile number. onTransferProceed is the entry point: it checks
 * balance, then connectivity, then calls rechargeRequest, whose callbacks route the outcome. One
 * progress dialog is shown before the call and dismissed by each callback. The context must be a
 * RechargeActivity, since the 401 and success paths cast it to one.
 */
package com.belmevik.library.activity.wallet.recharge.helper;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.wallet.TransferResultActivity;
import com.belmevik.library.activity.wallet.recharge.RechargeActivity;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.dialog.DialogProgress;
import com.belmevik.library.dialog.DialogRechargeResponse;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class RechargeRequestHelper {

    private String TAG = RechargeRequestHelper.class.getSimpleName();
    private Context context;
    private DialogProgress dialogProgress;
    private String mobile;
    private String userId;
    /**
     * Read once in the constructor and never refreshed. It stays 0 when no wallet is stored, so
     * every positive amount is then refused.
     */
    private double userBalance;

    public RechargeRequestHelper(Context context) {
        this.context = context;
        UserWallet userWallet = AndroidUtils.getUserWallet ( context );
        if (userWallet != null) {
            userBalance = userWallet.getWalletBalanec ();
        }
        User user = AndroidUtils.getUser ( context );
        if (user != null) {
            userId = user.getId ();
            mobile = user.getMobileno ();
        }
    }

    /**
     * Uses a strict comparison. With a balance of 50.0, an amount of 50 passes, while 51 shows the
     * toast and returns false.
     */
    private boolean checkBalance(int amount) {
        if (amount > userBalance) {
            Toast.makeText ( context, "Low Balance", Toast.LENGTH_LONG ).show ();
            return false;
        }
        return true;
    }

    /**
     * The balance is checked before connectivity, so a low balance shows only its own toast even
     * when offline. userId stays null if no user was stored.
     */
    public void onTransferProceed(int amount) {
        if (checkBalance ( amount )) {
            if (AndroidUtils.isInternetOn ( context )) {
                rechargeRequest ( userId, amount );
            } else {
                Toast.makeText ( context, "Please check your internet connection.", Toast.LENGTH_LONG ).show ();
            }
        }
    }

    /**
     * Builds the API client on the fourth-encryption base URL and queues the call asynchronously.
     * The amount is final because the success callback uses it later to fill the result screen.
     */
    private void rechargeRequest(String userId, final int amount) {
        showProgress ();
        ApiClient.ApiInterface retrofit = ApiClient.get ( Belmevik.getInstance ().ENCRYPTION_VERSION_FOURTH_URL ).create ( ApiClient.ApiInterface.class );
        Call<String> rechargeRequestCall = retrofit.rechargeRequest ( userId, amount );
        rechargeRequestCall.enqueue ( new Callback<String> () {
            @Override
            public void success(final Response<String> response) {
                dismissProgress ();
                Logger.e ( TAG, "response" + response.body () );
                // A null body only dismisses progress; no dialog or screen follows.
                if (response.body () != null) {
                    String responseString = response.body ();
                    // Three exact server messages, matched ignoring case, are shown in a dialog
                    // and keep the user on this screen. Any other non-null body counts as success
                    // and opens the result screen.
                    if (responseString.equalsIgnoreCase ( "You Don't have PayTM wallet with this number, Please create one!" )) {
                        DialogRechargeResponse dialogRechargeResponse = new DialogRechargeResponse ( context, responseString );
                        // The dialog is shown only while the activity is not finishing, because
                        // the reply can arrive after the screen has started to close.
                        if (context != null && !((Activity) context).isFinishing ()) {
                            dialogRechargeResponse.show ();
                        }
                    } else if (responseString.equalsIgnoreCase ( "Please Contact Belmevik Team" )) {
                        DialogRechargeResponse dialogRechargeResponse = new DialogRechargeResponse ( context, responseString );
                        if (context != null && !((Activity) context).isFinishing ()) {
                            dialogRechargeResponse.show ();
                        }
                    } else if (responseString.equalsIgnoreCase ( "Your PayTM wallet is not active!" )) {
                        DialogRechargeResponse dialogRechargeResponse = new DialogRechargeResponse ( context, responseString );
                        if (context != null && !((Activity) context).isFinishing ()) {
                            dialogRechargeResponse.show ();
                        }
                    } else {
                        // The mobile number from the constructor snapshot is passed as the
                        // destination shown on the result screen.
                        openFinishIntent ( amount + "", mobile );
                    }
                }
            }

            @Override
            public void failure(String str, int errorCode) {
                Logger.e ( TAG, "error str" + str );
                Logger.e ( TAG, "error code" + errorCode );
                // A 401 signs the user out and closes every activity in this task's affinity.
                // Every other code shows the server's error string in a popup.
                if (errorCode == 401) {
                    SignOutHelper signOutHelper = new SignOutHelper ();
                    signOutHelper.signOut ();
                    ((RechargeActivity) context).finishAffinity ();
                } else {
                    showGeneralPopUp ( str );
                }
                // Runs after either branch, including after finishAffinity on the 401 path.
                dismissProgress ();
            }

            @Override
            public void onNetworkFail(String message) {
                // A network failure only clears the progress dialog and shows no message.
                dismissProgress ();
            }
        } );
    }

    /**
     * Reuses one dialog across calls and skips show() when it is already visible, so repeated
     * requests never stack dialogs. It is made non-cancelable so the user cannot dismiss it while
     * the call is in flight.
     */
    private void showProgress() {
        if (dialogProgress == null) {
            dialogProgress = new DialogProgress ( context, false );
        }
        if (!dialogProgress.isShowing ()) {
            dialogProgress.show ();
        }
        dialogProgress.setCancelable ( false );
    }

    private void dismissProgress() {
        if (dialogProgress != null && dialogProgress.isShowing ()) {
            dialogProgress.dismiss ();
        }
    }

    /**
     * Always reports a successful transfer and stamps it with the current time. It then finishes
     * the recharge screen, so pressing back from the result screen does not return to it.
     */
    private void openFinishIntent(String amount, String redeemedFrom) {
        Intent intent = new Intent ( context, TransferResultActivity.class );
        intent.putExtra ( "ARG_TRANSFER_AMOUNT", amount );
        intent.putExtra ( "ARG_TRANSFER_RESULT", true );
        intent.putExtra ( "ARG_TRANSFER_TO_MOBILE", redeemedFrom );
        intent.putExtra ( "ARG_TRANSFER_TIME_STAMP", System.currentTimeMillis () );
        context.startActivity ( intent );
        ((RechargeActivity) context).finish ();
    }

    /**
     * Uses the same finishing-activity guard as the three fixed-message dialogs.
     */
    private void showGeneralPopUp(String str) {
        DialogRechargeResponse dialogRechargeResponse = new DialogRechargeResponse ( context, str );
        if (context != null && !((Activity) context).isFinishing ()) {
            dialogRechargeResponse.show ();
        }
    }

}
