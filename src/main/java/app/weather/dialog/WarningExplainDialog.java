/*
 * Shows a centred popup that lists every level of one warning type with its range, colour and
 * explanation, built from the level enums for rain probability, UV and air quality. show tears
 * down any earlier dialog and builds a new one around the same inflated binding. It then fills the
 * list through populateList and, when the activity is alive, shows the dialog and hooks the
 * caller's runnable to dismissal. A subscribed app event can close it from elsewhere, and when ads
 * are enabled the content frame is tracked once after its first layout.
 */
package app.weather.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.core.DimenIds;
import app.dialog.BaseDialog;
import ads.AdManager;
import ads.AdsConfig;
import app.events.AppEvent;
import app.ui.binding.RecyclerTextBinding;
import app.util.ActivityExtensions;

import com.blankj.utilcode.util.ScreenUtils;
import com.weather.airquality.utils.AirState;

import ir.zenvedor.havashenasi.helper.weatherwarning.ProbabilityLevel;
import ir.zenvedor.havashenasi.helper.weatherwarning.UvLevel;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;
import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public final class WarningExplainDialog extends BaseDialog {
    private final FragmentActivity activity;
    /**
     * Inflated once in the constructor and reused as the content of every dialog that show
     * creates.
     */
    private final RecyclerTextBinding binding;

    public WarningExplainDialog(FragmentActivity activity) {
        super(activity);
        this.activity = activity;
        RecyclerTextBinding recyclerTextBindingInflate = RecyclerTextBinding.inflate(activity.getLayoutInflater());
        binding = recyclerTextBindingInflate;
    }

    /**
     * Runs on the main thread; every event is passed to the base handler, and only the warning
     * close event also dismisses this dialog.
     */
    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onWeatherEvent(AppEvent event) {
        super.onWeatherEvent(event);
        if (event == AppEvent.CLOSE_DIALOG_WEATHER_WARNING) dismissDialog();
    }

    private void populateList(WarningType weatherWarningType) {
        RecyclerTextBinding recyclerTextBinding = this.binding;
        recyclerTextBinding.emptyText.setText(weatherWarningType.getTypeName());
        // A new adapter and layout manager are attached on every call, replacing the earlier list
        // rather than updating it.
        final WarningExplainAdapter warningExplainAdapter = new WarningExplainAdapter();
        RecyclerView recyclerView = recyclerTextBinding.list;
        recyclerView.setLayoutManager(new LinearLayoutManager(recyclerView.getContext()));
        recyclerView.setAdapter(warningExplainAdapter);
        ArrayList<WarningExplain> arrayList = new ArrayList<>();
        switch (weatherWarningType) {
            case RAIN_PROBABILITY:
                for (ProbabilityLevel kind1 : ProbabilityLevel.getEntries()) {
                    int labelRes = kind1.getLabelRes();
                    int descriptionRes = kind1.getDescriptionRes();
                    int colorRes = kind1.getColorRes();
                    int iconRes = kind1.getIconRes();
                    Object start = kind1.getRange().getFirst();
                    Object end = kind1.getRange().getSecond();
                    // Range text is built as start, dash, end and a percent sign, so a level
                    // spanning 30 to 60 gives "30 - 60%".
                    arrayList.add(new WarningExplain(labelRes, descriptionRes, start + " - " + end + "%", colorRes, iconRes));
                }
                break;
            case UV:
                for (UvLevel kind2 : UvLevel.getEntries()) {
                    arrayList.add(new WarningExplain(kind2.getLabelRes(), kind2.getTextRes(), kind2.getRangeText(), kind2.getColorRes(), kind2.getIconRes()));
                }
                break;
            case AQI_INDEX:
                for (AirState state : WarningExplainDialog.AirStates.AIR_STATES) {
                    int nameRes = state.getNameRes();
                    int descriptionForState = state.getDescriptionForState();
                    int primaryColor = state.getPrimaryColor();
                    int statusDrawableRes = state.getStatusDrawableRes();
                    String rangeString = AirState.getRangeString(state);
                    // A null range string throws here, before setItems runs.
                    Intrinsics.checkNotNull(rangeString);
                    arrayList.add(new WarningExplain(nameRes, descriptionForState, rangeString, primaryColor, statusDrawableRes));
                }
                break;
            // Other types leave the list empty while the header still shows the type name.
            default:
                break;
        }
        warningExplainAdapter.setItems(arrayList);
    }

    public final void show(WarningType weatherWarningType, Runnable runnable) {
        // Returns quietly when there is no activity, leaving any current dialog in place.
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        Dialog dialog = getDialog();
        // The old dismiss listener is cleared before dismissing, so replacing a dialog does not
        // run the previous caller's runnable.
        if (dialog != null) {
            dialog.setOnDismissListener(null);
        }
        Dialog dialog2 = getDialog();
        if (dialog2 != null) {
            dialog2.dismiss();
        }
        Dialog dialog3 = new Dialog(activity);
        // 1 is Window.FEATURE_NO_TITLE. The transparent background, width MATCH_PARENT (-1),
        // height WRAP_CONTENT (-2) and gravity CENTER (17) leave the visible shape to the content
        // view.
        dialog3.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog3.setCanceledOnTouchOutside(true);
        Window window = dialog3.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams dialogLayoutParams = new WindowManager.LayoutParams();
            dialogLayoutParams.copyFrom(window.getAttributes());
            dialogLayoutParams.width = -1;
            dialogLayoutParams.height = -2;
            dialogLayoutParams.gravity = Gravity.CENTER;
            window.setAttributes(dialogLayoutParams);
        }
        dialog3.setContentView(this.binding.getRoot());
        setDialog(dialog3);
        ViewGroup.LayoutParams layoutParams = binding.content.getLayoutParams();
        if (layoutParams != null) {
            // Content width is the screen width minus the horizontal margin dimension, in pixels.
            layoutParams.width = ScreenUtils.getScreenWidth() - activity.getResources().getDimensionPixelSize(DimenIds.DIALOG_HORIZONTAL_MARGIN);
            binding.content.setLayoutParams(layoutParams);
        }
        populateList(weatherWarningType);
        // Without a live activity the dialog is built and filled but never shown, and it gets no
        // dismiss listener.
        if (ActivityExtensions.isAlive(activity)) {
            Dialog dialog4 = getDialog();
            if (dialog4 != null) {
                dialog4.show();
            }
            Dialog dialog5 = getDialog();
            if (dialog5 != null) {
                // Set after show; it runs the runnable on any dismissal, including the
                // event-driven close, and skips a null runnable.
                dialog5.setOnDismissListener(di -> onDismiss(runnable, di));
            }
            if (!AdsConfig.getInstance().isAdsEnabled()) {
                return;
            }
            // The flag is shared with the listener, so tracking happens once even if another
            // layout pass arrives before the removal takes effect.
            AtomicBoolean aHasExecutedGlobalLayout = new AtomicBoolean(false);
            this.binding.frame.getViewTreeObserver().addOnGlobalLayoutListener(new OnceGlobalLayoutListener(aHasExecutedGlobalLayout, this));
        }
    }

    private static final void onDismiss(Runnable r, DialogInterface dialogInterface) {
        if (r != null) {
            r.run();
        }
    }

    /**
     * One-shot layout listener: the first callback removes itself and reports the frame to the ad
     * manager, and later callbacks do nothing.
     */
    public final class OnceGlobalLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
        final AtomicBoolean called;
        final WarningExplainDialog dialog;

        OnceGlobalLayoutListener(AtomicBoolean atomicBoolean, WarningExplainDialog weatherWarningExplainDialog) {
            this.called = atomicBoolean;
            this.dialog = weatherWarningExplainDialog;
        }

        @Override // android.view.ViewTreeObserver.OnGlobalLayoutListener
        public void onGlobalLayout() {
            if (!this.called.getAndSet(true)) {
                dialog.binding.frame.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                AdManager.getInstance().track(dialog.binding.frame);
            }
        }
    }

    public static final class AirStates {
        /**
         * All AirState values in declaration order, iterated to build the air quality rows.
         */
        public static final EnumEntries<AirState> AIR_STATES = EnumEntriesKt.enumEntries(AirState.values());
    }
}
