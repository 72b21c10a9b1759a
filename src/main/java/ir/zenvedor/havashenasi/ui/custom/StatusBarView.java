/*
 * An empty view whose height is set to the status bar height just after inflation, so a layout can
 * reserve the space under the status bar.
 */
package ir.zenvedor.havashenasi.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.blankj.utilcode.util.BarUtils;

public final class StatusBarView extends View {
	public StatusBarView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	@SuppressWarnings("RedundantSuppression")
	private static void applyStatusBarHeight(StatusBarView this$0) {
		ViewGroup.LayoutParams params = this$0.getLayoutParams();
		params.height = BarUtils.getStatusBarHeight();
		this$0.setLayoutParams(params);
	}
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		StatusBarView self = this;
		// Posted rather than run directly, because during onFinishInflate the inflater has not yet
		// given this view its layout params, and applyStatusBarHeight needs them to be non-null.
		this.post(() -> StatusBarView.applyStatusBarHeight(self));
	}
}
