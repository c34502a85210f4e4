/*
 * Draws a gauge: a light grey open arc with a blue arc over it whose length is set by the
 * progress, and the progress as a percentage centred in the view. setProgress only stores the
 * value and asks for a redraw. onDraw recomputes the arc bounds from the current size on every
 * draw.
 */
package com.brideza.ramcleanerpowerclean;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * The main screen's RAM gauge: an open arc filled up to the progress out of 100, with the
 * percentage in its middle.
 */
public class ArcProgress extends View {
    /**
     * Android measures angles clockwise from the 3 o'clock direction, so starting at 135 and
     * sweeping 270 ends at 405, that is 45, leaving a 90 degree gap centred at the bottom.
     */
    private static final float START_ANGLE = 135, SWEEP_ANGLE = 270;
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(10 * density);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(28 * density);
        textPaint.setColor(0xFF1565C0);
    }

    public int getProgress() {
        return progress;
    }

    /**
     * invalidate makes the view draw again with the new value; the value is stored as given.
     */
    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is centred on the arc's path, so insetting by half its width keeps the outer
        // edge inside the view.
        float inset = arcPaint.getStrokeWidth() / 2;
        bounds.set(inset, inset, getWidth() - inset, getHeight() - inset);
        arcPaint.setColor(0xFFE0E0E0);
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE, false, arcPaint);
        arcPaint.setColor(0xFF1565C0);
        // The product is a float, so progress 50 sweeps 270 * 50 / 100 = 135 degrees.
        canvas.drawArc(bounds, START_ANGLE, SWEEP_ANGLE * progress / 100, false, arcPaint);
        // ascent is negative, so subtracting ascent and descent from the height and halving puts
        // the text's visual middle at the view's vertical centre.
        float baseline = (getHeight() - textPaint.descent() - textPaint.ascent()) / 2;
        canvas.drawText(progress + "%", getWidth() / 2f, baseline, textPaint);
    }
}
