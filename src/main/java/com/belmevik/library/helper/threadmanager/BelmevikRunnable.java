/*
 * Runs background work on whichever thread executes this Runnable, then posts onPostExecute to the
 * given handler. A null handler skips the callback.
 */
package com.belmevik.library.helper.threadmanager;

import android.os.Bundle;
import android.os.Handler;

public abstract class BelmevikRunnable implements Runnable {

    private Handler uiHandler;

    public BelmevikRunnable(Handler mainThreadHandler){
        this.uiHandler = mainThreadHandler;
    }

    public abstract Bundle doInBackground();

    public void onPostExecute(){}

    @Override
    public void run() {
        // The returned Bundle is dropped, so subclasses must keep any result in fields for
        // onPostExecute.
        doInBackground();
        if(uiHandler != null) {
            uiHandler.post(new Runnable() {
                @Override
                public void run() {
                    onPostExecute();
                }
            });
        }
    }
}
