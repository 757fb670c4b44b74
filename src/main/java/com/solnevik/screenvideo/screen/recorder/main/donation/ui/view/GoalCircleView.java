/*
 * Draws a goal as a ring. The constructor sets up three paints sized by screen density. The
 * setters store values or pick the arc colour, then call invalidate. onDraw lays the ring out
 * again from the view's current size on each draw. Values are kept as strings and shown as given.
 */
package com.solnevik.screenvideo.screen.recorder.main.donation.ui.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.solnevik.screenvideo.recnoroot.R;

/**
 * A goal as a ring: the arc shows the share reached (full at 100% and above), the centre the
 * current value over the goal. Type 0 draws it green (subscription), type 1 orange (donation).
 */
public class GoalCircleView extends View {
    private final Paint trackPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF arcBounds = new RectF();
    private String goalValue, currentValue;
    private int percentage;

    public GoalCircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Stroke and text sizes are in dp: at density 2 the ring stroke is 10 px wide and the text
        // 24 px.
        float density = getResources().getDisplayMetrics().density;
        trackPaint.setStyle(Paint.Style.STROKE);
        trackPaint.setStrokeWidth(5 * density);
        trackPaint.setColor(getResources().getColor(R.color.durec_live_goal_track));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(5 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setColor(getResources().getColor(R.color.durec_live_goal_green));
        textPaint.setColor(getResources().getColor(R.color.durec_white));
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    public void setGoalValue(String goalValue) {
        this.goalValue = goalValue;
        updateText();
    }

    public void setCurrentValue(String currentValue) {
        this.currentValue = currentValue;
        updateText();
    }

    public void setAchievementPercentage(int percentage) {
        this.percentage = percentage;
        invalidate();
    }

    /**
     * Types other than 0 and 1 keep the arc colour set before.
     */
    public void setType(int type) {
        if (type == 1) {
            arcPaint.setColor(getResources().getColor(R.color.durec_live_goal_orange));
        } else if (type == 0) {
            arcPaint.setColor(getResources().getColor(R.color.durec_live_goal_green));
        }
        invalidate();
    }

    private void updateText() {
        // The same "current/goal" text becomes the content description, so accessibility services
        // read what the ring shows.
        setContentDescription(currentValue + "/" + goalValue);
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by the stroke width keeps the whole stroke inside the view. Example: a 200×100
        // px view at density 1 gives size 100, inset 5 and bounds (55, 5, 145, 95), centred across
        // and drawn from the top.
        float inset = trackPaint.getStrokeWidth();
        float size = Math.min(getWidth(), getHeight());
        arcBounds.set((getWidth() - size) / 2 + inset, inset, (getWidth() + size) / 2 - inset, size - inset);
        canvas.drawOval(arcBounds, trackPaint);
        // The sweep starts at the top (-90°) and runs clockwise. 25% gives 360×25/100f = 90°, 150%
        // is clamped to a full 360°, and a negative value draws no arc.
        canvas.drawArc(arcBounds, -90, 360 * Math.max(0, Math.min(percentage, 100)) / 100f, false, arcPaint);
        float centerY = arcBounds.centerY();
        canvas.drawText(String.valueOf(currentValue), arcBounds.centerX(), centerY, textPaint);
        // ascent is negative, so subtracting it puts the "/goal" baseline one text height below
        // the current value's. Before the values are set, both lines show the text "null".
        canvas.drawText("/" + goalValue, arcBounds.centerX(), centerY - textPaint.ascent(), textPaint);
    }
}
