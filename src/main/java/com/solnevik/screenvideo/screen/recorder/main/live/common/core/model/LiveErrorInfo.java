package com.solnevik.screenvideo.screen.recorder.main.live.common.core.model;

/**
 * An error a platform's server answered with.
 */
public class LiveErrorInfo {
}
