package belvano.support;

/**
 * Names the support library shares with the app.
 */
public class SPConstant {
    /** The message center channel the app's messages come on. */
    public static final String MESSAGE_CHANNEL = "screen_recorder";
}
