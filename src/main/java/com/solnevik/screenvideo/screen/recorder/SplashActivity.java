package com.solnevik.screenvideo.screen.recorder;

import android.app.Activity;
import android.os.Bundle;

import com.rentarix.AppMixActivity;

/**
 * The app's own splash, after the support splash: it passes on through the permission gate to
 * the home screen.
 */
public class SplashActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppMixActivity.start(this, "localVideos");
        finish();
    }
}
