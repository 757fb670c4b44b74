package valvinex.message;

/**
 * Hook for the host app's analytics; each call gives the event tag of what happened.
 */
public interface MessageAnalytics {
    void trackMessageReceived(String messageId);

    void trackMessageFirstOpened(String messageId);

    void trackNotificationOpened(String messageId);

    void trackDialogButtonClick(String messageId);

    void trackVideoClick(String messageId);
}
