/*
 * Builds the pictures tab of the home pager by passing the inflater, the container and the page
 * title string to BaseTabPage's createPageView.
 */
package com.solnevik.screenvideo.screen.recorder.main.picture;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.base.ui.BaseTabPage;

/**
 * The screenshots page of the home screen.
 */
public class PictureFragment extends BaseTabPage {

    /**
     * A factory with no arguments, because the fragment keeps no state of its own.
     */
    public static PictureFragment newInstance() {
        return new PictureFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return createPageView(inflater, container, R.string.durec_home_page_pictures);
    }
}
