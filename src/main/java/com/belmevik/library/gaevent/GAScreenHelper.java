/*
 * Logs a screen event whose name joins the two strings with an underscore, so ("home", "open")
 * logs "home_open". The call is skipped when there is no Belmevik instance, and any exception is
 * printed and swallowed.
 */
package com.belmevik.library.gaevent;

import com.belmevik.library.Belmevik;

public class GAScreenHelper {

    public void sendScreenEvent(String screenName, String screenValue) {
        try {
            if (Belmevik.getInstance() != null) {
                Belmevik.getInstance().getEventLogger().logGAEvents(screenName + "_" + screenValue);
            }
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (Exception exp){
            exp.printStackTrace();
        }
    }
}
