/*
 * Suggests adding a home-screen widget. The constructor builds one untitled, full-width, centred
 * dialog around the inflated layout, stores it, and narrows the card container by a horizontal
 * margin. show displays that dialog if the activity is alive, then sets up the embedded
 * HomeWidgetView with the given position, timestamp, address and weather. Its listener logs
 * analytics for add, more and swipe, each tagged with the remote-config widget layout code; add
 * and more also dismiss.
 */
package app.dialog;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;

import com.blankj.utilcode.util.ScreenUtils;

import app.analytics.FirebaseEvents;
import app.analytics.SuggestAddDialogEvent;
import app.core.DimenIds;
import app.settings3.RemoteConfigManager;
import app.ui.binding.DialogSuggestWidgetBinding;
import app.util.ActivityExtensions;
import app.widget.WidgetUtils;

import ir.zenvedor.havashenasi.ui.home.sub_view.HomeWidgetView;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import kotlin.jvm.internal.Intrinsics;

public final class HomeWidgetSuggestDialog extends BaseDialog {
    private final DialogSuggestWidgetBinding binding;

    public HomeWidgetSuggestDialog(FragmentActivity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity, "activity");
        DialogSuggestWidgetBinding inflate = DialogSuggestWidgetBinding.inflate(activity.getLayoutInflater());
        Intrinsics.checkNotNullExpressionValue(inflate, "inflate(...)");
        this.binding = inflate;
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(window.getAttributes());
            // -1 is MATCH_PARENT width, -2 is WRAP_CONTENT height and 17 is Gravity.CENTER.
            layoutParams.width = -1;
            layoutParams.height = -2;
            layoutParams.gravity = Gravity.CENTER;
            window.setAttributes(layoutParams);
        }
        dialog.setContentView(inflate.getRoot());
        setDialog(dialog);
        ViewGroup.LayoutParams containerParams = inflate.cardContainer.getLayoutParams();
        if (containerParams != null) {
            // The card's width is the screen width minus the dialogHorizontalMargin dimension,
            // which getDimension already returns in pixels.
            containerParams.width = ScreenUtils.getScreenWidth() - ((int) activity.getResources().getDimension(DimenIds.dialogHorizontalMargin));
            inflate.cardContainer.setLayoutParams(containerParams);
        }
    }

    /**
     * The dialog is built once in the constructor, so every call reuses the same window. The
     * widget view is set up even when the activity is not alive and nothing is shown.
     */
    public final void show(int position, long timestamp, Address address, WeatherEntity weatherEntity) {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (ActivityExtensions.isAlive(activity)) {
                Dialog dialog = getDialog();
                if (dialog != null) {
                    dialog.show();
                }
            }
            HomeWidgetView.HomeWidgetListener listener = new HomeWidgetView.HomeWidgetListener() {
                @Override
                public void onAddWidget(Class<?> widgetClass) {
                    Intrinsics.checkNotNullParameter(widgetClass, "widgetClass");
                    SuggestAddDialogEvent suggestAddDialogEvent = SuggestAddDialogEvent.ADD_WIDGET;
                    StringBuilder sb = new StringBuilder();
                    sb.append("addWidget_");
                    sb.append(WidgetUtils.INSTANCE.getWidgetKey(widgetClass));
                    sb.append("_");
                    RemoteConfigManager remoteConfig = RemoteConfigManager.factory.getOrCreate();
                    sb.append(remoteConfig.getWidgetLayoutCode());
                    // The action is stored on the shared ADD_WIDGET constant as "addWidget_" +
                    // widget key + "_" + layout code, and that same constant is logged on the next
                    // line.
                    suggestAddDialogEvent.setAction(sb.toString());
                    FirebaseEvents.logClick(SuggestAddDialogEvent.ADD_WIDGET);
                    Dialog currentDialog = HomeWidgetSuggestDialog.this.getDialog();
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }

                @Override
                public void onMoreClick() {
                    RemoteConfigManager remoteConfig = RemoteConfigManager.factory.getOrCreate();
                    String moreLayout = remoteConfig.getWidgetLayoutCode();
                    SuggestAddDialogEvent event = SuggestAddDialogEvent.MORE_WIDGET;
                    // Stored on the shared MORE_WIDGET constant before logging; for example,
                    // layout code X gives "moreWidgets_X".
                    event.setAction("moreWidgets_" + moreLayout);
                    FirebaseEvents.logClick(SuggestAddDialogEvent.MORE_WIDGET);
                    Dialog currentDialog = HomeWidgetSuggestDialog.this.getDialog();
                    if (currentDialog != null) {
                        currentDialog.dismiss();
                    }
                }

                @Override
                public void onPageChanged() {
                    SuggestAddDialogEvent event = SuggestAddDialogEvent.SWIPE_WIDGET;
                    StringBuilder sb = new StringBuilder();
                    sb.append("swipeWidget_");
                    RemoteConfigManager remoteConfig = RemoteConfigManager.factory.getOrCreate();
                    sb.append(remoteConfig.getWidgetLayoutCode());
                    event.setAction(sb.toString());
                    // Swiping only logs; unlike add and more, it leaves the dialog open.
                    FirebaseEvents.logClick(SuggestAddDialogEvent.SWIPE_WIDGET);
                }
            };
            // Setup runs after the dialog is shown, so the content is filled in once the window is
            // already up.
            this.binding.widgetView.setup(activity, position, timestamp, address, weatherEntity, "DIALOG_SUGGEST_ADD_WIDGET");
            this.binding.widgetView.setOnListener(listener);
            // Called after setup and listener assignment, so it runs last in this sequence.
            this.binding.widgetView.clearBackground();
        }
    }
}
