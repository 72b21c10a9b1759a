/*
 * Stand-in for the vendor's loading layout (an obfuscated library class): a FrameLayout that
 * keeps a loading flag and, while loading, pulses its content's alpha until the animation is
 * stopped.
 */
package w3;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class LoadingStateLayout extends FrameLayout {
    private boolean loading;
    private ObjectAnimator pulse;

    public LoadingStateLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
        if (loading) startAnimation();
        else stopAnimation();
    }

    public void startLoading() {
        setLoading(true);
    }

    public void hideLoading() {
        loading = false;
    }

    private void startAnimation() {
        if (pulse != null) return;
        pulse = ObjectAnimator.ofFloat(this, ALPHA, 1f, 0.5f);
        pulse.setDuration(800);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.start();
    }

    public void stopAnimation() {
        if (pulse != null) {
            pulse.cancel();
            pulse = null;
        }
        setAlpha(1f);
    }

    @Override
    protected void onDetachedFromWindow() {
        stopAnimation();
        super.onDetachedFromWindow();
    }
}
