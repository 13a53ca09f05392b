/*
 * Draws a fixed-size ring. onMeasure asks for 40 dp square; onDraw paints a light grey full
 * circle, then a coloured arc clockwise from the top in proportion to progress, then the centred
 * percentage. progress is clamped and fixed at construction, so each value needs a new view.
 */
package com.elsanor.rr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

/**
 * A ring filled to a percentage with the number in its middle; drawn to a bitmap for the
 * permanent notification.
 */
public class ProgressRingView extends View {
    private static final int SIZE_DP = 40;
    private final int progress;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    /**
     * @param progress 0 to 100
     */
    public ProgressRingView(Context context, int progress) {
        super(context);
        // For example, 130 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(100, progress));
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(size, widthMeasureSpec), resolveSize(size, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Using the smaller side keeps the ring round in a non-square view.
        float size = Math.min(getWidth(), getHeight());
        float stroke = size / 10;
        // Inset by half the stroke so the whole stroke stays inside the view.
        oval.set(stroke / 2, stroke / 2, size - stroke / 2, size - stroke / 2);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        // Red from 80 % on, green below.
        paint.setColor(progress >= 80 ? 0xFFF0504A : 0xFF2DC08D);
        // -90 degrees is the top; a progress of 75 sweeps 270 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100, false, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.DKGRAY);
        paint.setTextSize(size / 4);
        paint.setTextAlign(Paint.Align.CENTER);
        // Shifting the baseline by half of ascent plus descent centres the digits vertically.
        canvas.drawText(progress + "%", size / 2, size / 2 - (paint.ascent() + paint.descent()) / 2, paint);
    }
}
