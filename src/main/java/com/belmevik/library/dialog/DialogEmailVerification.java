/*
 * Shows a dialog that asks the user to verify their email, stating the coin reward and the
 * address, with a row that opens a mail app. onCreate styles the window, zooms in the alarm icon,
 * and wires the Open Gmail row so that openGmail runs only after its wobble animation ends. The
 * reward text comes from the quiz amount in the master data and is highlighted by setTvColors.
 * openGmail calls userEmailVerifiedFromServer and launches a send intent, aimed at a package whose
 * name contains android.gm when one is found. It then dismisses the dialog and finishes the
 * hosting activity, which it casts to EarnCoinInstallCampaignActivity.
 */
package com.belmevik.library.dialog;

import android.animation.Animator;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.WobbleAnimator;
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInAnimator;
import com.belmevik.library.R;
import com.belmevik.library.activity.earncoins.EarnCoinInstallCampaignActivity;
import com.belmevik.library.emailVerification.EmailVerificationHelper;
import com.belmevik.library.model.master.MasterDataHolder;
import com.belmevik.library.utils.AndroidUtils;

import java.util.List;

public class DialogEmailVerification extends Dialog {


    Context context;

    public DialogEmailVerification(Context context) {
        super(context);
        this.context = context;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
         if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_email_verification);
         if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        // Plays once when the dialog is created, on the icon found in the layout that was just
        // set.
        YoYo.with(new ZoomInAnimator())
                .playOn(findViewById(R.id.iv_BelmevikAlarm));


         findViewById(R.id.linearOpenGmail).setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 // openGmail runs from onAnimationEnd, so the mail app opens only after the wobble
                 // finishes. The other three animation callbacks do nothing.
                 YoYo.with(new WobbleAnimator()).withListener(new Animator.AnimatorListener() {
                     @Override
                     public void onAnimationStart(Animator animator) {

                     }

                     @Override
                     public void onAnimationEnd(Animator animator) {
                         try {
                             openGmail();
                         } catch (ActivityNotFoundException e) {
                             e.printStackTrace();
                         }
                     }

                     @Override
                     public void onAnimationCancel(Animator animator) {

                     }

                     @Override
                     public void onAnimationRepeat(Animator animator) {

                     }
                 }).playOn(findViewById(R.id.linearOpenGmail));
             }
         });

         MasterDataHolder masterDataHolder = AndroidUtils.getMasterData(context);

        try {
                // If the master data or its quiz section is null, the condition text keeps its
                // layout default.
                if(masterDataHolder != null && masterDataHolder.getQuiz() != null) {
                    long emailVerificationAmount = 0;
                    // A missing amount becomes 0, and this check avoids unboxing a null value.
                    if(masterDataHolder.getQuiz().getEmailVerificationAmount() != null) {
                        emailVerificationAmount = masterDataHolder.getQuiz().getEmailVerificationAmount();
                    }
                    ((TextView) findViewById(R.id.tvConditionOne)).setText(context.getString(R.string.sdk_click_on_verification_link, "" + emailVerificationAmount));
                    // Example: an amount of 50 gives the match "50 Coins", which setTvColors
                    // colours and bolds. If the formatted string lacks that exact text, the throw
                    // lands in the catch below and the email line is skipped as well.
                    setTvColors(((TextView) findViewById(R.id.tvConditionOne)), emailVerificationAmount + " Coins");
                }

                ((TextView) findViewById(R.id.tvEmail)).setText(AndroidUtils.getUser(context).getEmail() + ".");

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void openGmail() {
        try {
            EmailVerificationHelper emailVerificationHelper = new EmailVerificationHelper(context);
            emailVerificationHelper.userEmailVerifiedFromServer();

            Intent emailIntent = new Intent(Intent.ACTION_SEND);
            // The message/rfc822 type marks the intent as an email to send.
            emailIntent.setType("message/rfc822");
            PackageManager pm = context.getPackageManager();
            Intent sendIntent = new Intent(Intent.ACTION_MAIN);
            sendIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Lists every launcher activity, not only mail apps, and scans them for the target
            // package.
            List resInfo = pm.queryIntentActivities(sendIntent, 0);
            // Point the intent at the Gmail app when it is installed
            for (int i = 0; i < resInfo.size(); i++) {
                ResolveInfo ri = (ResolveInfo) resInfo.get(i);
                String packageName = ri.activityInfo.packageName;
                // Matching is by substring of the package name. If several activities match, the
                // last one in the list sets the component. With no match the intent stays implicit
                // and the system picks a handler.
                if (packageName.contains("android.gm")) {
                    emailIntent.setComponent(new ComponentName(packageName, ri.activityInfo.name));
                }
            }
            // The order is start, dismiss, then finish. The cast needs the dialog's context to be
            // an EarnCoinInstallCampaignActivity. Any other context throws ClassCastException
            // after the mail app has started and the dialog is dismissed, and the generic catch
            // logs it.
            context.startActivity(emailIntent);
            dismiss();
            ((EarnCoinInstallCampaignActivity)context).finish();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * The text must already be set, and it must contain match. Otherwise indexOf returns
     * -1 and setSpan throws. For "Earn 50 Coins" and "50 Coins", the colour and bold span covers 5
     * to 13.
     */
    private void setTvColors(TextView textView, String match) {
        String fullTitle = textView.getText().toString();
        SpannableString spannableItem =
                new SpannableString(fullTitle);
        int stPoint = fullTitle.indexOf(match);
        spannableItem.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.sdk_coin_color)), stPoint, stPoint + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableItem.setSpan(new StyleSpan(Typeface.BOLD), stPoint, stPoint + match.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(spannableItem);
    }
}
