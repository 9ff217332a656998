/*
 * Validates an amount typed on the transfer screen against a balance read once from the locally
 * stored wallet, then posts it with the user id to one of two API endpoints. Any reply other than
 * the known no-wallet message hands off to TransferResultActivity. onCreate must run first: it
 * loads user, userWallet and balance and resolves isReferalType, while onTransferProceed re-reads
 * the flag from the intent on each click. A click runs checkBalance, then the internet check, then
 * the chosen request, whose callbacks toggle the progress views and show a dialog or open the
 * result screen.
 */
package com.belmevik.library.activity.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.dialog.DialogRechargeResponse;
import com.belmevik.library.model.User;
import com.belmevik.library.model.UserWallet;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.views.AppEditText;
import com.belmevik.library.widget.circleindicator.WhorlView;

import retrofit2.Response;

/**
 * Screen that sends an entered amount to the user's registered mobile number (the requests carry
 * only the user id and the amount, so a number typed over it is not sent). It draws on either the
 * wallet balance or the referral balance, chosen by the boolean extra stored under
 * TAG_REDEEMPTION_TYPE.
 */
public class TransferActivity extends BelmevikActivity implements View.OnClickListener {

    private AppEditText etMobile, etAmount;
    private Context context;
    private Button btnRecharge;
    private WhorlView whorlView;
    /**
     * Stays 0 when no wallet is stored, so any amount of 1 or more then fails checkBalance.
     */
    private double balance=0;
    private RelativeLayout relativeWhorlView;
    private UserWallet userWallet;
    User user;
    /**
     * Set in getRedemption; it stays false when the intent or its extras are absent, which selects
     * the wallet balance and the rechargeRequest endpoint.
     */
    private boolean isReferalType;
    private String TAG=TransferActivity.class.getSimpleName();
    private String comingFlag;
    public static String TAG_REDEEMPTION_TYPE = "redeemptionType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_sdk_transfer);

        setTitle(getString(R.string.sdk_transferToPayTm));
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
        context=this;

        btnRecharge=(Button)findViewById(R.id.btnRecharge);
        whorlView=(WhorlView)findViewById(R.id.whorlView);
        relativeWhorlView=(RelativeLayout)findViewById(R.id.relativeWhorlView);
        btnRecharge.setOnClickListener(this);
        user = AndroidUtils.getUser(context);
        userWallet = AndroidUtils.getUserWallet(context);
        etMobile = (AppEditText) findViewById(R.id.etMobile);
        etAmount = (AppEditText) findViewById(R.id.etAmount);
        // Must run before the balance branch below, because it decides which of the two stored
        // balances checkBalance compares against.
        isReferalType = getRedemption();

