// Stand-in for the WaveProgress library's WaveProgressView: fills the view up to a
// percentage with a wave in the wave colour and draws a text centred over it.
package org.library.waveprogress;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;

public class WaveProgressView extends View {

    private final Paint wavePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path wavePath = new Path();
    private int percent;
    private String text = "";

    public WaveProgressView(Context context) {
        super(context);
        init();
    }

    public WaveProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        wavePaint.setStyle(Paint.Style.FILL);
        wavePaint.setColor(Color.parseColor("#4CAF50"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(sp(16));
    }

    /** @param colour a colour string such as "#4CAF50" */
    public void setWaveColor(String colour) {
        wavePaint.setColor(Color.parseColor(colour));
        invalidate();
    }

    /**
     * @param colour text colour such as "#FFFFFF"
     * @param size   text size in sp
     */
    public void setText(String colour, int size) {
        textPaint.setColor(Color.parseColor(colour));
        textPaint.setTextSize(sp(size));
        invalidate();
    }

    /** @param percent fill level, clamped to 0..100 */
    public void setCurrent(int percent, String text) {
        this.percent = Math.max(0, Math.min(100, percent));
        this.text = text == null ? "" : text;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int w = getWidth();
        int h = getHeight();
        if (w > 0 && h > 0 && percent > 0) {
            float level = h - h * percent / 100f;
            // One full sine period across the width; the amplitude fades out near empty and full.
            float amplitude = Math.min(h * 0.04f, Math.min(h - level, level));
            float phase = percent * 0.2f;
            wavePath.reset();
            wavePath.moveTo(0, h);
            for (int x = 0; x <= w; x += 4) {
                double angle = 2 * Math.PI * x / w + phase;
                wavePath.lineTo(x, level + amplitude * (float) Math.sin(angle));
            }
            wavePath.lineTo(w, level + amplitude * (float) Math.sin(2 * Math.PI + phase));
            wavePath.lineTo(w, h);
            wavePath.close();
            canvas.drawPath(wavePath, wavePaint);
        }
        if (text.length() > 0) {
            float y = h / 2f - (textPaint.ascent() + textPaint.descent()) / 2f;
            canvas.drawText(text, w / 2f, y, textPaint);
        }
    }

    private float sp(int size) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, size,
                getResources().getDisplayMetrics());
    }
}
