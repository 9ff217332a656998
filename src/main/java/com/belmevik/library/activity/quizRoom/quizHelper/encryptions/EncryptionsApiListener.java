/*
 * Callbacks for the dynamic-key request: a JSON array, or an integer failure code.
 */
package com.belmevik.library.activity.quizRoom.quizHelper.encryptions;

import org.json.JSONArray;

public interface EncryptionsApiListener {

    void onSuccess(JSONArray jsonArray);

    void onFailure(int code);
}
