/*
 * Lazily builds and caches three Retrofit instances, each bound to a different base URL read from
 * the Belmevik singleton, and all sharing one OkHttp client. Each getter first creates the shared
 * client if it is absent, then builds its own Retrofit once; later calls return the cached
 * instance. The first instance uses the standard Gson converter and the other two use
 * LenientGsonConverterFactory. All three register the RxJava2 call adapter so that service methods
 * may return Single.
 */
package com.belmevik.library.client;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.belmevik.library.Belmevik;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RxApiClient {

    private static OkHttpClient okHttpClient;
    private static Retrofit retrofit;
    private static Retrofit retrofitV2;
    private static Retrofit retrofitV3;

    /**
     * Seconds; the connect, read and write timeouts are all set from this value, and a stalled
     * read surfaces as the SocketTimeoutException that MDisposableSingleObserver routes to
     * onNetworkFail.
     */
    private static int REQUEST_TIMEOUT = 6;

    public static Retrofit getClient(Context context) {

        if (okHttpClient == null) {
            initOkHttp(context);
        }
        // A lenient Gson is built on every call but only used on the call that creates the
        // Retrofit instance.
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        // The base URL is read only at creation, so a BASE_URL changed afterwards has no effect on
        // the cached instance.
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(Belmevik.getInstance().BASE_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(gson))
                    .build();
        }
        return retrofit;
    }

    public static Retrofit getClientV2(Context context) {

        if (okHttpClient == null) {
            initOkHttp(context);
        }
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        if (retrofitV2 == null) {
            retrofitV2 = new Retrofit.Builder()
                    .baseUrl(Belmevik.getInstance().ENCRYPTION_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(LenientGsonConverterFactory.create(gson))
                    .build();
        }
        return retrofitV2;
    }

    public static Retrofit getClientV3(Context context) {

        if (okHttpClient == null) {
            initOkHttp(context);
        }
        Gson gson = new GsonBuilder()
                .setLenient()
                .create();
        if (retrofitV3 == null) {
            retrofitV3 = new Retrofit.Builder()
                    .baseUrl(Belmevik.getInstance().ENCRYPTION_VERSION_THIRD_URL)
                    .client(okHttpClient)
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .addConverterFactory(LenientGsonConverterFactory.create(gson))
                    .build();
        }
        return retrofitV3;
    }


    private static void initOkHttp(Context context) {
        // One builder configures all three timeouts; the built client is shared by every Retrofit
        // instance created here.
        OkHttpClient.Builder httpClient = new OkHttpClient().newBuilder()
                .connectTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .readTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS)
                .writeTimeout(REQUEST_TIMEOUT, TimeUnit.SECONDS);

        okHttpClient = httpClient.build();
    }
}
