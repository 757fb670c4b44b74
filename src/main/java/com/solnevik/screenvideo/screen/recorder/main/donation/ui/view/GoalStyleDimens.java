package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

/**
 * Sizes of each goal style in dp. By index: 0 width of a goal, 1 height of a circle goal, 2 gap
 * between the two goals, 3 width of the inner bar or circle, 4 height of a goal or of the
 * resizable bar, 5 height of a resizable goal.
 */
public class GoalStyleDimens {
    public static final int[] DEFAULT_STYLE_DIMENS = {180, 0, 6, 0, 28};
    public static final int[] WRAP_CONTENT_STYLE_DIMENS = {0, 0, 6, 0, 28};
    public static final int[] CIRCLE_STYLE_DIMENS = {0, 96, 12, 72};
    public static final int[] COLOURFUL_STYLE_DIMENS = {180, 0, 6, 0, 32};
    public static final int[] RESIZABLE_STYLE_DIMENS = {0, 0, 6, 120, 8, 40};
}
