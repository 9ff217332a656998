/*
 * Loads a URL in a WebView behind an "if you are not redirected" message and watches where each
 * page finishes. A finished page at a store address has its query part taken and opened through
 * the Play Store app, falling back to the store's web page. Any other finished page dismisses the
 * dialog. The Match is used only to pick which message text is shown.
 */
package com.belmevik.library.dialog;

import android.app.Dialog;
import android.app.KeyguardManager;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.belmevik.library.R;
import com.belmevik.library.model.Match;
import com.belmevik.library.utils.Logger;

import java.util.List;

public class DialogRedirectToPlaystore extends Dialog {

    private WebView webView;
    private Context context;
    private static String TAG = DialogRedirectToPlaystore.class.getSimpleName();
    private String url;
    private TextView redirecting_ps_tv;
    Match match;

    public DialogRedirectToPlaystore(Context context, String url, Match match) {
        super(context);
        this.context = context;
        this.url = url;
        this.match = match;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        setContentView(R.layout.dialog_sdk_redirect_to_playstore);

        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        redirecting_ps_tv = findViewById(R.id.redirecting_ps_tv);
        // A null match picks the earncoin wording; any match picks the general one.
        if (match == null) {
            redirecting_ps_tv.setText(context.getResources().getString(R.string.sdk_if_you_are_not_redirected_earncoin));
        }else {
            redirecting_ps_tv.setText(context.getResources().getString(R.string.sdk_if_you_are_not_redirected));
        }

        webView = findViewById(R.id.webView);
        loadUrlWithWebView(url);

    }


    public void loadUrlWithWebView(String pageUrl) {
        // The client is installed before loadUrl, so this load's page events reach webViewClient.
        webView.setWebViewClient(webViewClient);
        WebChromeClient webChromeClient = new WebChromeClient();
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(pageUrl);
        webView.getSettings().setJavaScriptEnabled(true);

    }


    private WebViewClient webViewClient = new WebViewClient() {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            Log.e(TAG, "onPageStarted: " + url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            Log.e(TAG, "onPageStarted: " + url);


            return false;
        }

        @Override
        public void onPageFinished(WebView webView, String url) {
            Log.e(TAG, "onPageFinished: " + url);
            try {
                if (isURLGooglePlayStore(url)) {

                    openInGooglePlayStore(url);
                } else {
                    dismiss();
                }
            } catch (Exception e) {

                e.printStackTrace();

            }

        }
    };

    private boolean isURLGooglePlayStore(String url) {

        if (url.contains("play.google.com/store")) {
            return true;
        } else if (url.contains("market://details")) {
            return true;
        }
        return false;
    }

    private void openInGooglePlayStore(String url) {
        // The value is the whole query after the first '?', such as "id=a.b", not a bare package
        // name; openPlayStore and the fallback append it directly after "details?".
        String androidPackageId = getAndroidPackageIdFromURL(url);

        try {
            KeyguardManager keyguardManager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
            // The lock state is only logged; the store is opened either way.
            if( keyguardManager.inKeyguardRestrictedInputMode()) {
                Log.e(TAG, "openInGooglePlayStore: it is lock " );
            } else {
                Log.e(TAG, "openInGooglePlayStore: it is unlock " );
            }
            openPlayStore(context,androidPackageId);
        } catch (ActivityNotFoundException e) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?" + androidPackageId)));

        }
        dismiss();
    }

    /**
     * Queries every activity that can handle the market intent; if the Play Store app is among
     * them its component is pinned so only it opens the link, otherwise the web page opens.
     * Despite its name, packageName holds the URL query, e.g. "id=a.b".
     */
    public static void openPlayStore(Context context,String packageName) {
        Logger.i(TAG, "openAppRating: package name" + packageName);
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?"+packageName));
        boolean marketFound = false;

        // find all applications able to handle the intent
        final List<ResolveInfo> otherApps = context.getPackageManager().queryIntentActivities(intent, 0);
        for (ResolveInfo otherApp : otherApps) {
            // look for Google Play application
            if (otherApp.activityInfo.applicationInfo.packageName
                    .equals("com.android.vending")) {
                Logger.i(TAG, "openAppRating: com.android.vending exist" );
                ActivityInfo otherAppActivity = otherApp.activityInfo;
                ComponentName componentName = new ComponentName(
                        otherAppActivity.applicationInfo.packageName,
                        otherAppActivity.name
                );
                // clear anything above the store activity and reset its task
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                        | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                // this make sure only the Google Play app is allowed to
                // intercept the intent
                intent.setComponent(componentName);
                context.startActivity(intent);
                marketFound = true;
                break;

            }
        }

        if(!marketFound){
            Logger.i(TAG, "openAppRating: !marketFound" );
            // The web fallback opens the store page for the same query as the market intent.
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?" + packageName)));
        }
    }
    private String getAndroidPackageIdFromURL(String url) {
        Log.e(TAG, "getAndroidPackageIdFromURL: "+url );
        String androidPackageId = null;
        String[] array  = url.split("\\?");
        if(array.length > 0){
            String afterSplit= array[1];
            Log.e(TAG, "getAndroidPackageIdFromURL: afterSplit "+afterSplit);
            if(afterSplit != null){
                androidPackageId = afterSplit;
            }
        }


        return androidPackageId;
    }
}
