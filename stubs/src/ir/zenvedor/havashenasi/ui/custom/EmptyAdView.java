/*
 * Stand-in for the vendor's native ad view shown in empty states (the ad SDK can't be had here):
 * it loads no ad; shown, it tells that nothing was found; show, hide, pause and resume are what
 * the screens call.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import ir.zenvedor.havashenasi.R;

public class EmptyAdView extends FrameLayout {

    public EmptyAdView(Context context) {
        this(context, null);
    }

    public EmptyAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TextView message = new TextView(context);
        message.setText(R.string.search_no_result);
        addView(message);
        setVisibility(View.GONE);
    }

    /** No ad is loaded: only the empty-state message shows. */
    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void hide() {
        setVisibility(View.GONE);
    }

    public void pause() {
    }

    public void resume() {
    }
}
