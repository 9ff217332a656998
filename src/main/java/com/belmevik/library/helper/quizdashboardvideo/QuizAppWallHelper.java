package com.belmevik.library.helper.quizdashboardvideo;

import android.content.Context;

import com.belmevik.library.ad.mobvista.MobvistaAppWallHelper;

/**
 * Opens the Mobvista app wall for the watch-video helpers, with the app wall type they name.
 */
public class QuizAppWallHelper {
    private Context context;

    public QuizAppWallHelper(Context context) {
        this.context = context;
    }

    public void openAppWall(String appWallType) {
        MobvistaAppWallHelper.initMobvistaSdk();
        new MobvistaAppWallHelper(context).openAppWall(appWallType);
    }
}
