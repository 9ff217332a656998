/*
 * Completes sign-in for a user migrated from an older install. onCreate shows a spinner and starts
 * two independent chains: signUpUser posts the saved AddVerifyUser (Gson JSON, AES-encrypted) to
 * the sign-up endpoint and, on success, turns the reply into a User for onVerified; getUserStatus
 * asks the legacy server about the stored mobile number and leads to allComplete or
 * allCompleteFalse. When offline, a 20-second timer stands in for the status check. Each end point
 * writes signUpStatus and belmevikUserTypeStatus and opens GeoLocationActivity, InviteCodeActivity
 * or a register activity looked up by class name, guarded by the spinner card's visibility.
 */
package com.belmevik.library.helper.migration;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import androidx.cardview.widget.CardView;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.InviteCodeActivity;
import com.belmevik.library.activity.BelmevikActivity;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.model.AddVerifyUser;
import com.belmevik.library.model.OldUser;
import com.belmevik.library.model.OldUserData;
import com.belmevik.library.model.User;
import com.belmevik.library.service.MasterDataService;
import com.belmevik.library.service.WalletIntentService;
import com.belmevik.library.userlocation.GeoLocationActivity;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;
import com.belmevik.library.widget.circleindicator.WhorlView;
import com.singular.sdk.Singular;

import retrofit2.Call;
import retrofit2.Response;

public class MigrationOldUserActivity extends BelmevikActivity {

