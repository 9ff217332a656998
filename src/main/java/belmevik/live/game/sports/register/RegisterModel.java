/*
 * Turns a sign-up request into encrypted JSON, posts it to the sign-up endpoint and reports the
 * outcome to a listener. When AppConstant.IsTestingOn is set, the key comes from
 * KeyEncryptionHelper under the name register_key; otherwise a fixed key string is used.
 * setRegisterPresenter must run before signUpUser, because signUpUser dereferences the listener
 * reference.
 */
package belmevik.live.game.sports.register;

import android.content.Context;

import com.google.gson.Gson;
import com.belmevik.library.Belmevik;
import com.belmevik.library.activity.quizRoom.quizHelper.AESCrypto;
import com.belmevik.library.activity.quizRoom.quizHelper.encryptions.KeyEncryptionHelper;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.model.SignUpModel;
import com.belmevik.library.utils.AppConstant;
import com.belmevik.library.utils.Logger;

import java.lang.ref.WeakReference;

import retrofit2.Response;

public class RegisterModel {
    private String TAG = RegisterModel.class.getSimpleName();
    private Context context;
    private RegisterPresenter registerPresenter;
    /**
     * The listener is held weakly, so once it is collected every callback below is skipped
     * silently.
     */
    private WeakReference<RegisterContract.RegistrationResponseListener> responseListener;

    public RegisterModel(Context context) {
        this.context = context;
    }

    public void setRegisterPresenter(RegisterPresenter registerPresenter, RegisterContract.RegistrationResponseListener responseListener) {
        this.registerPresenter = registerPresenter;
        this.responseListener = new WeakReference<RegisterContract.RegistrationResponseListener>(responseListener);
    }

    public void signUpUser(SignUpModel request) {

        String cipherText = null;
        try {
            if (AppConstant.IsTestingOn) {
                KeyEncryptionHelper encrptionHelper = new KeyEncryptionHelper();
                String keyString = encrptionHelper.getDynamicKey("register_key");
                // With no key and a live listener, the request is abandoned and onKeyNotFound is
                // reported.
                if (keyString == null && responseListener.get() != null) {
                    responseListener.get().onKeyNotFound();
                    return;
                }
                cipherText = AESCrypto.encryptionUtil(keyString, new Gson().toJson(request));
                // The ciphertext is decrypted again only so that both forms can be written to the
                // log.
                String plainText = AESCrypto.decryptUtils(keyString, cipherText);
                Logger.e(TAG, " decrypt jordan " + cipherText);
                Logger.e(TAG, "encrypt jordan" + plainText);

            } else {
                cipherText = AESCrypto.encryptPlainText(new Gson().toJson(request), "register api key");
                String plainText = AESCrypto.decryptPlainText("register api key", cipherText);
                Logger.e(TAG, "encrypt" + plainText);
                Logger.e(TAG, " decrypt" + cipherText);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The call is asynchronous: signUpUser returns at once, and one of the three callbacks
        // runs later.
        ApiClient.get(Belmevik.getInstance().BASE_URL_V4).create(ApiClient.ApiInterface.class).signUpUser(cipherText).enqueue(new Callback<String>() {
            @Override
            public void success(Response<String> response) {
                // A successful response passes the raw body string on, and RegisterPresenter
                // compares it with OTP Sent.
                if (responseListener.get() != null) {
                    Logger.e(TAG, "response.body()" + response.body());
                    String data = response.body();
                    responseListener.get().onSuccess(data);
                }
            }

            @Override
            public void failure(String message, int resultCode) {
                // Server failures forward the message and the result code unchanged.
                if (responseListener.get() != null) {
                    Logger.e(TAG, "error" + message);
                    responseListener.get().onFailure(message, resultCode);
                }
            }

            @Override
            public void onNetworkFail(String message) {
                // Network failures drop the message text, so the listener receives only the event.
                if (responseListener.get() != null) {
                    Logger.e(TAG, "network failure");
                    responseListener.get().onNetworkFailure();
                }
            }
        });
    }
}
