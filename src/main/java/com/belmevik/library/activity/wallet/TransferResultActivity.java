/*
 * Shows the outcome of a transfer started in TransferActivity. The extras under the four ARG_ keys
 * decide which of two layouts is visible and fill in the amount and number on the success layout.
 * A missing ARG_TRANSFER_RESULT extra finishes the screen at once. A success also opens the rating
 * prompt; any exception it throws is caught and printed.
 */
package com.belmevik.library.activity.wallet;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.lifecycle.LifeCycleHelper;
import com.belmevik.library.helper.RatingHelper;
import com.belmevik.library.helper.glideHelper.GlideHelper;

public class TransferResultActivity extends BelmevikActivity {

    /**
     * Keys shared with TransferActivity. The amount and mobile are read as strings and the
     * timestamp as a long, so senders must put extras of those types.
     */
    public static final String ARG_TRANSFER_RESULT = "ARG_TRANSFER_RESULT";
    public static final String ARG_TRANSFER_AMOUNT = "ARG_TRANSFER_AMOUNT";
    public static final String ARG_TRANSFER_TO_MOBILE = "ARG_TRANSFER_TO_MOBILE";
    public static final String ARG_TRANSFER_TIME_STAMP = "ARG_TRANSFER_TIME_STAMP";

    boolean transferResult;
    String transferAmount, transferToMobile;
    long timeStamp;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sdk_transfer_result);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        setTitle("");
        if (getIntent().hasExtra(ARG_TRANSFER_RESULT)) {
            transferResult = getIntent().getBooleanExtra(ARG_TRANSFER_RESULT, false);
            transferAmount = getIntent().getStringExtra(ARG_TRANSFER_AMOUNT);
            transferToMobile = getIntent().getStringExtra(ARG_TRANSFER_TO_MOBILE);
            // Falls back to the current time when the extra is absent. timeStamp is stored, but
            // neither UI method shows it.
            timeStamp = getIntent().getLongExtra(ARG_TRANSFER_TIME_STAMP, System.currentTimeMillis());
            if (transferResult) {
                initTransferSuccessUI();
                try {
                    openRatingHelper();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                initTransferFailUI();
            }
        } else {
            // finish does not end onCreate, so the receiver below is still registered for a screen
            // that closes at once.
            finish();
        }
        LifeCycleHelper helper = new LifeCycleHelper(this);
        helper.registerGameReciever();

    }
    private void openRatingHelper() {
        RatingHelper ratingHelper = new RatingHelper(this);
        ratingHelper.showLikePopUp();
    }

    /**
     * method to initiate transfer fail UI
     */
    private void initTransferFailUI() {
        // Hides the success block and loads the fail icon through GlideHelper; the failure layout
        // shows no amount or number.
        findViewById(R.id.ll_paytmSuccess).setVisibility(View.GONE);
        findViewById(R.id.ll_paytmFail).setVisibility(View.VISIBLE);
        GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_transfer_fail, (ImageView) findViewById(R.id.iv_paytmFail));
    }

    /**
     * method to initiate transfer successful UI
     */
    private void initTransferSuccessUI() {
        // Null extras leave the two text views blank, because TextView shows setText(null) as
        // empty text.
        findViewById(R.id.ll_paytmSuccess).setVisibility(View.VISIBLE);
        findViewById(R.id.ll_paytmFail).setVisibility(View.GONE);
        GlideHelper.setImageDrawable(this, R.drawable.sdk_ic_transfer_success, (ImageView) findViewById(R.id.iv_paytmSuccess));
        ((TextView) findViewById(R.id.tv_transferredAmount)).setText(transferAmount);
        ((TextView) findViewById(R.id.tv_transferredTOMobile)).setText(transferToMobile);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
        }
        // Consumes every menu item; only Up closes the screen.
        return true;
    }
}
