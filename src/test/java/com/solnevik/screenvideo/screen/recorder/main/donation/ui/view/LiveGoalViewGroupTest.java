/*
 * Robolectric tests for the live goal widgets. LiveGoalViewGroup builds a pair of goal views for a
 * chosen style and passes updateGoal, hideGoal and arrow clicks on to them. LiveGoalItemView is a
 * selectable preview card for one style. Each test builds its views on the application context and
 * calls setStyle before anything else, because that call creates the children. Child texts are
 * then read through the text helper from GoalStyleViewsTest.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.recorder.floatingwindow.DimensionUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.solnevik.screenvideo.screen.recorder.main.donation.ui.view.GoalStyleViewsTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveGoalViewGroupTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void defaultStyleShowsSubscriptionAboveDonationAndUpdatesThem() {
        LiveGoalViewGroup group = new LiveGoalViewGroup(context);
        // Style 0 is the default pair, a vertical stack of two children, and setStyle runs before
        // any update so that both children exist.
        group.setStyle(0);
        assertEquals(2, group.getChildCount());
        assertEquals(LinearLayout.VERTICAL, group.getOrientation());

        // The first argument of updateGoal picks the goal, not the child: goal 0 fills the lower
        // child (donation) and goal 1 fills the upper one (subscription). Values render as
        // current/target, so "$30" of "$100" becomes "$30/$100".
        group.updateGoal(0, "$100", "$30", 30);
        group.updateGoal(1, "100", "70", 70);
        View subscription = group.getChildAt(0);
        View donation = group.getChildAt(1);
        assertEquals("Subscription", text(subscription, R.id.goal_default_name));
        assertEquals("70/100", text(subscription, R.id.goal_default_value));
        assertEquals("Donation", text(donation, R.id.goal_default_name));
        assertEquals("$30/$100", text(donation, R.id.goal_default_value));

        // Hiding goal 1 makes the subscription child INVISIBLE rather than GONE, and the donation
        // child keeps its visibility. The next update of that same goal shows the child again.
        group.hideGoal(1);
        assertEquals(View.INVISIBLE, subscription.getVisibility());
        assertEquals(View.VISIBLE, donation.getVisibility());
        group.updateGoal(1, "100", "80", 80);
        assertEquals(View.VISIBLE, subscription.getVisibility());
    }

    @Test
    public void eachStyleBuildsItsPair() {
        // Styles 1 to 4 index this array at style - 1, so style 2 expects both children to be
        // CircleGoalStyleView.
        Class<?>[] classes = {WrapContentGoalStyleView.class, CircleGoalStyleView.class,
                ColourfulGoalStyleView.class, ResizableGoalStyleView.class};
        for (int style = 1; style <= 4; style++) {
            LiveGoalViewGroup group = new LiveGoalViewGroup(context);
            group.setStyle(style);
            group.updateGoal(0, "$100", "$30", 30);
            assertSame(classes[style - 1], group.getChildAt(0).getClass());
            assertSame(classes[style - 1], group.getChildAt(1).getClass());
            LinearLayout.LayoutParams second = (LinearLayout.LayoutParams) group.getChildAt(1).getLayoutParams();
            // Only the circle style lays the pair out side by side and spaces the second view with
            // a left margin. Every other style stacks the pair and uses a top margin.
            if (style == 2) {
                assertEquals(LinearLayout.HORIZONTAL, group.getOrientation());
                assertTrue(second.leftMargin > 0);
            } else {
                assertEquals(LinearLayout.VERTICAL, group.getOrientation());
                assertTrue(second.topMargin > 0);
            }
        }
        LiveGoalViewGroup resizable = new LiveGoalViewGroup(context);
        resizable.setStyle(4);
        resizable.updateGoal(0, "$100", "$30", 30);
        // In the resizable style the name and value share one text view. The progress bar width is
        // the fourth entry of RESIZABLE_STYLE_DIMENS, converted from dp to pixels.
        assertEquals("Donation $30/$100", text(resizable.getChildAt(1), R.id.goal_wrap_value));
        assertEquals(DimensionUtil.dpToPx(context, GoalStyleDimens.RESIZABLE_STYLE_DIMENS[3]),
                resizable.getChildAt(1).findViewById(R.id.goal_wrap_progress).getLayoutParams().width);
    }

    @Test
    public void arrowOfOneGoalFoldsBothAndTellsTheListener() {
        LiveGoalViewGroup group = new LiveGoalViewGroup(context);
        group.setStyle(3);
        List<Boolean> told = new ArrayList<>();
        group.setStateChangeListener(told::add);

        // Clicking the arrow container of the second view selects the arrows in both views. The
        // listener receives exactly one value, false.
        group.getChildAt(1).findViewById(R.id.goal_colourful_style_arrow_container).performClick();
        assertTrue(group.getChildAt(0).findViewById(R.id.goal_colourful_style_arrow).isSelected());
        assertTrue(group.getChildAt(1).findViewById(R.id.goal_colourful_style_arrow).isSelected());
        assertEquals(List.of(false), told);
    }

    @Test
    public void itemCardSelectsItsStyleOnce() {
        LiveGoalItemView item = new LiveGoalItemView(context);
        item.setStyle(3);
        List<Integer> selected = new ArrayList<>();
        // The listener receives the card itself as initiator, together with the style that was set
        // on it.
        item.setOnSelectedListener((initiator, style) -> {
            assertSame(item, initiator);
            selected.add(style);
        });
        View icon = item.findViewById(R.id.preview_select_icon);
        TextView label = item.findViewById(R.id.preview_check_state_text);
        assertTrue(item.hasStyle(3));
        assertEquals(View.VISIBLE, item.findViewById(R.id.goal_group_view).getVisibility());

        // The first click selects the card and reports style 3. The icon becomes selected and the
        // label reads "Selected" in the yellow goal colour.
        item.performClick();
        assertEquals(List.of(3), selected);
        assertTrue(icon.isSelected());
        assertEquals("Selected", label.getText().toString());
        assertEquals(context.getColor(com.solnevik.screenvideo.recnoroot.R.color.durec_live_goal_yellow), label.getCurrentTextColor());

        // A second click on an already selected card does not call the listener again and only
        // shows the one-style toast.
        item.performClick();
        assertEquals(List.of(3), selected);
        assertEquals("Only one goal style can be selected", ShadowToast.getTextOfLatestToast());

        // updateSelectedState(false) restores the unselected icon, the "Select" label and the
        // white text colour without calling the listener.
        item.updateSelectedState(false);
        assertFalse(icon.isSelected());
        assertEquals("Select", label.getText().toString());
        assertEquals(context.getColor(R.color.durec_white), label.getCurrentTextColor());
    }
}
