/*
 * Stand-in for the support library's FragmentPagerAdapter. Each page's fragment view is created
 * once, when the pager asks for it.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class FragmentPagerAdapter {

    private final FragmentManager fragmentManager;

    public FragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract Fragment getItem(int position);

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = getItem(position);
        View view = fragmentManager.add(fragment, container);
        if (view != null) {
            container.addView(view);
        }
        return fragment;
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment) object).getView() == view;
    }

    /**
     * Empty here, while the support library's version changes the menu visibility and user-visible
     * hint of the old and new primary fragments.
     */
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