        if (user != null) {
            // Prefilled so the user sees the registered number that will be paid.
            etMobile.setText(user.getMobileno());
        }
        if (userWallet != null) {
            if (!isReferalType) {
                balance = userWallet.getWalletBalanec();
            } else {
                balance = userWallet.getReferralBalance();
            }
        }
        // Registers a receiver through LifeCycleHelper for this activity; the result screen does
        // the same in its onCreate.
        LifeCycleHelper helper = new LifeCycleHelper(this);
        helper.registerGameReciever();
    }
    /**
     * Returns true only for a non-empty amount that is not above balance. The text is parsed as a
     * long and compared with the double balance, so with a balance of 50.5 an entry of 50 passes
     * and 51 fails with an inline error on the amount field. An empty field hides the progress
     * views and shows a toast instead of an inline error.
     */
    private boolean checkBalance() {
        String amount = "";
        amount =etAmount.getText().toString();
        if (amount.length() > 0) {
            if (Long.parseLong(amount) > balance) {
                etAmount.setError("you have low balance");
                return false;
            } else {
                return true;
            }
        } else {
            dismissProgress();
            Toast.makeText(this, getResources().getString(R.string.sdk_please_enter_amount), Toast.LENGTH_LONG).show();
            return false;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Consumes every menu item, not only Up, so no other handler receives them.
        return true;
    }
    /**
     * Copies the boolean extra into isReferalType and returns it; with no intent or no extras the
     * field keeps its previous value, which is false on first use.
     */
    private boolean getRedemption() {
        Intent intent = getIntent();
        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                isReferalType = bundle.getBoolean(TAG_REDEEMPTION_TYPE);
            }
        }
        return isReferalType;
    }

    /**
     * Runs on each button tap. Validation comes first, so the amount text is known to be non-empty
     * before it is parsed below. A null user stops silently, with no toast. The branch re-reads
     * the redemption flag from the intent rather than using the field.
     */
    public void onTransferProceed() {
        if (!checkBalance()) {
            return;
        }
        if (user == null) {
            return;
        }
        String etMobileValue = etMobile.getText().toString();
        // This int is the value sent in the request and later shown on the result screen.
        int etAmountValue = Integer.parseInt(etAmount.getText().toString());
        if (!getRedemption()) {
            if (AndroidUtils.isInternetOn(this)) {
                rechargeRequest(etMobileValue, user.getId(), etAmountValue);
            } else {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        } else {
            if (AndroidUtils.isInternetOn(this)) {
                rechargeRequestReferal(etMobileValue, user.getId(), etAmountValue);
            } else {
                Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Shows the spinner, then enqueues an asynchronous call carrying only the user id and amount;
     * each callback hides the spinner again. A body equal, ignoring case, to the fixed no-wallet
     * message is shown in a dialog and keeps the user on this screen. Any other non-null body
     * counts as success. A null body only hides the spinner.
     */
    private void rechargeRequest(final String mobile, final String userId, final int amount) {
        showProgress();
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).rechargeRequest(userId, amount).enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> r) {
                dismissProgress();
                Logger.e(TAG, "response" + r.body());
                if (r.body() != null) {
                    String res=r.body();
                    if (res.equalsIgnoreCase("You Don't have PayTM wallet with this number, Please create one!")) {
                        DialogRechargeResponse dialog = new DialogRechargeResponse(context, res);
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    } else {
                        // The amount is sent as text because TransferResultActivity reads it with
                        // getStringExtra. The request carries no number: the server pays the
                        // user's registered one, so that is the number shown.
                        openFinishIntent(user.getMobileno(), amount + "");
                    }
                }
            }

            @Override
            public void failure(String err, int errorCode) {
                Logger.e(TAG, "error str" + err);
                Logger.e(TAG, "error code" + errorCode);
                // The server's error text is shown unchanged in the same dialog type used for the
                // no-wallet reply.
                showGeneralPopUp(err);
                dismissProgress();
            }

            // A network failure only restores the button; no message reaches the user.
            @Override
            public void onNetworkFail(String err) {
                dismissProgress();
            }
        });
    }

    /**
     * Skips the dialog while the activity is finishing, because a dialog cannot be attached to a
     * window that is going away.
     */
    private void showGeneralPopUp(String err) {
        DialogRechargeResponse dialog = new DialogRechargeResponse(context, err);
        if (!isFinishing()) {
            dialog.show();
        }
    }


    @Override
    public void onClick(View v) {
        onTransferProceed();
    }

    /**
     * Swaps the button for the spinner, so while a request is pending there is no button to tap
     * again.
     */
    private void showProgress() {
        if (whorlView != null) {
            relativeWhorlView.setVisibility(View.VISIBLE);
            btnRecharge.setVisibility(View.GONE);
            whorlView.setVisibility(View.VISIBLE);
            if (!whorlView.isCircling()) {
                whorlView.start();
            }
        }
    }

    /**
     * Reverses showProgress. stop is called only while the spinner is circling, so this can run
     * twice, or before any request, without side effects on the spinner.
     */
    private void dismissProgress() {
        if (whorlView != null) {
            relativeWhorlView.setVisibility(View.GONE);
            btnRecharge.setVisibility(View.VISIBLE);
            whorlView.setVisibility(View.GONE);
            if (whorlView.isCircling()) {
                whorlView.stop();
            }
        }
    }



    /**
     * method to open next Intent
     */
    private void openFinishIntent(String mobile, String amount) {
        // ARG_TRANSFER_RESULT is always true from here, so the result screen always shows its
        // success layout for these calls. The finish below removes this form, so Back from the
        // result screen does not return to it.
        Intent intent = new Intent(this, TransferResultActivity.class);
        intent.putExtra(TransferResultActivity.ARG_TRANSFER_AMOUNT, amount);
        intent.putExtra(TransferResultActivity.ARG_TRANSFER_RESULT, true);
        intent.putExtra(TransferResultActivity.ARG_TRANSFER_TO_MOBILE, mobile);
        // Records when the reply arrived, not when the button was tapped; the result screen reads
        // it with getLongExtra.
        intent.putExtra(TransferResultActivity.ARG_TRANSFER_TIME_STAMP, System.currentTimeMillis());
        startActivity(intent);
        finish();
    }

    /**
     * Same flow as rechargeRequest but against the referral endpoint. Here failure hides the
     * spinner before building the dialog, the reverse of the order used in rechargeRequest.
     */
    private void rechargeRequestReferal(final String mobile, final String userId, final int amount) {
        showProgress();
        ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL).create(ApiClient.ApiInterface.class).rechargeRequestReferal(userId, amount).enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> r) {
                dismissProgress();
                Logger.e(TAG, "response" + r.body());
                if (r.body() != null) {
                    String res=r.body();
                    if (res.equalsIgnoreCase("You Don't have PayTM wallet with this number, Please create one!")) {
                        DialogRechargeResponse dialog = new DialogRechargeResponse(context, res);
                        if (!isFinishing()) {
                            dialog.show();
                        }
                    } else {
                        openFinishIntent(user.getMobileno(), amount + "");
                    }
                }
            }

            @Override
            public void failure(String err, int errorCode) {
                Logger.e(TAG, "error str" + err);
                Logger.e(TAG, "error code" + errorCode);
                dismissProgress();
                showGeneralPopUp(err);
            }

            @Override
            public void onNetworkFail(String err) {
                dismissProgress();
            }
        });
    }
}
