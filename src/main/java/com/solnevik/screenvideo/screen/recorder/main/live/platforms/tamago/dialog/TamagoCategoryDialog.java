package com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.dialog;

import android.content.Context;

import com.solnevik.screenvideo.screen.recorder.main.live.common.ui.dialog.LiveCategoryDialog;
import com.solnevik.screenvideo.screen.recorder.main.live.platforms.tamago.model.TamagoGameType;

/**
 * Searches Tamago's categories; the tapped one goes to the listener as a TamagoGameType and closes
 * the dialog.
 */
public class TamagoCategoryDialog extends LiveCategoryDialog {

    public TamagoCategoryDialog(Context context) {
        super(context, "tamago");
    }

    public void setOnCategorySelectedListener(SearchListener listener) {
        setSearchListener(listener);
    }

    @Override
    protected Object toCategory(String id, String name) {
        return new TamagoGameType(Integer.parseInt(id), name);
    }
}
