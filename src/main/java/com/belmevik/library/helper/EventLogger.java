package com.belmevik.library.helper;

/**
 * Analytics hooks the host application implements and hands to Belmevik.initialize.
 */
public interface EventLogger {

    void logFirebaseEvent(String screenName);

    void logGAEvents(String screenName);

    void logApsalarEvent(String belmevikEvent);

    void subscribeToChannel(String channelName);
}
