/*
 * Draws a thin horizontal bar and, over it, a rectangle for the range in ms, scaled against a
 * length that is the larger of the file's duration and the range end. The rectangle's height grows
 * with the volume. A touch maps its x position to a time and moves whichever range end is closer,
 * clamped so the start never passes the end.
 */
package com.solnevik.screenvideo.screen.recorder.main.videos.edit.activities.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.MotionEvent;
import android.view.View;

import com.solnevik.screenvideo.recnoroot.R;
import com.solnevik.screenvideo.screen.recorder.utils.FileUtils;

/**
 * The music's length as a bar with the part to play (ms) marked on it; a touch moves the nearer
 * end of the part. The mark is as tall as the music is loud.
 */
public class BGMRangePickView extends View {
    private final Paint barPaint = new Paint();
    private final Paint rangePaint = new Paint();
    private long duration;
    private Pair<Integer, Integer> range = new Pair<>(0, 0);
    private float audioVolume = 1f;

    public BGMRangePickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        barPaint.setColor(getResources().getColor(R.color.durec_bgm_range_bar));
        rangePaint.setColor(getResources().getColor(R.color.durec_bgm_range_selected));
    }

    public void setDataSource(String path) {
        duration = FileUtils.getMediaDuration(path);
        invalidate();
    }

    /**
     * The music's volume, 0 to 1.
     */
    public void setAudioVolume(float volume) {
        audioVolume = volume;
        invalidate();
    }

    public void setRange(Pair<Integer, Integer> range) {
        this.range = range;
        invalidate();
    }

    public Pair<Integer, Integer> getRange() {
        return range;
    }

    /**
     * Taking the larger value keeps a range that runs past the duration, or is set before the
     * duration is known, inside the drawing. With no source and a range of (0, 0), the length is 0
     * and nothing is drawn or handled on touch.
     */
    private long length() {
        return Math.max(duration, range.second);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float middle = getHeight() / 2f;
        canvas.drawRect(0, middle - 2, getWidth(), middle + 2, barPaint);
        if (length() > 0) {
            // The half-height runs from 30% of half the view height at volume 0 to 100% at volume
            // 1 or above. For a 100 px tall view at volume 0.5, it is 50 * (0.3 + 0.35) = 32.5 px.
            float halfHeight = middle * (0.3f + 0.7f * Math.min(audioVolume, 1f));
            canvas.drawRect(getWidth() * range.first / (float) length(), middle - halfHeight,
                    getWidth() * range.second / (float) length(), middle + halfHeight, rangePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the view is disabled, the length is 0 or the width is not measured yet, the event
        // is not consumed and passes on.
        if (!isEnabled() || length() <= 0 || getWidth() <= 0) {
            return false;
        }
        long length = length();
        // Maps x to ms and clamps the result to 0..length. On a 500 px wide view with a length of
        // 10000, x = 125 gives 2500.
        int position = (int) Math.max(0, Math.min(length, event.getX() * length / getWidth()));
        // Ties go to the end, because the start moves only when it is strictly closer. With range
        // (1000, 4000) and position 2500, both distances are 1500, so the end becomes 2500.
        if (Math.abs(position - range.first) < Math.abs(position - range.second)) {
            range = new Pair<>(Math.min(position, range.second), range.second);
        } else {
            range = new Pair<>(range.first, Math.max(position, range.first));
        }
        invalidate();
        return true;
    }
}