    /**
     * The tag comes from MigrateOldUserHelper, not this class, so log lines from here carry that
     * name.
     */
    private String TAG = MigrateOldUserHelper.class.getSimpleName();
    private Context context;
    private WhorlView whorlView;
    private CardView whorlView_card;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_old_migrate_user);
        context = MigrationOldUserActivity.this;
        whorlView = (WhorlView) findViewById(R.id.whorlView);
        whorlView_card = (CardView) findViewById(R.id.whorlView_card);
        // The spinner card's visibility is the "still waiting" flag. Every path that navigates
        // does so only while it is VISIBLE, and hides it first.
        whorlView.start();

        // Reads the model saved under "oldUserModelOb". The sign-up request is queued before the
        // status check below, and only the first callback to finish navigates.
        AddVerifyUser addVerifyUser = (AddVerifyUser) AppPreferenceManager.getManager().getObject("oldUserModelOb",AddVerifyUser.class);
        signUpUser(addVerifyUser);


        User user = AndroidUtils.getUser(context);
        // With no stored user neither the status check nor the timer is started, leaving the
        // sign-up chain as the only path that can move on.
        if (user != null) {
            String mobile = user.getMobileno();
            boolean connected = AndroidUtils.isInternetOn(context);
            if (connected) {
                getUserStatus(mobile);
            } else {

                // Offline, no status request is sent; the timer is the fallback that leaves the
                // screen after 20 seconds if sign-up has not navigated by then.
                scheduleTimer();
            }
        }
        // These four flags are written on every creation, whichever network path later wins.
        AppPreferenceManager.get(context).putBoolean("allGameOn", true);
        AppPreferenceManager.get(context).putBoolean("MiniQuiz", true);
        AppPreferenceManager.get(context).putBoolean("megaQuiz",true);
        AppPreferenceManager.get(context).putBoolean("dailyGame", true);
    }

    // Falls back to the registration screen if the loader is still showing after 20 seconds.
    private void scheduleTimer() {

        // A Handler built without a Looper argument binds to the calling thread's looper, here the
        // main thread from onCreate, so the runnable may touch views.
        Handler handler = new Handler();
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    if (whorlView_card != null) {
                        if (whorlView_card.getVisibility() == View.VISIBLE) {

                            whorlView_card.setVisibility(View.GONE);
                            if (whorlView != null && whorlView.isCircling()) {
                                whorlView.stop();

                            }

                            // The register activity is resolved by name at run time; if that class
                            // is absent, ClassNotFoundException is caught and the spinner stays
                            // hidden with no navigation.
                            Class aClass = null;
                            try {
                                aClass = Class.forName("belmevik.live.game.sports.register.RegisterActivity");
                                Intent intent = new Intent(MigrationOldUserActivity.this, aClass);
                                intent.putExtra("coming_activity", "migration_old");
                                startActivity(intent);
                            } catch (ClassNotFoundException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
        // 20000 ms is 20 seconds; the runnable is never cancelled, so it still runs after another
        // path has navigated, where the visibility check turns it into a no-op.
        handler.postDelayed(runnable, 20000);
    }


    /**
     * Returns belmevikUserTypeStatus unchanged when it is 0, 1, 2 or 3; any other stored value,
     * e.g. 7, is reported as 1.
     */
    private int getUserStatus() {
        int status = AppPreferenceManager.get(context).getInt("belmevikUserTypeStatus");
        if (status == 2) {
            return status;
        } else if (status == 3) {

            return status;
        } else if (status == 0) {

            return status;

        } else if (status == 1) {

            return status;
        } else {
            return 1;
        }
    }


    /**
     * Sends the first sign-up request; on a server error or network failure it reloads the model
     * from preferences and hands it to retrySignUpUser, so there is at most one retry.
     */
    public void signUpUser(AddVerifyUser addVerifyUser) {
        String json = new Gson().toJson(addVerifyUser);
        Logger.e("encrypted_data", json);

        String encString = null;
        try {
            // The testing flag picks the key: one fetched by name through KeyEncryptionHelper, or
            // a fixed literal otherwise. If encryption throws, encString stays null and the
            // request below is still sent with it.
            if(AppConstant.IsTestingOn){
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String sdk_regi_key = keyEncryptionHelper.getDynamicKey("sdk_regi_key");
                encString = AESCrypto.encryptionUtil(sdk_regi_key, new Gson().toJson(addVerifyUser));
            }else {
                encString = AESCrypto.encryptPlainText(new Gson().toJson(addVerifyUser), "REGISTER_KEY_000");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Sign-up goes to the BASE_URL_V4 server, while the status check and old-user link use
        // BASE_URL_OLD.
        ApiClient.ApiInterface service = ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class);
        service.oldUserSignUp(encString).enqueue(new Callback<OldUser>() {
            @Override
            public void success(Response<OldUser> response) {
                // An empty body ends this chain silently, with no retry and no navigation, leaving
                // the status check or the timer to move the screen on.
                if (response.body() != null) {
                    Logger.e(TAG, "response.body()" + response.body());
                    OldUser oldUser = response.body();
                    User user = new User();
                    user.setCity(oldUser.getCity());
                    user.setMobileno(oldUser.getMobile());
                    user.setEmail(oldUser.getEmail());
                    user.setId(oldUser.getId());
                    user.setDisplayName(oldUser.getDisplayName());
                    user.setGaid(oldUser.getGaid());
                    user.setFcmid(oldUser.getFcmid());
                    // Unlike the retry path, this mapping also copies the mobile number, user tag,
                    // first name, device id, language and app version, so onVerified can branch on
                    // a real tag.
                    user.setUserTag(oldUser.getUserTag().toString());
                    user.setProfileImage(oldUser.getProfileImage());
                    user.setFirstName(oldUser.getFirstName());
                    user.setDeviceid(oldUser.getDeviceid());
                    user.setLang(oldUser.getLang());
                    user.setAppVersion(oldUser.getVersion());
                    user.setProfileImage(oldUser.getProfileImage());
                    onVerified(user);


                }

            }

            @Override
            public void failure(String errStr, int code) {
                // The model is read again from preferences rather than reused from the argument,
                // so the retry sends whatever is saved under oldUserModelOb at that moment.
                AddVerifyUser addVerifyUser = (AddVerifyUser) AppPreferenceManager.getManager().getObject("oldUserModelOb",AddVerifyUser.class);
                retrySignUpUser(addVerifyUser);
            }

            @Override
            public void onNetworkFail(String errStr) {
                AddVerifyUser addVerifyUser = (AddVerifyUser) AppPreferenceManager.getManager().getObject("oldUserModelOb",AddVerifyUser.class);
                retrySignUpUser(addVerifyUser);



            }
        });

    }

    /**
     * Second and final attempt: same encryption and endpoint as signUpUser, but any failure sends
     * the user to the register screen instead of retrying.
     */
    public void retrySignUpUser(AddVerifyUser addVerifyUser){
        String encString = null;

        try {
            if(AppConstant.IsTestingOn){
                KeyEncryptionHelper keyEncryptionHelper = new KeyEncryptionHelper();
                String sdk_regi_key = keyEncryptionHelper.getDynamicKey("sdk_regi_key");
                encString = AESCrypto.encryptionUtil(sdk_regi_key, new Gson().toJson(addVerifyUser));
            }else {
                encString = AESCrypto.encryptPlainText(new Gson().toJson(addVerifyUser), "REGISTER_KEY_000");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        ApiClient.ApiInterface service = ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class);

        service.oldUserSignUp(encString).enqueue(new Callback<OldUser>() {
            @Override
            public void success(Response<OldUser> response) {
                if (response.body() != null) {
                    Logger.e(TAG, "response.body()" + response.body());
                    OldUser oldUser = response.body();
                    if (response.body() != null) {

                        Logger.e(TAG, "response.body()" + response.body());
                        // No user tag is copied on this path, so onVerified's tag check sees
                        // whatever a new User holds by default.
                        User user = new User();
                        user.setCity(oldUser.getCity());
                        user.setEmail(oldUser.getEmail());
                        user.setId(oldUser.getId());
                        user.setDisplayName(oldUser.getDisplayName());
                        user.setGaid(oldUser.getGaid());
                        user.setFcmid(oldUser.getFcmid());
                        user.setProfileImage(oldUser.getProfileImage());
                        onVerified(user);

                    }

                }

            }


            @Override
            public void failure(String errStr, int code) {
                // Same guarded fallback as the timer: the card is hidden and the spinner stopped
                // before navigating, so the timer and claimNavigation later find it hidden and
                // stay idle.
                if (whorlView_card != null) {
                    if (whorlView_card.getVisibility() == View.VISIBLE) {

                        whorlView_card.setVisibility(View.GONE);
                        if (whorlView != null && whorlView.isCircling()) {
                            whorlView.stop();
                        }

                        Class aClass = null;
                        try {
                            // A server error tries the same register class as a network failure
                            // below.
                            aClass = Class.forName("belmevik.live.game.sports.register.RegisterActivity");
                            Intent intent = new Intent(MigrationOldUserActivity.this, aClass);
                            intent.putExtra("coming_activity", "migration_old");
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }


            }

            @Override
            public void onNetworkFail(String errStr) {
                if (whorlView_card != null) {
                    if (whorlView_card.getVisibility() == View.VISIBLE) {

                        whorlView_card.setVisibility(View.GONE);
                        if (whorlView != null && whorlView.isCircling()) {
                            whorlView.stop();
                        }

                        Class aClass = null;
                        try {
                            aClass = Class.forName("belmevik.live.game.sports.register.RegisterActivity");
                            Intent intent = new Intent(MigrationOldUserActivity.this, aClass);
                            intent.putExtra("coming_activity", "migration_old");
                            startActivity(intent);
                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                }



            }
        });
    }

    /**
     * Asks the legacy server whether the mobile number belongs to an old account. A 200 reply of
     * "false" in any letter case leads to allCompleteFalse, and any other 200 body links the
     * account through makeOldUser. A 204 re-sends at once with no delay or count limit; other
     * codes and transport failures end this chain.
     */
    private void getUserStatus(final String mobile) {
        String encString = null;
        try {
            // The number is Gson-serialised first, so the encrypted text is a quoted JSON string,
            // e.g. 12345 becomes "12345" including the quote marks.
            encString = AESCrypto.encryptPlainText(new Gson().toJson(mobile), "OLDUSER_KEY_0000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.ApiInterface service = ApiClient.get(Belmevik.getInstance().BASE_URL_OLD).create(ApiClient.ApiInterface.class);
        service.isOldUser(encString).enqueue(new retrofit2.Callback<String>() {
            @Override
            public void onResponse(Call<String> call, Response<String> response) {
                int code = response.code();
                if (response.body() != null && code == 200) {
                    Logger.e(TAG, "reponse " + response.body());
                    Logger.e(TAG, "response 2 " + response);
                    if (response.body().equalsIgnoreCase("false")) {
                        allCompleteFalse();
                    } else {
                        makeOldUser(mobile);
                        // Written right after makeOldUser only queues its request; that request's
                        // success handler writes 0 again after allComplete has written 1.
                        AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 0);
                    }
                } else if (code == 204) {
                    // No content yet: ask again.
                    getUserStatus(mobile);
                }
            }

            @Override
            public void onFailure(Call<String> call, Throwable t) {

            }
        });


    }

    /**
     * Links the old mobile number to this install's user id on the legacy server, then finishes
     * through allComplete.
     */
    private void makeOldUser(String mobile) {

        String userId = AndroidUtils.getUserId(context);
        OldUserData oldUserData = new OldUserData();
        oldUserData.setMobileNumber(mobile);
        oldUserData.setNewAppUserId(userId);
        Logger.e(TAG, "" + new Gson().toJson(oldUserData));
        String encString = null;

        try {
            encString = AESCrypto.encryptPlainText(new Gson().toJson(oldUserData), "ADDOLD_KEY_00000");
        } catch (Exception e) {
            e.printStackTrace();
        }
        ApiClient.ApiInterface service = ApiClient.get(Belmevik.getInstance().BASE_URL_OLD).create(ApiClient.ApiInterface.class);
        service.isOLDUSERADD(encString).enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> response) {
                Logger.e(TAG, "mobile " + response.body());
                // Both branches call allComplete, so the reply text does not change the screen
                // chosen.
                if (response.body().equalsIgnoreCase("false")) {
                    allComplete();

                } else {
                    allComplete();

                }
                // Runs after allComplete returns, so the stored belmevikUserTypeStatus ends as 0
                // even when allComplete has just written 1.
                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 0);

            }

            @Override
            public void failure(String errStr, int code) {
                // Failures here only log; the screen is left to the sign-up chain to move on.
                Logger.e(TAG, "error str" + code);
            }

            @Override
            public void onNetworkFail(String errStr) {
                Logger.e(TAG, "network failure");

            }
        });
    }

    private void allComplete() {

        // The background services start even when another path has already navigated, because this
        // runs before the claim.
        startMasterData();
        if (!claimNavigation()) {
            return;
        }
        AndroidUtils.getUser(context);
            Intent in_main;
            in_main = new Intent(MigrationOldUserActivity.this, GeoLocationActivity.class);
            // NEW_TASK together with CLEAR_TASK removes the existing task's activities when
            // GeoLocationActivity opens; finish() below also ends this one explicitly.
            in_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in_main);
            AppPreferenceManager.get(context).putInt("signUpStatus", 5);
            AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 1);
            finish();
    }

    /**
     * Starts MasterDataService and WalletIntentService as plain started services; each completed
     * status path calls this once.
     */
    private void startMasterData() {

        Intent serviceIntent = new Intent(context, MasterDataService.class);
        startService(serviceIntent);

        Intent i = new Intent(context, WalletIntentService.class);
        startService(i);
    }

    /**
     * Returns true to the one caller that should navigate and hides the card so later callers get
     * false. With no card in the layout every caller gets true, so e.g. allComplete and onVerified
     * could both navigate.
     */
    private boolean claimNavigation() {
        if (whorlView_card == null) {
            return true;
        }
        if (whorlView_card.getVisibility() != View.VISIBLE) {
            return false;
        }
        whorlView_card.setVisibility(View.GONE);
        return true;
    }

    /**
     * Reached when the legacy server says the number is not an old account; the route depends on
     * the tag of the locally stored user.
     */
    private void allCompleteFalse() {
        startMasterData();
        if (!claimNavigation()) {
            return;
        }
        User user = AndroidUtils.getUser(context);
        if (user != null) {
            // Only a non-null tag other than OLD_USER goes to InviteCodeActivity with status 3;
            // OLD_USER, a null tag and a missing user all go to GeoLocationActivity with status 2.
            if (user.getUserTag() != null) {
                if (user.getUserTag().equals("OLD_USER")) {
                    Intent in_main;
                    in_main = new Intent(MigrationOldUserActivity.this, GeoLocationActivity.class);
                    in_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(in_main);
                    AppPreferenceManager.get(context).putInt("signUpStatus", 5);
                    AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);

                } else {
                    Intent intent;
                    intent = new Intent(MigrationOldUserActivity.this, InviteCodeActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(intent);
                    AppPreferenceManager.get(context).putInt("signUpStatus", 3);
                    AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);

                }
            }else {
                Intent in_main;
                in_main = new Intent(MigrationOldUserActivity.this, GeoLocationActivity.class);
                in_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in_main);
                AppPreferenceManager.get(context).putInt("signUpStatus", 5);
                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);
            }
        } else {
            Intent in_main;
            in_main = new Intent(MigrationOldUserActivity.this, GeoLocationActivity.class);
            in_main.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            startActivity(in_main);
            AppPreferenceManager.get(context).putInt("signUpStatus", 5);
            AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);
        }

        // Runs on every branch that got past claimNavigation, whereas onVerified leaves its own
        // ending to the CLEAR_TASK flag.
        finish();
    }

    /**
     * Stores the signed-up user and routes it by tag: a non-null tag other than OLD_USER goes to
     * InviteCodeActivity with status 3, and anything else goes to GeoLocationActivity with status
     * 2.
     */
    private void onVerified(User sdkUser) {

        try {
            Logger.e(TAG, "response " + sdkUser);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The user and both registration flags are saved before the navigation claim, so they are
        // written even when another path has already left this screen.
        AppPreferenceManager.get(MigrationOldUserActivity.this).putObject("Sdk_user", sdkUser);

        AppPreferenceManager.get(context).putBoolean("registration",true);
        AppPreferenceManager.get(context).putBoolean("predictionFinishRegistration",true);

        if (sdkUser != null) {
            sdkUser.setMobileno(sdkUser.getMobileno());
            try {
                // The analytics event also goes out before claimNavigation, and its exceptions are
                // caught so they cannot block the navigation below.
                sendApsalarEvent(sdkUser.getEmail());
            } catch (Exception e) {
                e.printStackTrace();
            }

            AppPreferenceManager.get(MigrationOldUserActivity.this).putObject("Sdk_user", sdkUser);
            if (!claimNavigation()) {
                return;
            }
            if (sdkUser.getUserTag() != null && !sdkUser.getUserTag().equals("OLD_USER")) {
                Intent inMigRef = new Intent(context, InviteCodeActivity.class);
                inMigRef.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(inMigRef);
                AppPreferenceManager.get(context).putInt("signUpStatus", 3);
                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
                AppPreferenceManager.get(context).putInt("signUpStatus", 3);
                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 3);
            } else {

                AppPreferenceManager.get(MigrationOldUserActivity.this).putObject("Sdk_user", sdkUser);

                Intent in = new Intent(MigrationOldUserActivity.this, GeoLocationActivity.class);
                in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(in);
                // signUpStatus ends as 5 because the second write replaces the 4.
                AppPreferenceManager.get(context).putInt("signUpStatus", 4);
                AppPreferenceManager.get(context).putInt("signUpStatus", 5);
                AppPreferenceManager.getManager().putInt("belmevikUserTypeStatus", 2);

            }
        }


    }
    /**
     * Classifies how the package was installed: an installer name containing com.android.vending
     * yields "Play Store", while a null installer, any other installer or a lookup exception
     * yields "OtherSource".
     */
    private String getInstallerPackageName() {
        String installer = null;
        try {
            final PackageManager packageManager = context.getPackageManager();
            installer = getParentPackageName(packageManager, "com.belmevik.library"
                    );
        } catch ( Exception ex ) { }

        boolean isPlayStoreInstallation = (installer != null && installer.contains("com.android.vending"));
        if (isPlayStoreInstallation)
            return "Play Store";
        else return "OtherSource";
    }

    /**
     * Thin wrapper over PackageManager.getInstallerPackageName, which returns null when no
     * installer was recorded.
     */
    static String getParentPackageName( final PackageManager pm, final String packageName ) {
        return pm.getInstallerPackageName( packageName );
    }
    /**
     * Sends one Singular event carrying the Android ID (empty string when unavailable), the email
     * and the install source as name/value pairs.
     */
    private void sendApsalarEvent(String email) {
        String installerPackageName = getInstallerPackageName();
        String androidId = AndroidUtils.getAndroidId(context);
        if (androidId == null) {
            Singular.event("user_info_belmevik", "ANDROID_ID", "", "EMAIL_ID", email, "INSTALLATION_SOURCE", installerPackageName);
        } else {
            Singular.event("user_info_belmevik", "ANDROID_ID", androidId, "EMAIL_ID", email, "INSTALLATION_SOURCE", installerPackageName);

        }
    }

}
