/*
 * Connects a practice game page in a WebView to the native app. Both quit callbacks that take data
 * pass it straight to ScoreInterface.sendScore, with no flags, so each call sends a score. Apart
 * from onGameResume, which clears the activity's firstTimeBack field, every other callback is
 * empty.
 */
package com.belmevik.library.brainGames.fragment;

import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

class PracticeInterface {
    Context context;
    WebView webView;
    long gameId;
    ScoreInterface scoreInterface;

    public PracticeInterface(Context context, WebView webView, ScoreInterface scoreInterface, long gameId) {
        this.context = context;
        this.webView = webView;
        this.scoreInterface = scoreInterface;
        this.gameId = gameId;
    }

    @JavascriptInterface
    public void onGameStart() {
    }

    @JavascriptInterface
    public void onGamePause() {
    }

    @JavascriptInterface
    public void onGameResume() {
        WebViewGameActivity.firstTimeBack = false;
    }

    @JavascriptInterface
    public void onGameRestart() {
    }

    @JavascriptInterface
    public void onGameQuit() {
    }

    @JavascriptInterface
    public void onGameQuit(String data){
        // No null or Activity check is made here, so scoreInterface must be set before the page
        // quits.
        scoreInterface.sendScore(data);
    }

    @JavascriptInterface
    public void gameQuitEvent(String data) {
    }

    @JavascriptInterface
    public void gameQuitEvent2(String data) {
        // Both this method and onGameQuit(String) call sendScore, so a page that fires both sends
        // the score twice.
        scoreInterface.sendScore(data);
    }


    @JavascriptInterface
    public void gameQuitQvent2(String data) {
    }

    @JavascriptInterface
    public void gameStartEvent() {
    }

    @JavascriptInterface
    public void gameEndEvent(String data) {
    }

    @JavascriptInterface
    public void gamePauseEvent() {
    }

    @JavascriptInterface
    public void gameRestartEvent() {
    }

    @JavascriptInterface
    public void gameUnPauseEvent(String data) {
    }

    @JavascriptInterface
    public void gameUnPauseEvent() {
    }

    @JavascriptInterface
    public void onGameEnd() {
    }

    @JavascriptInterface
    public void onGameEnd(String data) {
    }

    @JavascriptInterface
    public void showToast(String data) {
    }

    /**
     * Replaces the score receiver that was passed to the constructor.
     */
    public void initialize(ScoreInterface scoreInterface) {
        this.scoreInterface = scoreInterface;
    }

    /**
     * The single callback through which practice data reaches the host.
     */
    public interface ScoreInterface {
        void sendScore(String data);
    }
}
