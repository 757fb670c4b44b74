/*
 * A text view that starts a recording through RecorderManager when tapped, unless
 * AppFlags.featureBusy is set, in which case it shows a toast instead. showGuidance runs a scale
 * pulse on both axes together and release cancels it. Because showGuidance calls release first,
 * only one pulse set runs at a time.
 */
package com.solnevik.screenvideo.screen.recorder.main.recorder.homepage;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.main.recorder.RecorderManager;
import com.solnevik.screenvideo.screen.recorder.main.state.AppFlags;
import com.solnevik.screenvideo.screen.recorder.ui.ToastUtils;

/**
 * The record button of the home screen, its word on its shape: a tap starts a recording; the
 * guidance pulses it.
 */
public class HomePageRecView extends TextView {

    /**
     * The running pulse set; null when none has started or after release.
     */
    private AnimatorSet guidance;

    public HomePageRecView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // Refused while a live runs, as the notification's Record refuses it.
                if (AppFlags.featureBusy) {
                    ToastUtils.show(R.string.durec_live_refuses_record);
                    return;
                }
                RecorderManager.getInstance(getContext()).startRecord();
            }
        });
    }

    public void showGuidance() {
        release();
        guidance = new AnimatorSet();
        guidance.playTogether(pulse("scaleX"), pulse("scaleY"));
        guidance.start();
    }

    private ObjectAnimator pulse(String property) {
        // Scales from 1 to 1.2. With REVERSE and a repeat count of 5 the animation makes 6 passes
        // of 400 ms: it grows and shrinks three times over 2.4 s and ends back at 1.
        ObjectAnimator animator = ObjectAnimator.ofFloat(this, property, 1f, 1.2f);
        animator.setDuration(400);
        animator.setRepeatMode(ValueAnimator.REVERSE);
        animator.setRepeatCount(5);
        return animator;
    }

    public void release() {
        if (guidance != null) {
            // cancel stops the animation at its current value, so the view can stay partly scaled.
            guidance.cancel();
            guidance = null;
        }
    }
}
