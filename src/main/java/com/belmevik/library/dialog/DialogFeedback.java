/*
 * Collects free-text feedback in a dialog and posts it, with the stored user id, to the server.
 * onCreate inflates the layout and wires the close icon and the submit area. onClick checks the
 * text length and, guarded by the isSendFeedBackDone flag, calls sendFeedback, which enqueues an
 * asynchronous request. Every callback, and the branch with no user id, clears the flag so another
 * tap can retry. Only a successful response with a body thanks the user and dismisses the dialog.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.helper.glideHelper.GlideHelper;
import com.belmevik.library.model.Feedback;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.Logger;

import retrofit2.Response;

/**
 * This class used to provide feedback from users
 */
public class DialogFeedback extends Dialog implements View.OnClickListener {
    Context context;
    private String TAG = DialogFeedback.class.getSimpleName();
    private EditText etFeedBack;

    /**
     * True while a request is in flight. It blocks repeated submit taps from sending duplicates
     * until a callback or the no-user branch resets it.
     */
    boolean isSendFeedBackDone = false;

    public DialogFeedback(Context context) {
        super(context);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null)
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setContentView(R.layout.dialog_sdk_feedback);
        etFeedBack = (EditText) findViewById(R.id.etFeedBack);
        findViewById(R.id.linearLayoutSubmit).setOnClickListener(this);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        // closePopup and initUi both look up iv_close, so they can only run after setContentView
        // has inflated the layout.
        closePopup();
        initUi();
    }

    /**
     * initialize ui element
     */
    private void initUi() {
        GlideHelper.setImageDrawable(context, R.drawable.sdk_ic_close_black, ((ImageView) findViewById(R.id.iv_close)));
    }

    /**
     * close open pop up
     */
    private void closePopup() {
        findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();

            }
        });
    }


    @Override
    public void onClick(View view) {
        // Counts the characters of the raw text, spaces included. "abc" (3) shows the toast and
        // sends nothing, while "hello!" (6) goes on to the send path.
        if (etFeedBack.getText().toString().length() < 6) {
            Toast.makeText(context, "Your feedback must be atleast of 6 characters.", Toast.LENGTH_SHORT).show();
        } else {
            // A second tap while a send is pending is ignored silently, with no toast.
            if (!isSendFeedBackDone) {
                isSendFeedBackDone = true;
                sendFeedback();
            }
        }
    }

    /**
     * Send feedback to the server
     */
    private void sendFeedback() {
        String message = etFeedBack.getText().toString();
        String userId= AndroidUtils.getUserId(context);
        // With no non-empty user id nothing is sent and the flag is cleared at once, so the dialog
        // stays open and the user sees no message.
        if (userId != null && userId.length() > 0) {
            Feedback feedback = new Feedback();
            feedback.setText(message);
            feedback.setUserId(userId);
            // Builds the service against the base URL held by the Belmevik singleton, afresh on
            // each send.
            ApiClient.ApiInterface apiService = ApiClient.get(Belmevik.getInstance().BASE_URL).create(ApiClient.ApiInterface.class);
            apiService.saveFeedback(feedback).enqueue(new Callback<String>() {
                @Override
                public void success(Response<String> response) {
                    // The flag is cleared before the body check, so a response with a null body
                    // leaves the dialog open and lets the user submit again.
                    isSendFeedBackDone = false;
                    if (response!=null&&response.body()!=null){
                        Toast.makeText(context, "Thank you for your valuable feedback!", Toast.LENGTH_SHORT).show();
                        Logger.e(TAG,"successful"+response.body());
                        dismiss();
                    }
                }

                @Override
                public void failure(String err, int errorCode) {
                    // Failures only log and reset the flag; the dialog stays open with the typed
                    // text kept, ready for a retry.
                    Logger.e(TAG,"error str"+errorCode);
                    isSendFeedBackDone = false;
                }

                @Override
                public void onNetworkFail(String failErr) {
                    isSendFeedBackDone = false;
                    Logger.e(TAG,"network failure");
                }
            });
        } else {
            isSendFeedBackDone = false;
        }

    }


}
