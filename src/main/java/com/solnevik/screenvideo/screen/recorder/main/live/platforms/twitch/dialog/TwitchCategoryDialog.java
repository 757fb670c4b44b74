package com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.dialog;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog.LiveCategoryDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.twitch.model.TwitchGameInfo;

/**
 * Searches Twitch's games; the tapped one goes to the listener as a TwitchGameInfo and closes
 * the dialog.
 */
public class TwitchCategoryDialog extends LiveCategoryDialog {

    public TwitchCategoryDialog(Context context) {
        super(context, "twitch");
    }

    public void setOnItemSelectedListener(SearchListener listener) {
        setSearchListener(listener);
    }

    @Override
    protected Object toCategory(String id, String name) {
        return new TwitchGameInfo(id, name);
    }
}
