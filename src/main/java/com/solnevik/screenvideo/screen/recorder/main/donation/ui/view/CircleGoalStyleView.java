/*
 * Draws one goal as a circle that collapses vertically, with an arrow toggle. The layout is
 * inflated once in the constructor. Goal text, percentage and colour type are all handed to the
 * inner circle view, while this class owns only the arrow and the collapse animation. A tap on the
 * arrow only reports the wanted state to the listener, which is expected to call setExpanded back,
 * so setStateListener must be called before the first tap.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.solnevik.screenvideo.recnoroot.R;

/**
 * Circle style goal view
 *
 */

public class CircleGoalStyleView extends FrameLayout implements GoalStyleView {
    private ImageView arrowView;
    private GoalCircleView circleView;

    private GoalStateListener stateListener;

    public CircleGoalStyleView(Context context) {
        this(context, null);
    }

    public CircleGoalStyleView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public CircleGoalStyleView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_circle_style_layout, this);
        View arrowContainer = findViewById(R.id.goal_circle_style_arrow_container);
        // The arrow is selected while collapsed, so its selection state is already the opposite of
        // the current one. An expanded view has an unselected arrow, so a tap reports false and
        // asks to collapse.
        arrowContainer.setOnClickListener((View v) -> {
            boolean state = arrowView.isSelected();
            stateListener.onStateChanged(state);
        });
        arrowView = (ImageView) findViewById(R.id.goal_circle_style_arrow);
        circleView = (GoalCircleView) findViewById(R.id.goal_circle_view);
        // A top pivot makes the scaleY animation shrink the circle up toward its top edge instead
        // of toward its centre.
        circleView.setPivotY(0);
    }

    @Override
    public void setStateListener(GoalStateListener listener) {
        stateListener = listener;
    }

    @Override
    public void setExpanded(boolean expanded) {
        arrowView.setSelected(!expanded);
        animateCircle(expanded);
    }

    private void animateCircle(boolean expanded) {
        // Scales between full height and zero in 100 ms. A collapsed circle keeps its layout size
        // and only draws flat.
        circleView.animate()
                .scaleY(expanded ? 1 : 0)
                .setDuration(100)
                .start();
    }

    @Override
    public void setGoalValue(String goalValue) {
        circleView.setGoalValue(goalValue);
    }

    @Override
    public void setCurrentValue(String value) {
        circleView.setCurrentValue(value);
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        circleView.setAchievementPercentage(percentage);
    }

    @Override
    public void setType(int type) {
        // Only 0 and 1 change the arrow drawable. Any other type keeps the previous arrow but is
        // still passed on to the circle.
        if (type == 1) {
            arrowView.setImageResource(R.drawable.durec_live_goal_orange_vertical_arrow_selector);
        } else if (type == 0) {
            arrowView.setImageResource(R.drawable.durec_live_goal_green_vertical_arrow_selector);
        }

        circleView.setType(type);
    }

    @Override
    public View getView() {
        return this;
    }
}
