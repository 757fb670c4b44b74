/*
 * Shows one goal as a row inflated from a layout. The setters fill in the text, progress and
 * colours, and setExpanded animates the text and bar region. A tap on the arrow only reaches the
 * state listener; the view itself changes only when setExpanded is called.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

/**
 * A goal as wide as its text: the name with "current/goal" over a thin progress bar, and the
 * arrow on its left. Collapsing shrinks the text and bar toward the arrow.
 */
public class WrapContentGoalStyleView extends LinearLayout implements GoalStyleView {
    private ImageView arrowView;
    private View extensibleRegion;
    /**
     * Protected so a subclass can resize the bar, as ResizableGoalStyleView does.
     */
    protected ProgressBar progressBar;
    private TextView valueText;
    /**
     * Empty until setType picks a name, so the text first reads like " 5/10".
     */
    private String name = "";
    private String goalValue, currentValue;
    private GoalStateListener stateListener;

    public WrapContentGoalStyleView(Context context) {
        super(context);
        inflate(context, R.layout.durec_live_goal_wrap_content_style_layout, this);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundResource(R.drawable.durec_live_goal_background);
        arrowView = (ImageView) findViewById(R.id.goal_wrap_style_arrow);
        // As in the other styles, the arrow is selected while collapsed and a tap asks for the
        // opposite state.
        findViewById(R.id.goal_wrap_style_arrow_container).setOnClickListener((View v) ->
                stateListener.onStateChanged(arrowView.isSelected()));
        extensibleRegion = findViewById(R.id.goal_wrap_extensible_region);
        // Scaling about the left edge makes the region shrink toward the arrow on its left rather
        // than toward its centre.
        extensibleRegion.setPivotX(0);
        valueText = (TextView) findViewById(R.id.goal_wrap_value);
        progressBar = (ProgressBar) findViewById(R.id.goal_wrap_progress);
    }

    @Override
    public void setStateListener(GoalStateListener listener) {
        // The arrow tap calls this listener directly, so one must be set before the view can be
        // tapped.
        stateListener = listener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        // Selected means collapsed, and the tap passes this flag as the requested state. A
        // collapsed goal therefore asks to expand, and an expanded one asks to collapse.
        arrowView.setSelected(!expanded);
        // Scales the region to full width or to nothing over 100 ms. Only its drawing shrinks; the
        // space it takes in the layout stays.
        extensibleRegion.animate().scaleX(expanded ? 1 : 0).setDuration(100).start();
    }

    @Override
    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
        updateText();
    }

    @Override
    public void setCurrentValue(String value) {
        currentValue = value;
        updateText();
    }

    private void updateText() {
        valueText.setText(name + " " + currentValue + "/" + goalValue);
    }

    /**
     * The bar is full at 100% and stays full above it.
     */
    @Override
    public void setAchievementPercentage(int percentage) {
        progressBar.setProgress(percentage);
    }

    @Override
    public void setType(int type) {
        int colorRes;
        if (type == 1) {
            name = getResources().getString(R.string.durec_live_goal_donation);
            arrowView.setImageResource(R.drawable.durec_live_goal_yellow_horizontal_arrow_selector);
            colorRes = R.color.durec_live_goal_yellow;
        } else if (type == 0) {
            name = getResources().getString(R.string.durec_live_goal_subscription);
            arrowView.setImageResource(R.drawable.durec_live_goal_orange_horizontal_arrow_selector);
            colorRes = R.color.durec_live_goal_orange;
        } else {
            // Other types return here and keep the name, arrow and tint set before.
            return;
        }
        progressBar.setProgressTintList(ColorStateList.valueOf(getResources().getColor(colorRes)));
        updateText();
    }

    @Override
    public View getView() {
        return this;
    }
}
