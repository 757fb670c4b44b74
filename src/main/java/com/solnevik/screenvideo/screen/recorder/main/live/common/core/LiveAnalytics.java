/*
 * Turns each live user action into one analytics log line. Every public method passes a fixed
 * event name and the platform to report, which logs "event platform" under the tag live_analytics.
 * For example, reportStartClick("twitch") logs "start_click twitch".
 */
package com.solnevik.screenvideo.screen.recorder.main.live.common.core;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Live events for the analytics log; the platform names where they happened.
 */
public class LiveAnalytics {

    private static void report(String event, String platform) {
        Logger.log("live_analytics", event + " " + platform);
    }

    public static void reportEntranceClick() {
        // The entrance is not tied to a platform, so the logged line ends in a space:
        // "entrance_click ".
        report("entrance_click", "");
    }

    public static void reportLogoutClick(String platform) {
        report("logout_click", platform);
    }

    public static void reportLogoutConfirm(String platform) {
        report("logout_confirm", platform);
    }

    public static void reportStreamNameEdited(String platform) {
        report("stream_name_edited", platform);
    }

    public static void reportStartClick(String platform) {
        report("start_click", platform);
    }

    public static void reportRetryClick(String platform) {
        report("retry_click", platform);
    }

    public static void reportMobileNetworkDialogShown(String platform) {
        report("mobile_network_dialog", platform);
    }

    public static void reportMobileNetworkContinue(String platform) {
        report("mobile_network_continue", platform);
    }

    public static void reportMobileNetworkCancel(String platform) {
        report("mobile_network_cancel", platform);
    }

    public static void reportSettingsClick(String platform) {
        report("settings_click", platform);
    }

    public static void reportCategoryClick(String platform) {
        report("category_click", platform);
    }

    public static void reportCloseClick(String platform, boolean notConnecting) {
        // The close state becomes part of the event: reportCloseClick("twitch", false) logs
        // "close_click connecting twitch", and true gives "close_click idle twitch".
        report("close_click " + (notConnecting ? "idle" : "connecting"), platform);
    }
}
