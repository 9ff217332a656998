/*
 * Fetches a quiz's winner list from the server and hands it to a client through a Messenger. A
 * client binds to reach the service instance through LocalBinder, and a start intent with a
 * "messenger" extra sets where results go; startLoading then records the quiz id and sends the
 * request. A successful response is copied into TemporaryCache under the quiz id, then stored
 * under the lock and sent to the messenger when it is not empty. If the first request fails, it is
 * retried once. updateWinnerList reads messenger, so the start command must have delivered it
 * before a non-empty list comes back.
 */
package com.belmevik.library.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.Parcelable;
import android.os.RemoteException;
import android.widget.Toast;

import com.belmevik.library.Belmevik;
import com.belmevik.library.R;
import com.belmevik.library.activity.winner.models.Winner;
import com.belmevik.library.activity.winner.models.WinnerData;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.utils.AndroidUtils;
import com.belmevik.library.utils.TemporaryCache;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class WinnerListBindService extends Service {
    /**
     * Returned from every onBind call, so all bound clients in the process share this one service
     * instance.
     */
    private final IBinder mBinder = new LocalBinder();
    /**
     * Guards replacing winnerList together with sending it, so two responses arriving close
     * together are stored and sent one at a time.
     */
    final Object lock = new Object();
    long lastUpdateTime = 0;
    List<Winner> winnerList = new ArrayList<>();
    Messenger messenger;
    Context context;
    long quizId;

    /**
     * Hands back the outer service itself, letting a same-process client call startLoading
     * directly instead of going through messages.
     */
    public class LocalBinder extends Binder {
        public WinnerListBindService getService() {
            return WinnerListBindService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    /**
     * The id is kept as a long here, turned into a string for the request and parsed back to a
     * long for the cache key.
     */
    public void startLoading(long quizId) {
        this.quizId = quizId;
        loadWinnerList();
    }

    private void loadWinnerList() {
        // Connectivity is checked here and again inside getWinners; when offline no request is
        // made, so the client receives no message.
        if (AndroidUtils.isInternetOn(this)) {
            getWinners(String.valueOf(quizId));
        } else {
            Toast.makeText(context, "Please check your internet connection.", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        if (intent != null) {
            try {
                // A failed read is only printed, leaving messenger as it was.
                messenger = intent.getParcelableExtra("messenger");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // After the system kills a START_STICKY service it may recreate it and call this with a
        // null intent, which is why the extra is read only when the intent is non-null.
        return START_STICKY;
    }

    /**
     * An empty list still replaces the stored list but sends nothing. A list of three winners goes
     * out as one Message whose Bundle holds all three under "winnerList".
     */
    private void updateWinnerList(List<Winner> winnerList) {
        synchronized (lock) {
            this.winnerList = winnerList;
            if (winnerList.size() > 0) {
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("winnerList", (ArrayList<? extends Parcelable>) winnerList);
                message.setData(bundle);
                try {
                    // A RemoteException here is only printed, and that update is not delivered
                    // again.
                    messenger.send(message);
                } catch (RemoteException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void getWinners(String quizId) {

        try {
            if (!AndroidUtils.isInternetOn(WinnerListBindService.this)) {
                Toast.makeText(WinnerListBindService.this, "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String user_id = AndroidUtils.getUserId(context);

        String appName = "";
        try {
            // If either lookup throws, appName stays an empty string and the request is still
            // sent.
            appName = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QuizApiService apiService = ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 20).create(QuizApiService.class);
        apiService.getWinner(quizId,user_id,appName).enqueue(new Callback<WinnerData>() {
            @Override
            public void success(Response<WinnerData> response) {
                // A null body ends the attempt with no cache update, no message and no retry.
                if (response.body() != null) {
                    try {
                        WinnerData model = response.body();
                        // updating winner temp cache
                        ArrayList<Winner> arrayList = new ArrayList<>();
                        arrayList.addAll(model.getWinners());
                        // A quiz id that does not parse as a long throws into the catch below,
                        // which also skips updateWinnerList.
                        TemporaryCache.getInstance().setWinnerTempHashList(Long.parseLong(quizId), arrayList);
                        updateWinnerList(model.getWinners());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String errorMessage, int apiIndicator) {
                    // Both failure paths start exactly one retry, which uses the same quiz id
                    // string.
                    getWinnersRetry(quizId);
            }

            @Override
            public void onNetworkFail(String failMsg) {
                try {
                        getWinnersRetry(quizId);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Same request as getWinners, but failures here end the chain instead of retrying again.
     */
    private void getWinnersRetry(String quizId) {

        try {
            if (!AndroidUtils.isInternetOn(WinnerListBindService.this)) {
                Toast.makeText(WinnerListBindService.this, "No Internet", Toast.LENGTH_SHORT).show();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String user_id = AndroidUtils.getUserId(context);

        String appName = "";
        try {
            appName = getString(R.string.app_name_server) + AndroidUtils.getAppVersion(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        QuizApiService apiService = ApiClient.getTimeoutAdapter(Belmevik.getInstance().BASE_URL, 20).create(QuizApiService.class);
        apiService.getWinner(quizId,user_id,appName).enqueue(new Callback<WinnerData>() {
            @Override
            public void success(Response<WinnerData> response) {
                // Success is handled exactly as in getWinners: the cache is filled first, then the
                // client is notified.
                if (response.body() != null) {
                    try {
                        WinnerData model = response.body();
                        // updating winner temp cache
                        ArrayList<Winner> arrayList = new ArrayList<>();
                        arrayList.addAll(model.getWinners());
                        TemporaryCache.getInstance().setWinnerTempHashList(Long.parseLong(quizId), arrayList);
                        updateWinnerList(model.getWinners());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void failure(String errorMessage, int apiIndicator) {
            }

            @Override
            public void onNetworkFail(String failMsg) {
            }
        });
    }

}
