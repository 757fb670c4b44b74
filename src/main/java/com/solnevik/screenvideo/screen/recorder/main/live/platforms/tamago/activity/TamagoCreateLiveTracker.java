/*
 * Static helpers that write the create screen's events to the log, each as a fixed event name
 * under one tag.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.activity;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

/**
 * The Tamago create screen's events for the analytics log.
 */
public class TamagoCreateLiveTracker {

    /**
     * Every event goes through here, so all entries share the tag tamago_create.
     */
    private static void log(String event) {
        Logger.log("tamago_create", event);
    }

    public static void logPageShown() {
        log("page_shown");
    }

    public static void logFirstInput() {
        log("first_input");
    }

    public static void logStartClick() {
        log("start_click");
    }

    public static void logSettingsClick() {
        log("settings_click");
    }

    public static void logCategoryClick() {
        log("category_click");
    }

    public static void logCategorySelected() {
        log("category_selected");
    }

    public static void logMobileDataWarning() {
        log("mobile_data_warning");
    }

    public static void logMobileDataConfirm() {
        log("mobile_data_confirm");
    }

    public static void logMobileDataCancel() {
        log("mobile_data_cancel");
    }

    /**
     * The reason follows after a space: for example, logExit("back") writes "exit back".
     */
    public static void logExit(String reason) {
        log("exit " + reason);
    }

    /**
     * Same form as logExit: "cancel " plus the reason, and a null reason is written as null.
     */
    public static void logCancel(String reason) {
        log("cancel " + reason);
    }
}
