package com.solnevik.screenvideo.recnoroot.base.ui;

import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;

/**
 * A page of the home screen's tabs.
 */
public abstract class BaseTabPage extends Fragment {

    /**
     * The plain view of a page: its name in the middle.
     */
    protected View createPageView(LayoutInflater inflater, ViewGroup container, int textRes) {
        TextView view = (TextView) inflater.inflate(R.layout.durec_home_page, container, false);
        view.setText(textRes);
        return view;
    }
}
