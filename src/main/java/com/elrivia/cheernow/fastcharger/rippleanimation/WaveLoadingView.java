/*
 * Draws a circular fill gauge. onDraw clips to a circle fitted to the shorter side, fills a
 * sine-shaped area up to the progress level, then strokes the border outside the clip.
 * setProgressValue clamps the level to 0 to 100 and redraws. setAnimDuration sets the period and
 * starts the endless animator, whose 0-to-1 value becomes the wave's phase and triggers a redraw
 * each frame. Until setAnimDuration is first called the wave stands still, and detaching from the
 * window cancels the animator.
 */
package com.elrivia.cheernow.fastcharger.rippleanimation;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round gauge filled with a moving wave up to the progress value, 0 to 100 percent. One wave
 * period scrolls across in the animation duration.
 */
public class WaveLoadingView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private final Path clipPath = new Path();
    private final ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
    private int progressValue;
    private float shift;

    public WaveLoadingView(Context context) {
        this(context, null);
    }

    public WaveLoadingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        wavePaint.setColor(Color.parseColor("#4CAF50"));
        borderPaint.setColor(Color.parseColor("#2E7D32"));
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(4f);
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // shift is a fraction of one wave period. The angle adds 2π·shift, so running from
                // 0 to 1 slides the wave exactly one period and each repeat joins without a jump.
                shift = (Float) animation.getAnimatedValue();
                invalidate();
            }
        });
    }

    public void setAnimDuration(long duration) {
        animator.setDuration(duration);
        if (!animator.isStarted()) {
            animator.start();
        }
    }

    public void setProgressValue(int progress) {
        progressValue = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    @Override
    protected void onDetachedFromWindow() {
        animator.cancel();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int w = getWidth(), h = getHeight();
        // The 2 pixel inset keeps the 4 pixel stroke, which is centred on the circle, inside the
        // view.
        float radius = Math.min(w, h) / 2f - 2f;
        clipPath.reset();
        clipPath.addCircle(w / 2f, h / 2f, radius, Path.Direction.CW);
        canvas.save();
        canvas.clipPath(clipPath);
        // The wave's mean line sits at the filled height; its crests are a twentieth of the view.
        float level = h - h * progressValue / 100f;
        float amplitude = h / 20f;
        wavePath.reset();
        wavePath.moveTo(0, h);
        // x/w runs from 0 to 1, so one period spans the width. The path starts and ends at the
        // bottom corners, so closing it fills everything under the wave.
        for (int x = 0; x <= w; x += 4) {
            double angle = 2 * Math.PI * ((double) x / w + shift);
            wavePath.lineTo(x, level + (float) (amplitude * Math.sin(angle)));
        }
        wavePath.lineTo(w, h);
        wavePath.close();
        // At 0 % the crests would still rise above the bottom edge, so nothing is drawn.
        if (progressValue > 0) {
            canvas.drawPath(wavePath, wavePaint);
        }
        canvas.restore();
        canvas.drawCircle(w / 2f, h / 2f, radius, borderPaint);
    }
}
