package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.view.View;

/**
 * One live goal (subscription or donation) in one look: its values, its progress and an arrow
 * that asks to expand or collapse it.
 */
public interface GoalStyleView {

    void setStateListener(GoalStateListener listener);

    void setExpanded(boolean expanded);

    void setGoalValue(String goalValue);

    void setCurrentValue(String value);

    void setAchievementPercentage(int percentage);

    /**
     * 0 is the subscription look and 1 the donation look.
     */
    void setType(int type);

    View getView();

    interface GoalStateListener {
        /**
         * The arrow was tapped; expanded is the state it asks for.
         */
        void onStateChanged(boolean expanded);
    }
}
