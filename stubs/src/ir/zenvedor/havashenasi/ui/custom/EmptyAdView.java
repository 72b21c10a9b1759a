/*
 * Stand-in for the vendor's native ad view shown in empty states (the ad SDK can't be had here):
 * it stays gone and loads nothing; show, hide, pause and resume are what the screens call.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class EmptyAdView extends FrameLayout {

    public EmptyAdView(Context context) {
        this(context, null);
    }

    public EmptyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setVisibility(View.GONE);
    }

    /** No ad is loaded, so there is nothing to show: the view stays gone. */
    public void show() {
        setVisibility(View.GONE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void pause() {
    }

    public void resume() {
    }
}
