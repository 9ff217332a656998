/*
 * Compares the device clock with a time reported by the server and keeps the offset in app
 * preferences under "timeOfServer". checkTimeFromServer sends one request. If the device and the
 * server differ by more than two minutes either way, the listener's showPopUp is called and
 * nothing is stored. Otherwise the offset (device minus server, set to zero when under five
 * seconds) is saved, and isTimeChanged fires when the stored value moves by more than five
 * seconds. Request failures are ignored, and the listener may be null.
 */
package com.belmevik.library.timecheck;

import com.belmevik.library.Belmevik;
import com.belmevik.library.client.ApiClient;
import com.belmevik.library.client.Callback;
import com.belmevik.library.client.QuizApiService;
import com.belmevik.library.utils.AppPreferenceManager;
import com.belmevik.library.utils.Logger;

import retrofit2.Call;
import retrofit2.Response;

public class TimeCheck {
    private String TAG = TimeCheck.class.getSimpleName();

    public TimeCheck() {
    }

    public TimeCheck(onTimeChange onTimeChange) {
        this.onTimeChange = onTimeChange;
    }

    public void checkTimeFromServer() {

        getTimeFromServer();
    }

    private void getTimeFromServer() {
        // Captured before the request, so the two-minute check below includes the round-trip time,
        // while serverClientTimeDifference uses the clock at response time.
        final long systemTime = System.currentTimeMillis();
        final QuizApiService quizApiService = ApiClient.get(Belmevik.getInstance().ENCRYPTION_URL, 3).create(QuizApiService.class);
        Call<Long> requestCall = quizApiService.getCurrentTimeFromServer();
        requestCall.enqueue(new Callback<Long>() {
            @Override
            public void success(Response<Long> response) {
                long timeOfServer = response.body();
                long diff = timeOfServer - systemTime;
                // Example: the server reports 200,000 ms ahead of systemTime, so diff 200000
                // exceeds 120000, the popup is requested and no offset is saved.
                if (diff > 2 * 60 * 1000) {
                    Logger.e(TAG, "Time difference is big ");
                    if (onTimeChange != null) {
                        onTimeChange.showPopUp();
                    }
                    return;
                }
                if (diff < -2 * 60 * 1000) {
                    Logger.e(TAG, "Time difference is small ");
                    if (onTimeChange != null) {
                        onTimeChange.showPopUp();
                    }
                    return;
                }
                // This offset is device minus server, the opposite sign of diff above.
                long timeDifferenceBetweenServerClient = serverClientTimeDifference(timeOfServer);
                saveTimeDifferenceInAppPreference(timeDifferenceBetweenServerClient);

            }

            @Override
            public void failure(String errorMessage, int apiIndicator) {

            }

            @Override
            public void onNetworkFail(String failMsg) {

            }
        });
    }




    // time difference between server and client

    private long serverClientTimeDifference(long timeFromServer) {
        // Example: device 3000 ms ahead gives 3000, under 5000, so it returns 0; device 8000 ms
        // behind gives -8000, which is returned as is.
        long difference = System.currentTimeMillis() - timeFromServer;
        if (difference > 0) {
            if (difference < 5000) {
                return 0;
            } else {
                return difference;
            }
        } else if (difference < 0) {
            if (difference > -5000) {
                return 0;
            } else {
                return difference;
            }
        } else {
            return 0;
        }
    }

    // save difference in preference
    private void saveTimeDifferenceInAppPreference(long difference) {
        // A stored 0 means either nothing was saved yet or the offset was reset. Either way, the
        // new value is written directly without a callback: stored 0 and difference 7000 leaves
        // 7000 and isTimeChanged is not called.
        if (AppPreferenceManager.getManager().getLong("timeOfServer", 0) == 0) {
            AppPreferenceManager.getManager().putLong("timeOfServer", difference);
            return;
        }
        // A zero offset resets the stored value silently, so the next non-zero offset goes through
        // the first branch again.
        if (difference == 0) {
            AppPreferenceManager.getManager().putLong("timeOfServer", 0);
            return;
        }
        if (difference < 0) {
            addDelay(difference);
        } else {
            addDelay(difference);
        }

    }

    //    store the new difference when it moved by more than 5 seconds
    private void addDelay(final long difference) {
        // Only a move of more than 5000 ms from the stored value is saved. Example: with 7000
        // stored, a new offset of 13000 moves by 6000 and is saved with a callback, while 11000
        // moves by only 4000 and 7000 is kept.
        long storedOffset = AppPreferenceManager.getManager().getLong("timeOfServer", 0);
        if (difference > storedOffset) {
            long diff = difference - storedOffset;
            if (diff > 5000) {
                AppPreferenceManager.getManager().putLong("timeOfServer", difference);
                if (onTimeChange != null)
                    onTimeChange.isTimeChanged();
            }
        } else {
            // Covers a new offset at or below the stored one. Example: with 7000 stored, a new
            // offset of 1000 gives -6000, below -5000, so it is saved.
            long diff = difference - storedOffset;
            if (diff < -5000) {
                AppPreferenceManager.getManager().putLong("timeOfServer", difference);
                if (onTimeChange != null)
                    onTimeChange.isTimeChanged();
            }
        }

    }

    private void timeISPositive(long difference) {
        long storedOffset = AppPreferenceManager.getManager().getLong("timeOfServer", 0);
        // Saves when the new difference exceeds the stored offset by more than 5000 ms.
        if (storedOffset - difference < -5000) {
            AppPreferenceManager.getManager().putLong("timeOfServer", difference);
            if (onTimeChange != null)
                onTimeChange.isTimeChanged();
        }
    }

    private void timeISNegative(long difference) {
        long storedOffset = AppPreferenceManager.getManager().getLong("timeOfServer", 0);
        long diff = storedOffset - difference;
        Logger.e(TAG, "Seconds 10" + 5000);
        // Saves when the new difference is more than 5000 ms below the stored offset.
        if (diff > 5000) {
            AppPreferenceManager.getManager().putLong("timeOfServer", difference);
            if (onTimeChange != null)
                onTimeChange.isTimeChanged();
        }
    }

    /**
     * Stays null when the no-argument constructor is used, which is why each callback site checks
     * it first.
     */
    onTimeChange onTimeChange;

    /**
     * showPopUp signals a gap of over two minutes. isTimeChanged signals that a non-zero stored
     * offset was replaced after moving more than five seconds.
     */
    public interface onTimeChange {
        void isTimeChanged();

        void showPopUp();
    }
}
