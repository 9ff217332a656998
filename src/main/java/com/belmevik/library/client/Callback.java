package com.belmevik.library.client;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Retrofit callback that sorts each result: a 200 goes to success, any other status to failure
 * with the error body text and the code, and an I/O failure (no network, timeout) to
 * onNetworkFail with SOME_THING_WENT_WRONG.
 */
public abstract class Callback<T> implements retrofit2.Callback<T> {

    public static final String SOME_THING_WENT_WRONG = "Something went wrong. Please try again.";

    public abstract void success(Response<T> response);

    public abstract void failure(String errorText, int code);

    public abstract void onNetworkFail(String message);

    @Override
    public void onResponse(Call<T> call, Response<T> response) {
        if (response.code() == 200) {
            success(response);
            return;
        }
        String errorText = SOME_THING_WENT_WRONG;
        try {
            if (response.errorBody() != null) {
                errorText = response.errorBody().string();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        failure(errorText, response.code());
    }

    @Override
    public void onFailure(Call<T> call, Throwable t) {
        if (t instanceof IOException) {
            onNetworkFail(SOME_THING_WENT_WRONG);
        } else {
            failure(t.getMessage() != null ? t.getMessage() : SOME_THING_WENT_WRONG, -1);
        }
    }
}
