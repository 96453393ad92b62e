/*
 * Keeps the start time of each live circle in a list. spawn adds a time while running, and onDraw
 * draws each circle from its time and drops those older than duration. onDraw also schedules
 * another frame while any circle remains, and both run on the UI thread.
 */
package com.renvetix.app.utils;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Ripple: while running, a new circle starts every duration / 3; each grows from the centre to
 * the view's edge within duration and fades as it grows (the interpolator shapes both).
 */
public class WaveView extends View {

    private long duration = 2000;
    private Interpolator interpolator = new LinearInterpolator();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final List<Long> circleStarts = new ArrayList<Long>();
    private boolean running;

    private final Runnable spawn = new Runnable() {
        @Override
        public void run() {
            if (running) {
                circleStarts.add(System.currentTimeMillis());
                invalidate();
                // Integer division: 2000 ms gives a new circle every 666 ms, so about three are on
                // screen at once. stop removes the pending post, and the running check ends the
                // chain.
                postDelayed(this, duration / 3);
            }
        }
    };

    public WaveView(Context context) {
        super(context);
    }

    public WaveView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void setStyle(Paint.Style style) {
        paint.setStyle(style);
    }

    public void setColor(int color) {
        paint.setColor(color);
    }

    public void setInterpolator(Interpolator interpolator) {
        this.interpolator = interpolator;
    }

    public void start() {
        if (!running) {
            running = true;
            // Runs the first spawn directly instead of posting it, so the first circle starts on
            // this call.
            spawn.run();
        }
    }

    /** Stops new circles; the ones growing finish. Safe to call again or when detached. */
    public void stop() {
        running = false;
        removeCallbacks(spawn);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float maxRadius = Math.min(getWidth(), getHeight()) / 2f;
        int alpha = paint.getAlpha();
        Iterator<Long> iterator = circleStarts.iterator();
        while (iterator.hasNext()) {
            // The share of the lifetime used: 1000 ms into 2000 gives 0.5.
            float elapsed = (System.currentTimeMillis() - iterator.next()) / (float) duration;
            if (elapsed >= 1f) {
                iterator.remove();
                continue;
            }
            float progress = interpolator.getInterpolation(elapsed);
            // With a linear interpolator at 0.5, a circle has half the maximum radius and half the
            // paint's alpha. The alpha is restored after each draw, so later circles start from
            // the same value.
            paint.setAlpha((int) (alpha * (1f - progress)));
            canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, maxRadius * progress, paint);
            paint.setAlpha(alpha);
        }
        if (!circleStarts.isEmpty()) {
            // About 60 frames a second until the last circle ends. Drawing then stops until spawn
            // invalidates again.
            postInvalidateDelayed(16);
        }
    }
}
