/*
 * Builds and drives a pair of goal views of one chosen style, stacked or side by side. setStyle
 * picks the style class, sizes both views from that style's dimension table, adds them as children
 * and links their arrow taps through one shared listener. So setStyle must run before updateGoal
 * or hideGoal. After that, an arrow tap on either view expands or collapses both together and is
 * forwarded to an optional outer listener. updateGoal shows, fills or hides one goal at a time by
 * type.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.DimensionUtil;

/**
 * Group view to contain two customised goal views
 *
 */

public class LiveGoalViewGroup extends LinearLayout {
    private GoalStyleView firstGoal, secondGoal;
    private GoalStyleView.GoalStateListener stateChangeListener;

    public LiveGoalViewGroup(Context context) {
        this(context, null);
    }

    public LiveGoalViewGroup(Context context, AttributeSet attr) {
        this(context, attr, 0);
    }

    public LiveGoalViewGroup(Context context, AttributeSet attr, int defaultStyle) {
        super(context, attr, defaultStyle);
    }

    /**
     * Style 1 is wrap-content, 2 circle, 3 colourful and 4 resizable; any other value gets the
     * default bar style. Only the circle style lays the pair out side by side.
     */
    public void setStyle(int style) {
        GoalStyleView borderView;

        if (style == 1) {
            final int[] dimen = GoalStyleDimens.WRAP_CONTENT_STYLE_DIMENS;
            // Wrap-content style: width follows each view's content, height comes from dimen[4]
            // and the gap above the second view from dimen[2].
            int height = DimensionUtil.dpToPx(getContext(), (float) dimen[4]);
            firstGoal = new WrapContentGoalStyleView(getContext());
            // The type set here picks each view's colours and icons: the first view is styled as
            // type 0 and the second as type 1.
            firstGoal.setType(0);
            borderView = firstGoal;
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            addView(borderView.getView(), param);

            secondGoal = new WrapContentGoalStyleView(getContext());
            secondGoal.setType(1);
            borderView = secondGoal;
            param = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            param.topMargin = DimensionUtil.dpToPx(getContext(), (float) dimen[2]);
            addView(borderView.getView(), param);

            this.setOrientation(LinearLayout.VERTICAL);
        } else if (style == 2) {
            final int[] dimen = GoalStyleDimens.CIRCLE_STYLE_DIMENS;
            // Circle style uses dimen[3] for width, dimen[1] for height and dimen[2] as the left
            // margin between the two circles.
            int width = DimensionUtil.dpToPx(getContext(), (float) dimen[3]);
            int height = DimensionUtil.dpToPx(getContext(), (float) dimen[1]);
            firstGoal = new CircleGoalStyleView(getContext());
            firstGoal.setType(0);
            borderView = firstGoal;
            LayoutParams param = new LayoutParams(width, height);
            addView(borderView.getView(), param);

            secondGoal = new CircleGoalStyleView(getContext());
            secondGoal.setType(1);
            borderView = secondGoal;
            param = new LayoutParams(width, height);
            param.leftMargin = DimensionUtil.dpToPx(getContext(), (float) dimen[2]);
            addView(borderView.getView(), param);

            this.setOrientation(LinearLayout.HORIZONTAL);
        } else if (style == 3) {
            final int[] dimen = GoalStyleDimens.COLOURFUL_STYLE_DIMENS;
            // Colourful style takes its fixed width from dimen[0]. ColourfulGoalStyleView sizes
            // its bar from the same value, so the two stay in step.
            int width = DimensionUtil.dpToPx(getContext(), (float) dimen[0]);
            int height = DimensionUtil.dpToPx(getContext(), (float) dimen[4]);
            firstGoal = new ColourfulGoalStyleView(getContext());
            firstGoal.setType(0);
            borderView = firstGoal;
            LayoutParams param = new LayoutParams(width, height);
            addView(borderView.getView(), param);

            secondGoal = new ColourfulGoalStyleView(getContext());
            secondGoal.setType(1);
            borderView = secondGoal;
            param = new LayoutParams(width, height);
            param.topMargin = DimensionUtil.dpToPx(getContext(), (float) dimen[2]);
            addView(borderView.getView(), param);

            this.setOrientation(LinearLayout.VERTICAL);
        } else if (style == 4) {
            final int[] dimen = GoalStyleDimens.RESIZABLE_STYLE_DIMENS;
            // Resizable style takes its height from dimen[5] and hands dimen[3] and dimen[4],
            // converted to px, to setDimensions. The width follows the content.
            int height = DimensionUtil.dpToPx(getContext(), (float) dimen[5]);
            firstGoal = new ResizableGoalStyleView(getContext());
            firstGoal.setType(0);
            borderView = firstGoal;
            ((ResizableGoalStyleView) firstGoal).setDimensions(DimensionUtil.dpToPx(getContext(), (float) dimen[3]),
                    DimensionUtil.dpToPx(getContext(), (float) dimen[4]));
            LayoutParams param = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            addView(borderView.getView(), param);

            secondGoal = new ResizableGoalStyleView(getContext());
            secondGoal.setType(1);
            borderView = secondGoal;
            ((ResizableGoalStyleView) secondGoal).setDimensions(DimensionUtil.dpToPx(getContext(), (float) dimen[3]),
                    DimensionUtil.dpToPx(getContext(), (float) dimen[4]));
            param = new LayoutParams(LayoutParams.WRAP_CONTENT, height);
            param.topMargin = DimensionUtil.dpToPx(getContext(), (float) dimen[2]);
            addView(borderView.getView(), param);

            this.setOrientation(LinearLayout.VERTICAL);
        } else {
            final int[] dimen = GoalStyleDimens.DEFAULT_STYLE_DIMENS;
            // The default style is also used for unknown style numbers. Its width dimen[0] matches
            // the one DefaultGoalStyleView uses to size its full bar.
            int width = DimensionUtil.dpToPx(getContext(), (float) dimen[0]);
            int height = DimensionUtil.dpToPx(getContext(), (float) dimen[4]);
            firstGoal = new DefaultGoalStyleView(getContext());
            firstGoal.setType(0);
            borderView = firstGoal;
            LayoutParams param = new LayoutParams(width, height);
            addView(borderView.getView(), param);

            secondGoal = new DefaultGoalStyleView(getContext());
            secondGoal.setType(1);
            borderView = secondGoal;
            param = new LayoutParams(width, height);
            param.topMargin = DimensionUtil.dpToPx(getContext(), (float) dimen[2]);
            addView(borderView.getView(), param);

            this.setOrientation(LinearLayout.VERTICAL);
        }

        // Both goal references exist only now, so the shared listener can be bound to them.
        bindStateListener();
    }

