/*
 * Shows one goal as a named horizontal bar whose filled width follows the achievement percentage,
 * with an arrow that folds the bar sideways. The layout is inflated and the full bar width
 * computed once at construction; later calls only change text, the filled width and drawables. The
 * goal string is stored so the current/goal label can be built when the current value arrives.
 * Expand and collapse decisions are left to the listener, which answers through setExpanded.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.DimensionUtil;

/**
 * Default style goal view
 *
 */

public class DefaultGoalStyleView extends FrameLayout implements GoalStyleView {
    private ImageView arrowView;
    private View extensibleRegion;

    // show donation/subscription percentage
    private View percentageView;
    private TextView valueText, nameText;
    private String goalValue, currentValue;
    private int barMaxWidth;
    private GoalStateListener stateListener;

    public DefaultGoalStyleView(Context context) {
        this(context, null);
    }

    public DefaultGoalStyleView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public DefaultGoalStyleView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_default_style_layout, this);
        View arrowContainer = findViewById(R.id.goal_default_style_arrow_container);
        // The arrow's selection means collapsed, so the reported state is the one the user is
        // asking for. A listener must be set before the first tap.
        arrowContainer.setOnClickListener((View v) -> {
            boolean state = arrowView.isSelected();
            stateListener.onStateChanged(state);
        });
        arrowView = (ImageView) findViewById(R.id.goal_default_style_arrow);
        extensibleRegion = findViewById(R.id.goal_default_extensible_region);
        // A left pivot makes the scaleX animation fold the region toward its left edge.
        extensibleRegion.setPivotX(0);
        percentageView = findViewById(R.id.goal_default_percentage);

        int arrowContainerWidth = getResources().getDimensionPixelSize(R.dimen.durec_live_goal_arrow_width);
        // In px, this is the style width dimen[0] minus the arrow container width.
        barMaxWidth = DimensionUtil.dpToPx(getContext(), (float) GoalStyleDimens.DEFAULT_STYLE_DIMENS[0]) - arrowContainerWidth;

        nameText = (TextView) findViewById(R.id.goal_default_name);
        valueText = (TextView) findViewById(R.id.goal_default_value);
    }

    @Override
    public void setStateListener(GoalStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        arrowView.setSelected(!expanded);
        animateExtensible(expanded);
    }

    private void animateExtensible(boolean expanded) {
        extensibleRegion.animate()
                .scaleX(expanded ? 1 : 0)
                .setDuration(100)
                .start();
    }

    @Override
    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
    }

    @Override
    public void setCurrentValue(String value) {
        currentValue = value;
        // Builds the label from the stored goal, so setGoalValue must come first. The group's
        // updateGoal keeps that order.
        valueText.setText(String.format("%s/%s", currentValue, goalValue));
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        // The filled width is a straight fraction of the full bar with no minimum. 70 percent of
        // 360 px is 252 px, and 0 percent gives an empty bar.
        int percentageWidth = (int) (barMaxWidth * (percentage / 100f));
        // Each call replaces the old params with fresh RelativeLayout params whose height always
        // matches the parent.
        RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(percentageWidth,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        percentageView.setLayoutParams(param);
    }

    @Override
    public void setType(int type) {
        // Types 1 and 0 set the title text, arrow and bar foreground together. Other types keep
        // whatever was there.
        if (type == 1) {
            nameText.setText(getResources().getString(R.string.durec_live_goal_donation));
            arrowView.setImageResource(R.drawable.durec_live_goal_yellow_horizontal_arrow_selector);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_default_donation_progress_foreground);
        } else if (type == 0) {
            nameText.setText(getResources().getString(R.string.durec_live_goal_subscription));
            arrowView.setImageResource(R.drawable.durec_live_goal_orange_horizontal_arrow_selector);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_default_subscription_progress_foreground);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
