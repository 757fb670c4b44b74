/*
 * Stand-in for the support library's FragmentPagerAdapter, under the obfuscated name the app uses
 * (s); c(int) is getItem. Each page's fragment view is created once, when the pager asks for it.
 */
package android.support.v4.app;

import android.view.View;
import android.view.ViewGroup;

public abstract class s {

    private final o fragmentManager;

    public s(o fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    public abstract j c(int position);

    public abstract int getCount();

    public Object instantiateItem(ViewGroup container, int position) {
        j fragment = c(position);
        View view = fragmentManager.add(fragment, container);
        if (view != null) {
            container.addView(view);
        }
        return fragment;
    }

    public boolean isViewFromObject(View view, Object object) {
        return ((j) object).getView() == view;
    }

    public void setPrimaryItem(ViewGroup container, int position, Object object) {
    }

    public CharSequence getPageTitle(int position) {
        return null;
    }
}
