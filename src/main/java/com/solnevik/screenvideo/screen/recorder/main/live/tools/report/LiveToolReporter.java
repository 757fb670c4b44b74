/*
 * Turns each live tool tap into a fixed event name and logs it under the "live_tools" tag, using
 * one private helper.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.tools.report;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Live tool taps for the analytics log.
 */
public class LiveToolReporter {

    /**
     * Every public method goes through here, so changing the tag or the logging call changes all
     * the events at once.
     */
    private static void report(String event) {
        Logger.log("live_tools", event);
    }

    public static void reportDonationInfoClick() {
        report("donation_info_click");
    }

    public static void reportMessageRobotClick() {
        report("message_robot_click");
    }

    public static void reportNewsNotificationClick() {
        report("news_notification_click");
    }

    public static void reportDonationRankClick() {
        report("donation_rank_click");
    }

    public static void reportGoalClick() {
        report("goal_click");
    }

    public static void reportBroadcasterLocationClick() {
        report("broadcaster_location_click");
    }

    public static void reportViewersLocationClick() {
        report("viewers_location_click");
    }
}
