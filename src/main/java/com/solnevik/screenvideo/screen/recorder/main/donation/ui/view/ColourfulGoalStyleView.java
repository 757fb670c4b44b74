/*
 * Shows one goal as a horizontal progress bar with an icon, a current/goal label and an arrow that
 * folds the bar sideways. The bar's width limits are computed once from the shared style
 * dimensions when the layout is inflated, then reused by each percentage update. Goal and current
 * values are kept as strings and joined into one label, so the goal value has to be set before the
 * current value for the label to show it. The arrow tap only reports the wanted state; the owner
 * must register a listener first and answer with setExpanded.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.DimensionUtil;

/**
 * Colourful style goal view
 *
 */

public class ColourfulGoalStyleView extends FrameLayout implements GoalStyleView {
    private ImageView arrowView, iconView;
    private View extensibleRegion;
    // show donation/subscription percentage
    private View percentageView;
    private TextView valueText;
    private String goalValue, currentValue;
    private int barMaxWidth;
    private int barMinWidth;
    private GoalStateListener stateListener;

    public ColourfulGoalStyleView(Context context) {
        this(context, null);
    }

    public ColourfulGoalStyleView(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public ColourfulGoalStyleView(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
        initViews();
    }

    private void initViews() {
        inflate(getContext(), R.layout.durec_live_goal_colourful_style_layout, this);
        View arrowContainer = findViewById(R.id.goal_colourful_style_arrow_container);
        // Selected means collapsed, so the selection state passed on is the state the user is
        // asking for.
        arrowContainer.setOnClickListener((View v) -> {
            boolean state = arrowView.isSelected();
            stateListener.onStateChanged(state);
        });
        arrowView = (ImageView) findViewById(R.id.goal_colourful_style_arrow);
        extensibleRegion = findViewById(R.id.goal_colourful_extensible_region);
        // A left pivot makes scaleX fold the region toward its left edge rather than its centre.
        extensibleRegion.setPivotX(0);
        percentageView = findViewById(R.id.goal_colourful_percentage);

        // All widths are in px. barMaxWidth is the style width dimen[0] minus the arrow
        // container width and the 16.5 dp minimum.
        int maxWidth = DimensionUtil.dpToPx(getContext(), (float) GoalStyleDimens.COLOURFUL_STYLE_DIMENS[0]);
        int arrowContainerWidth = getResources().getDimensionPixelSize(R.dimen.durec_live_goal_arrow_width);
        barMinWidth = DimensionUtil.dpToPx(getContext(), 16.5f);
        // Example: a 200 dp style width at density 2 is 400 px, a 48 px arrow container and a 33
        // px minimum (16.5 dp) give barMaxWidth 400 - 48 - 33 = 319 px.
        barMaxWidth = maxWidth - arrowContainerWidth - barMinWidth;

        iconView = (ImageView) findViewById(R.id.goal_colourful_icon);
        valueText = (TextView) findViewById(R.id.goal_colourful_value);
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
        // Uses whatever goal was last set. If none was set, String.format prints "null" in its
        // place, as in "30/null".
        valueText.setText(String.format("%s/%s", currentValue, goalValue));
    }

    @Override
    public void setAchievementPercentage(int percentage) {
        // The filled part starts at barMinWidth and grows over the remaining span, so the span is
        // barMaxWidth minus a second barMinWidth.
        int progressBarWidth = barMaxWidth - barMinWidth;
        // Example: with barMaxWidth 319 and barMinWidth 33 the span is 286, and 30 percent gives
        // 33 + (int) 85.8 = 118 px. 0 percent still shows the 33 px minimum.
        int percentageWidth = barMinWidth + (int) (progressBarWidth * (percentage / 100f));

        // The existing params are edited in place, so this cast expects the percentage view's
        // parent in the inflated layout to be a FrameLayout.
        FrameLayout.LayoutParams param = (FrameLayout.LayoutParams) percentageView.getLayoutParams();
        // a full goal fills the whole bar
        param.width = (percentage >= 100) ? FrameLayout.LayoutParams.MATCH_PARENT : percentageWidth;
        percentageView.setLayoutParams(param);
    }

    @Override
    public void setType(int type) {
        // Types 1 and 0 each swap icon, bar foreground and arrow as a set. Other values change
        // nothing.
        if (type == 1) {
            iconView.setImageResource(R.drawable.durec_live_goal_colourful_yellow_icon);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_colourful_donation_progress_foreground);
            arrowView.setImageResource(R.drawable.durec_live_goal_yellow_horizontal_arrow_selector);
        } else if (type == 0) {
            iconView.setImageResource(R.drawable.durec_live_goal_colourful_blue_icon);
            percentageView.setBackgroundResource(R.drawable.durec_live_goal_colourful_subscription_progress_foreground);
            arrowView.setImageResource(R.drawable.durec_live_goal_blue_arrow_selector);
        }
    }

    @Override
    public View getView() {
        return this;
    }
}
