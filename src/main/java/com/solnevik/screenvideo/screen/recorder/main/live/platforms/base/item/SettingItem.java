/*
 * One row of a live settings list: a fixed id and title, plus a value, a clickable flag and a tap
 * listener that the adapter reads on each bind.
 */
package com.solnevik.screenvideo.screen.recorder.main.live.platforms.base.item;

import android.view.View;

/**
 * A row of a settings list: its id, title and value, and what a tap on it does.
 */
public class SettingItem {
    public final int id;
    public final String title;
    private String value;
    /**
     * Rows take taps unless set otherwise; a non-clickable row loses its listener when it is
     * bound.
     */
    private boolean clickable = true;
    private View.OnClickListener onClickListener;

    public SettingItem(int id, String title) {
        this.id = id;
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isClickable() {
        return clickable;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public View.OnClickListener getOnClickListener() {
        return onClickListener;
    }

    public void setOnClickListener(View.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
