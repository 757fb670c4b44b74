/*
 * Stand-in for the design library's TabLayout, with its Tab. It shows one tab per page of its
 * ViewPager, with the page's title as its text; a tap selects the page, and the selected page's
 * tab is selected.
 */
package android.support.design.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    private final List<Tab> tabs = new ArrayList<>();

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /**
     * The page count and titles are read only here and no adapter observer is registered, unlike
     * the library, which rebuilds tabs when the adapter changes. Calling it again adds another
     * page listener without removing the earlier one.
     */
    public void setupWithViewPager(final ViewPager pager) {
        removeAllViews();
        tabs.clear();
        int count = pager.getAdapter() == null ? 0 : pager.getAdapter().getCount();
        for (int i = 0; i < count; i++) {
            final int position = i;
            Tab tab = new Tab(new FrameLayout(getContext()));
            tab.text = pager.getAdapter().getPageTitle(i);
            tab.view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View view) {
                    pager.setCurrentItem(position);
                }
            });
            tabs.add(tab);
            addView(tab.view, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                select(position);
            }
        });
        select(pager.getCurrentItem());
    }

    public Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    private void select(int position) {
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == position);
        }
    }

    public static class Tab {

        private final FrameLayout view;
        private View customView;
        private CharSequence text;

        Tab(FrameLayout view) {
            this.view = view;
        }

        /**
         * Unlike the library, this replaces any custom view with a new icon-and-label layout, and
         * the label keeps the text as it is at this call.
         */
        public Tab setIcon(int iconRes) {
            ImageView icon = new ImageView(view.getContext());
            icon.setImageResource(iconRes);
            // The icon with the tab's text under it.
            LinearLayout content = new LinearLayout(view.getContext());
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER_HORIZONTAL);
            content.addView(icon);
            TextView label = new TextView(view.getContext());
            label.setText(text);
            label.setTextSize(12);
            content.addView(label);
            show(content);
            return this;
        }

        public Tab setCustomView(int layoutRes) {
            customView = LayoutInflater.from(view.getContext()).inflate(layoutRes, view, false);
            // As in the library, a custom view's android:id/text1 shows the tab's text.
            TextView label = customView.findViewById(android.R.id.text1);
            if (label != null) {
                label.setText(text);
            }
            show(customView);
            return this;
        }

        public View getCustomView() {
            return customView;
        }

        private void show(View content) {
            view.removeAllViews();
            view.addView(content, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            content.setSelected(view.isSelected());
        }
    }
}
