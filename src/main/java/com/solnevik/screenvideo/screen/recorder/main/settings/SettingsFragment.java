/*
 * A tab page whose view the base class's createPageView builds with the settings title string.
 * newInstance sets no arguments, so the fragment carries none.
 */
package com.solnevik.screenvideo.screen.recorder.main.settings;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.base.ui.BaseTabPage;

/**
 * The settings page of the home screen.
 */
public class SettingsFragment extends BaseTabPage {

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPageView(inflater, container, R.string.durec_home_page_settings);
    }
}
