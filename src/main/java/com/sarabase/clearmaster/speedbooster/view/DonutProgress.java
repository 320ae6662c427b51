/*
 * Draws a full light-grey ring, then an arc from 12 o'clock running clockwise over the progress
 * percent, with the number and a percent sign in the middle. setProgress stores the value and
 * invalidates the view so onDraw repaints it; the ring and text sizes follow the view's size.
 */
package com.sarabase.clearmaster.speedbooster.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A ring filled clockwise to the progress (0-100), with the percent in its middle.
 */
public class DonutProgress extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bounds = new RectF();
    private int progress;

    public DonutProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringPaint.setStyle(Paint.Style.STROKE);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public int getProgress() {
        return progress;
    }

    public void setProgress(int progress) {
        this.progress = progress;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The stroke is a tenth of the shorter side, so 200 px gives 20. The ring is inset by one
        // stroke, and the text is twice the stroke, 40 px.
        float stroke = Math.min(getWidth(), getHeight()) / 10f;
        ringPaint.setStrokeWidth(stroke);
        bounds.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        ringPaint.setColor(Color.LTGRAY);
        canvas.drawArc(bounds, 0, 360, false, ringPaint);
        ringPaint.setColor(Color.rgb(0xFB, 0x8C, 0x00));
        // Starts at -90 degrees, straight up, and sweeps progress times 3.6 degrees: 25 gives 90,
        // a quarter of the ring.
        canvas.drawArc(bounds, -90, progress * 3.6f, false, ringPaint);
        textPaint.setTextSize(stroke * 2);
        // The baseline sits half a stroke below the center, which brings the text, two strokes
        // tall, close to the vertical middle.
        canvas.drawText(progress + "%", getWidth() / 2f, (getHeight() + stroke) / 2f, textPaint);
    }
}
