/*
 * Three dots that appear one after another and start over, shown after a loading label: start
 * runs the cycle, stop ends it and clears the dots, reset goes back to no dots. The speed is the
 * time between two steps in milliseconds.
 */
package ir.zenvedor.havashenasi.utils.dotanimatetext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public final class DotAnimatedTextView extends AppCompatTextView {
    private static final int DOTS = 3;
    private int speed = 400;
    private int step;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            step = (step + 1) % (DOTS + 1);
            showDots();
            postDelayed(this, speed);
        }
    };

    public DotAnimatedTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSpeed(int speed) {
        if (speed > 0) {
            this.speed = speed;
        }
    }

    public void start() {
        if (running) {
            return;
        }
        running = true;
        postDelayed(tick, speed);
    }

    public void stop() {
        running = false;
        removeCallbacks(tick);
        reset();
    }

    public void reset() {
        step = 0;
        showDots();
    }

    private void showDots() {
        StringBuilder dots = new StringBuilder();
        for (int i = 0; i < step; i++) {
            dots.append('.');
        }
        setText(dots);
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        running = false;
        super.onDetachedFromWindow();
    }
}
