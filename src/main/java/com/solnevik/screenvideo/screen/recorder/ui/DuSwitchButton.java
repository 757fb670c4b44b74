/*
 * Lets listeners receive the switch as a DuSwitchButton by wrapping them in the platform's own
 * checked-change listener.
 */
package com.solnevik.screenvideo.screen.recorder.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Switch;

/**
 * The app's on/off switch.
 */
public class DuSwitchButton extends Switch {

    public interface OnCheckedChangeListener {
        void onCheckedChanged(DuSwitchButton button, boolean checked);
    }

    public DuSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(OnCheckedChangeListener listener) {
        // The wrapper passes this switch rather than the platform's button argument, and replaces
        // any earlier listener.
        super.setOnCheckedChangeListener((button, checked) -> listener.onCheckedChanged(this, checked));
    }
}
