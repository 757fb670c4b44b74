package com.solnevik.screenvideo.recnoroot.base.activity;

import com.solnevik.screenvideo.screen.recorder.utils.Logger;

import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's own screens: each names its page, which is logged when it shows.
 */
public abstract class BaseAppActivity extends AppCompatActivity {

    public abstract String getPageName();

    @Override
    protected void onResume() {
        super.onResume();
        Logger.log("page", getPageName());
    }
}
