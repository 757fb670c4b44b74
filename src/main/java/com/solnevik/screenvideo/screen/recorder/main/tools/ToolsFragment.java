/*
 * A tab page whose view the base class's createPageView builds with the tools title string.
 * newInstance sets no arguments, so the fragment carries none.
 */
package com.solnevik.screenvideo.screen.recorder.main.tools;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.base.ui.BaseTabPage;

/**
 * The tools page of the home screen.
 */
public class ToolsFragment extends BaseTabPage {

    public static ToolsFragment newInstance() {
        return new ToolsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPageView(inflater, container, R.string.durec_home_page_tools);
    }
}
