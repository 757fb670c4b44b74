package com.solnevik.screenvideo.screen.recorder.main.donation.model;

/**
 * One viewer's action on a live stream, as the alert shows it. Type 0 is a donation or tip, 1 a
 * subscription, 3 a gift; the action name is the amount or the gift's name.
 */
public class DonationMessage {
    private final int type;
    private final String userName;
    private final String actionName;

    public DonationMessage(int type, String userName, String actionName) {
        this.type = type;
        this.userName = userName;
        this.actionName = actionName;
    }

    /**
     * A message needs a user name and an action name (which may be empty) to be shown.
     */
    public boolean isValid() {
        return userName != null && !userName.isEmpty() && actionName != null;
    }

    public int getType() {
        return type;
    }

    public String getUserName() {
        return userName;
    }

    public String getActionName() {
        return actionName;
    }
}
