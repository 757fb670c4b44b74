package com.solnevik.screenvideo.screen.recorder.main.live.common.model.panel;

/**
 * The data a comment panel is bound to.
 */
public interface PanelModel {
}
