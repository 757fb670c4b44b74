package valvinex.message;

/**
 * Hook for the host app's analytics; each call gives the event tag of what happened.
 */
public interface MessageAnalytics {
    void trackMessageReceived(String eventName);

    void trackMessageFirstOpened(String eventName);

    void trackNotificationOpened(String eventName);

    void trackDialogButtonClick(String eventName);

    void trackVideoClick(String eventName);
}
