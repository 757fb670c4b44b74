package com.solnevik.screenvideo.screen.recorder.main.live.common.core;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * Reports the live screens' actions to the analytics log, each with the platform it concerns.
 */
public class LiveAnalytics {

    private static void report(String action, String platform) {
        Logger.log("live", action + (platform == null ? "" : " " + platform));
    }

    public static void reportEntranceClick() {
        report("entrance_click", null);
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

    public static void reportMobileNetworkDialogShown(String platform) {
        report("mobile_network_dialog", platform);
    }

    public static void reportMobileNetworkContinue(String platform) {
        report("mobile_network_continue", platform);
    }

    public static void reportMobileNetworkCancel(String platform) {
        report("mobile_network_cancel", platform);
    }

    public static void reportRetryClick(String platform) {
        report("retry_click", platform);
    }

    public static void reportStartClick(String platform) {
        report("start_click", platform);
    }

    public static void reportSettingsClick(String platform) {
        report("settings_click", platform);
    }

    public static void reportCategoryClick(String platform) {
        report("category_click", platform);
    }

    public static void reportCloseClick(String platform, boolean idle) {
        report("close_click" + (idle ? "" : "_connecting"), platform);
    }
}