    private void bindStateListener() {
        // One listener instance for both views keeps them in the same state. A tap on either arrow
        // expands or collapses the pair, then informs the outer listener if there is one.
        GoalStyleView.GoalStateListener listener = (boolean expanded) -> {
            firstGoal.setExpanded(expanded);
            secondGoal.setExpanded(expanded);

            if (stateChangeListener != null) {
                stateChangeListener.onStateChanged(expanded);
            }
        };

        firstGoal.setStateListener(listener);
        secondGoal.setStateListener(listener);
    }

    public void setStateChangeListener(GoalStyleView.GoalStateListener listener) {
        stateChangeListener = listener;
    }

    public void hideGoal(int type) {
        // A null goal makes updateGoal hide the view; the other arguments are then unused.
        updateGoal(type, null, null, 0);
    }

    /**
     * A null goalValue hides the goal view.
     */
    public void updateGoal(int type, String goalValue, String currentValue, int achievePercentage) {
        if (type == 0) {
            if (goalValue == null) {
                // INVISIBLE keeps the view's space in the layout, so the other goal does not shift
                // when one is hidden.
                secondGoal.getView().setVisibility(INVISIBLE);
            } else {
                secondGoal.getView().setVisibility(VISIBLE);
                // Order matters: the goal is set before the current value because the style views
                // build their current/goal label from the stored goal when the current value
                // arrives.
                secondGoal.setAchievementPercentage(achievePercentage);
                secondGoal.setGoalValue(goalValue);
                secondGoal.setCurrentValue(currentValue);
            }

        } else if (type == 1) {
            if (goalValue == null) {
                firstGoal.getView().setVisibility(INVISIBLE);
            } else {
                firstGoal.getView().setVisibility(VISIBLE);
                firstGoal.setAchievementPercentage(achievePercentage);
                firstGoal.setGoalValue(goalValue);
                firstGoal.setCurrentValue(currentValue);
            }
        }
    }
}
