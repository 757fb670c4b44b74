/*
 * Tracks batch delete mode through a local broadcast. The receiver registered in onCreateView
 * copies the batchDeleteMode extra into a field; goBack broadcasts the mode as off and clears the
 * field itself. canGoBack tells the host whether Back should call goBack instead of leaving the
 * page. The receiver stays registered until onDestroy.
 */
package com.solnevik.screenvideo.screen.recorder.main.videos.local;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.recnoroot.base.ui.BaseTabPage;

/**
 * The local videos page of the home screen. While the batch delete mode is on, Back leaves that
 * mode before it leaves the page.
 */
public class VideosFragment extends BaseTabPage {

    private static final String ACTION_BATCH_DELETE_MODE = "com.solnevik.screenvideo.rec.batch.delete.mode";

    private boolean batchDeleteMode;

    private final BroadcastReceiver modeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra reads as false, so a broadcast without it turns the mode off.
            batchDeleteMode = intent.getBooleanExtra("batchDeleteMode", false);
        }
    };

    public static VideosFragment newInstance() {
        return new VideosFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LocalBroadcastManager.getInstance(getActivity())
                .registerReceiver(modeReceiver, new IntentFilter(ACTION_BATCH_DELETE_MODE));
        return createPageView(inflater, container, R.string.durec_home_page_videos);
    }

    @Override
    public void onDestroy() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(modeReceiver);
    }

    public boolean canGoBack() {
        return batchDeleteMode;
    }

    public void goBack() {
        LocalBroadcastManager.getInstance(getActivity())
                .sendBroadcast(new Intent(ACTION_BATCH_DELETE_MODE).putExtra("batchDeleteMode", false));
        // LocalBroadcastManager.sendBroadcast queues delivery for later on the main thread. The
        // field is cleared here so that canGoBack returns false immediately after this call.
        batchDeleteMode = false;
    }
}
