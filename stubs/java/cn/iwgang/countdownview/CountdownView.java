/*
 * Stand-in for the CountdownView library (no registry serves it): a View that counts down from
 * start(millis) and draws the time left as "HH:MM:SS" (with "N天" in front when a day or more is
 * left), ticking once a second until it reaches zero.
 */
package cn.iwgang.countdownview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

public class CountdownView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private long endTime;
    private boolean running;
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            invalidate();
            if (getRemainTime() > 0) {
                postDelayed(this, 1000 - (getRemainTime() % 1000));
            } else {
                running = false;
            }
        }
    };

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Text colour and size are fixed, and attrs only reach View, so the library's own XML
        // attributes for styling the time have no effect here, unlike the library, which reads
        // them.
        paint.setColor(0xFFE53935);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    /** Counts down from millis (negative counts as zero). */
    public void start(long millis) {
        removeCallbacks(tick);
        endTime = SystemClock.elapsedRealtime() + Math.max(0, millis);
        running = true;
        requestLayout();
        post(tick);
    }

    private long getRemainTime() {
        return Math.max(0, endTime - SystemClock.elapsedRealtime());
    }

    private String getText() {
        long seconds = (getRemainTime() + 999) / 1000;
        long days = seconds / 86400;
        String time = String.format("%02d:%02d:%02d", (seconds % 86400) / 3600, (seconds % 3600) / 60, seconds % 60);
        return days > 0 ? days + "天" + time : time;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Paint.FontMetrics fm = paint.getFontMetrics();
        int w = (int) Math.ceil(paint.measureText(getText())) + getPaddingLeft() + getPaddingRight();
        int h = (int) Math.ceil(fm.descent - fm.ascent) + getPaddingTop() + getPaddingBottom();
        setMeasuredDimension(resolveSize(w, widthMeasureSpec), resolveSize(h, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint.FontMetrics fm = paint.getFontMetrics();
        float baseline = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - (fm.descent - fm.ascent)) / 2 - fm.ascent;
        canvas.drawText(getText(), getPaddingLeft(), baseline, paint);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }
}
