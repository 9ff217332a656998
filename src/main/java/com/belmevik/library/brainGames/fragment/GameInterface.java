/*
 * Connects a game page running in a WebView to the native app: the page calls the
 * @JavascriptInterface methods, and score data is passed to a GameScoreInterface. Two flags,
 * isScoreSend and isRankActivityCall, limit scores to one per session. onGameStart clears
 * isScoreSend, and the first onGameEnd(String) or onGameQuit(String) after that sends the score
 * and sets both flags. Quit callbacks request the rank screen only while isRankActivityCall is
 * still false. Many callbacks are empty and do nothing when the page calls them.
 */
package com.belmevik.library.brainGames.fragment;

import android.app.Activity;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;

import com.belmevik.library.utils.AndroidUtils;

class GameInterface {
    Context context;
    WebView webView;
    long gameId;
    GameScoreInterface scoreInterface;
    /**
     * True once a score has been sent for the current session. It is cleared by onGameStart and by
     * the rank-screen branch of onGameQuit(String).
     */
    boolean isScoreSend = false;
    /**
     * Set together with isScoreSend when a score is sent, and set again in gameQuitEvent2. Nothing
     * in this class sets it back to false.
     */
    boolean isRankActivityCall = false;

    public GameInterface(Context context, WebView webView, GameScoreInterface scoreInterface, long gameId) {
        this.context = context;
        this.webView = webView;
        this.scoreInterface = scoreInterface;
        this.gameId = gameId;
    }

    @JavascriptInterface
    public void onGameStart() {
        // Clearing the flag here lets the next onGameEnd(String) or onGameQuit(String) send a
        // score for the new session.
        isScoreSend = false;
        // The cast requires the context to be an Activity; any other Context throws
        // ClassCastException.
        if (context != null && !((Activity) context).isFinishing()) {
            String userId = AndroidUtils.getUserId(context);
            if (webView != null) {
                // JavaScript interface methods run off the UI thread, so the WebView calls are
                // posted to the WebView's own thread.
                webView.post(new Runnable() {
                    @Override
                    public void run() {
                        if (webView != null) {
                            // Reads the localStorage entry keyed "userId_gameId", for example
                            // "42_7" for user 42 and game 7. The returned value is ignored and
                            // only triggers the setSingleSession call in the page.
                            webView.evaluateJavascript("localStorage.getItem('" + userId + "_" + gameId + "');", new ValueCallback<String>() {
                                @Override
                                public void onReceiveValue(String s) {
                                    webView.evaluateJavascript("javascript:setSingleSession();", null);
                                }
                            });
                        }
                    }
                });
            }
        }
    }

    @JavascriptInterface
    public void onGamePause() {
    }

    @JavascriptInterface
    public void onGameResume() {
        // Sets the activity's static firstTimeBack field to false when the game resumes.
        WebViewGameActivity.firstTimeBack = false;
    }

    @JavascriptInterface
    public void onGameRestart() {
    }

    @JavascriptInterface
    public void onGameQuit() {
    }

    /**
     * On the first call after onGameStart, isScoreSend is false, so the score goes to
     * sendGameScoreOnQuit and both flags are set. On a second call both flags are true, so neither
     * branch runs.
     */
    @JavascriptInterface
    public void onGameQuit(String data) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (scoreInterface != null && !isScoreSend) {
                isScoreSend = true;
                isRankActivityCall = true;
                scoreInterface.sendGameScoreOnQuit(data);
            } else if (scoreInterface != null && !isRankActivityCall) {
                isScoreSend = false;
                scoreInterface.sendRankActivity();
            }
        }
    }

    @JavascriptInterface
    public void gameQuitEvent(String data) {
    }

    /**
     * Opens the rank screen only when a score was already sent and no rank-screen request has been
     * made.
     */
    @JavascriptInterface
    public void gameQuitEvent2(String data) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (isScoreSend && !isRankActivityCall) {
                isRankActivityCall = true;
                scoreInterface.sendRankActivity();
            }
        }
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

    /**
     * Sends through sendGameScore rather than the quit variant. Repeat calls are ignored until
     * onGameStart clears isScoreSend.
     */
    @JavascriptInterface
    public void onGameEnd(String data) {
        if (context != null && !((Activity) context).isFinishing()) {
            if (scoreInterface != null && !isScoreSend) {
                isScoreSend = true;
                isRankActivityCall = true;
                scoreInterface.sendGameScore(data);
            }
        }
    }

    @JavascriptInterface
    public void showToast(String data) {
    }

    /**
     * Replaces the score receiver that was passed to the constructor.
     */
    public void initialize(GameScoreInterface scoreInterface) {
        this.scoreInterface = scoreInterface;
    }

    /**
     * Implemented by the host. This class calls the first three methods; it never calls
     * Gamefinish.
     */
    public interface GameScoreInterface {
        void sendGameScore(String data);

        void sendGameScoreOnQuit(String data);

        void sendRankActivity();

        void Gamefinish();
    }
}
