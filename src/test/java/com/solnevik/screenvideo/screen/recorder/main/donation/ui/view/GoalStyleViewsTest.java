/*
 * Robolectric tests of the default, colourful and circle goal style views. They check the goal
 * name chosen by type, the "current/goal" text, the arrow that folds and unfolds the goal, and the
 * width of the progress bar. Expected bar widths are computed from GoalStyleDimens in dp,
 * converted with DimensionUtil and reduced by the arrow width dimension. measuredWidth lays the
 * view out at a fixed size so that the bar has a real width to compare.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.DimensionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GoalStyleViewsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultStyleShowsNameNumbersAndProgress() {
        DefaultGoalStyleView view = new DefaultGoalStyleView(context);
        // Type 1 shows "Donation" and type 0 shows "Subscription".
        view.setType(1);
        view.setGoalValue("100");
        view.setCurrentValue("30");
        view.setAchievementPercentage(50);

        assertEquals("Donation", text(view, R.id.goal_default_name));
        assertEquals("30/100", text(view, R.id.goal_default_value));
        // At 50% the bar takes half of the default full width; for example a full width of 200 px
        // gives 100 px.
        assertEquals(defaultBarWidth() / 2, view.findViewById(R.id.goal_default_percentage).getLayoutParams().width);
        view.setType(0);
        assertEquals("Subscription", text(view, R.id.goal_default_name));
    }

    @Test
    public void colourfulAndCircleStylesShowTheNumbers() {
        ColourfulGoalStyleView colourful = new ColourfulGoalStyleView(context);
        colourful.setType(1);
        colourful.setGoalValue("$100");
        colourful.setCurrentValue("$30");
        assertEquals("$30/$100", text(colourful, R.id.goal_colourful_value));

        CircleGoalStyleView circle = new CircleGoalStyleView(context);
        circle.setType(0);
        circle.setGoalValue("100");
        circle.setCurrentValue("70");
        // The circle style gives its numbers as the content description of the circle view rather
        // than as visible text.
        assertEquals("70/100", circle.findViewById(R.id.goal_circle_view).getContentDescription());
    }

    @Test
    public void arrowAsksForTheOtherStateAndFoldsTheGoal() {
        checkArrow(new DefaultGoalStyleView(context), R.id.goal_default_style_arrow_container,
                R.id.goal_default_style_arrow, R.id.goal_default_extensible_region, false);
        checkArrow(new ColourfulGoalStyleView(context), R.id.goal_colourful_style_arrow_container,
                R.id.goal_colourful_style_arrow, R.id.goal_colourful_extensible_region, false);
        // The circle style folds its circle view along Y; the other two fold their extensible
        // region along X.
        checkArrow(new CircleGoalStyleView(context), R.id.goal_circle_style_arrow_container,
                R.id.goal_circle_style_arrow, R.id.goal_circle_view, true);
    }

    /**
     * Records each state the arrow asks for. When folded, the arrow is selected and the scale is
     * 0; when expanded, it is not selected and the scale is 1. A click always asks for the
     * opposite state, so the two clicks record true then false.
     */
    private void checkArrow(GoalStyleView goal, int containerId, int arrowId, int foldedId, boolean vertical) {
        List<Boolean> asked = new ArrayList<>();
        goal.setStateListener(asked::add);
        View view = goal.getView();
        View folded = view.findViewById(foldedId);

        goal.setExpanded(false);
        // Waits 300 ms of looper time so the fold animation finishes before the scale is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertTrue(view.findViewById(arrowId).isSelected());
        assertEquals(0f, vertical ? folded.getScaleY() : folded.getScaleX(), 0f);
        view.findViewById(containerId).performClick();

        goal.setExpanded(true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertFalse(view.findViewById(arrowId).isSelected());
        assertEquals(1f, vertical ? folded.getScaleY() : folded.getScaleX(), 0f);
        view.findViewById(containerId).performClick();

        assertEquals(List.of(true, false), asked);
    }

    @Test
    public void progressAtAndOverTheGoalFillsTheBarAndNoMore() {
        DefaultGoalStyleView defaultView = new DefaultGoalStyleView(context);
        View defaultBar = defaultView.findViewById(R.id.goal_default_percentage);
        defaultView.setAchievementPercentage(100);
        assertEquals(defaultBarWidth(), measuredWidth(defaultView, GoalStyleDimens.DEFAULT_STYLE_DIMENS, defaultBar));
        defaultView.setAchievementPercentage(150);
        // 150% clamps to the full width, the same as 100%.
        assertEquals(defaultBarWidth(), measuredWidth(defaultView, GoalStyleDimens.DEFAULT_STYLE_DIMENS, defaultBar));

        ColourfulGoalStyleView colourful = new ColourfulGoalStyleView(context);
        View colourfulBar = colourful.findViewById(R.id.goal_colourful_percentage);
        // The colourful bar's full width is the style width minus the arrow width minus 16.5 dp.
        int fullWidth = DimensionUtil.dpToPx(context, GoalStyleDimens.COLOURFUL_STYLE_DIMENS[0])
                - context.getResources().getDimensionPixelSize(R.dimen.durec_live_goal_arrow_width)
                - DimensionUtil.dpToPx(context, 16.5f);
        colourful.setAchievementPercentage(99);
        // 99% stays below full width, which shows the bar is not filled before 100%.
        assertTrue(measuredWidth(colourful, GoalStyleDimens.COLOURFUL_STYLE_DIMENS, colourfulBar) < fullWidth);
        colourful.setAchievementPercentage(100);
        assertEquals(fullWidth, measuredWidth(colourful, GoalStyleDimens.COLOURFUL_STYLE_DIMENS, colourfulBar));
        colourful.setAchievementPercentage(130);
        assertEquals(fullWidth, measuredWidth(colourful, GoalStyleDimens.COLOURFUL_STYLE_DIMENS, colourfulBar));
    }

    private int defaultBarWidth() {
        // Width of the style in pixels minus the arrow width; this is the bar width at 100%.
        return DimensionUtil.dpToPx(context, GoalStyleDimens.DEFAULT_STYLE_DIMENS[0])
                - context.getResources().getDimensionPixelSize(R.dimen.durec_live_goal_arrow_width);
    }

    /** Lays the goal out at the size LiveGoalViewGroup gives it and returns the bar's width. */
    private int measuredWidth(View goal, int[] dimens, View bar) {
        int width = DimensionUtil.dpToPx(context, dimens[0]);
        // dimens[0] is taken as the width and dimens[4] as the height.
        int height = DimensionUtil.dpToPx(context, dimens[4]);
        goal.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        // The bar's width exists only after layout; measure alone sets the measured size, not
        // getWidth.
        goal.layout(0, 0, width, height);
        return bar.getWidth();
    }

    static String text(View root, int id) {
        // Throws if the id is missing or is not a TextView.
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
