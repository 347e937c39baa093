/*
 * Receives calls from the 2048 page's JavaScript and turns each into a logcat line and two
 * Analytics events. Two048Config registers an instance under the name "two048", so page script
 * reaches these methods as two048.gameUndo(), two048.gameOver() and so on. All four methods follow
 * one pattern: build a Handler and post a Runnable that does the logging.
 */
package com.brinedor.games.two048;

import android.os.Handler;
import android.webkit.JavascriptInterface;

import com.brinedor.weather.base.format.Analytics;

public class JSHandler {
    /**
     * Only public methods carrying this annotation can be called from page script on Android 4.2
     * and later.
     */
    @JavascriptInterface
    public void gameUndo() {
        // The Handler binds to the calling thread's Looper, so the logging runs afterwards on that
        // thread rather than inside the script call.
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.e("==JSHandler===", "undo");
                Analytics.logEvent("2048游戏undo点击");
                Analytics.logEventWithParam("游戏盒子", "2048", "undo点击");
            }
        });
    }

    @JavascriptInterface
    public void gameRestart() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.e("==JSHandler===", "restart");
                Analytics.logEvent("2048游戏restart点击");
                Analytics.logEventWithParam("游戏盒子", "2048", "restart点击");
            }
        });
    }

    @JavascriptInterface
    public void gameOver() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.e("==JSHandler===", "gameOver");
                Analytics.logEvent("2048游戏GameOver");
                Analytics.logEventWithParam("游戏盒子", "2048", "GameOver");
            }
        });
    }

    @JavascriptInterface
    public void gameMove() {
        Handler handler = new Handler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                android.util.Log.e("==JSHandler===", "gameMove");
                Analytics.logEvent("2048游戏GameStart");
                Analytics.logEventWithParam("游戏盒子", "2048", "GameStart");
            }
        });
    }
}
