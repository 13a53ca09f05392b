/*
 * Draws and animates the bin with its own frame loop. run posts step every 16 ms; step advances
 * one of three phases, chosen by the cleaning and capClosed flags, then redraws and reposts
 * itself. A caller drives it with start(true), then start(false) or by setting cleaning to false,
 * after which the remaining phases run once to the end. Attaching to a window resumes the loop and
 * detaching stops it.
 */
package com.elsanor.rr.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The junk clean's bin. While {@link #cleaning}, junk swirls into the open bin; then the cap
 * closes (the cap-close listener hears it and sets {@link #capClosed}), the bin flips round once
 * and the flip-end listener fires.
 */
public class CleanFlipView extends View {
    /**
     * About 60 frames per second.
     */
    private static final long FRAME_MS = 16;
    /**
     * Open cap angle in degrees; closing 4 degrees a frame takes 15 frames, about 240 ms.
     */
    private static final float CAP_OPEN = 60;
    /**
     * Public so callers can switch phases directly; step reads it on every frame.
     */
    public boolean cleaning;
    public boolean capClosed;
    private Runnable capCloseListener;
    private Runnable flipEndListener;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float spin;
    private float capAngle = CAP_OPEN;
    /**
     * True while a frame is queued, so run never starts a second loop.
     */
    private boolean running;
    /**
     * Set once the flip ends; from then on run never restarts the loop.
     */
    private boolean finished;
    private final Runnable frame = this::step;

    public CleanFlipView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.WHITE);
    }

    public void setOnCapCloseListener(Runnable listener) {
        capCloseListener = listener;
    }

    public void setOnFlipAnimationEndListener(Runnable listener) {
        flipEndListener = listener;
    }

    public void start(boolean cleaning) {
        this.cleaning = cleaning;
        run();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        run();
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(frame);
        running = false;
        super.onDetachedFromWindow();
    }

    private void run() {
        if (!running && !finished) {
            running = true;
            postDelayed(frame, FRAME_MS);
        }
    }

    /**
     * One frame: swirl while cleaning, else close the cap, else turn the bin until it has
     * flipped round.
     */
    private void step() {
        if (cleaning) {
            // 8 degrees a frame gives one swirl turn every 45 frames, about 0.72 s.
            spin = (spin + 8) % 360;
        } else if (!capClosed) {
            capAngle = Math.max(0, capAngle - 4);
            if (capAngle == 0) {
                capClosed = true;
                if (capCloseListener != null) {
                    capCloseListener.run();
                }
            }
        } else if (getRotationY() < 360) {
            // 12 degrees a frame reaches 360 in 30 frames, about 0.48 s; min stops it exactly at
            // 360, so the next frame takes the final branch.
            setRotationY(Math.min(360, getRotationY() + 12));
        } else {
            // Because run checks finished, reattaching leaves the bin as it ended.
            running = false;
            finished = true;
            if (flipEndListener != null) {
                flipEndListener.run();
            }
            return;
        }
        invalidate();
        postDelayed(frame, FRAME_MS);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth();
        float h = getHeight();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(w / 30);
        canvas.drawRoundRect(w * 0.28f, h * 0.4f, w * 0.72f, h * 0.9f, w / 30, w / 30, paint);
        canvas.save();
        // The pivot is the cap's left end; a negative angle turns the line counter-clockwise,
        // lifting its right end.
        canvas.rotate(capClosed ? 0 : -capAngle, w * 0.22f, h * 0.35f);
        canvas.drawLine(w * 0.22f, h * 0.35f, w * 0.78f, h * 0.35f, paint);
        canvas.restore();
        if (cleaning) {
            paint.setStyle(Paint.Style.FILL);
            for (int i = 0; i < 3; i++) {
                // Three dots, 120 degrees apart on an ellipse above the bin, all turning with
                // spin.
                double angle = Math.toRadians(spin + i * 120);
                canvas.drawCircle(w / 2 + (float) Math.cos(angle) * w * 0.15f,
                        h * 0.2f + (float) Math.sin(angle) * h * 0.08f, w / 40, paint);
            }
        }
    }
}
