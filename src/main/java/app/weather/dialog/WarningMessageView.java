/*
 * Renders one weather warning card (rain probability, UV or air quality) and handles its expand,
 * collapse and show-more taps. bindMessage fills every view of the inflated binding from a
 * WarningMessage: the type icon and label, a preview line, a bullet list of all messages, an
 * optional message icon and the status gauge. It also wires the click handlers. Tapping the tag
 * row flips the shared expanded flag and applies it through setExpand, which shows or hides the
 * detail views; the more button then swaps the preview for the full list. Each interaction logs a
 * click event before changing the views.
 */
package app.weather.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;

import app.analytics.FirebaseEvents;
import app.analytics.WeatherWarningEvent;
import app.core.DrawableIds;
import app.core.StringRes;
import app.notifications.BulletListBuilder;
import app.ui.binding.WeatherWarningBinding;
import app.util.AqiParser;
import extensions.ViewExtensions;

import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.helper.weatherwarning.WarningType;
import ir.zenvedor.havashenasi.ui.custom.WeatherWarningStatusView;

import java.util.ArrayList;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

public final class WarningMessageView extends LinearLayout {
    private Context context;
    /**
     * Starts false, so the first tap on an expandable card opens it; onExpandClick flips it and
     * setExpand overwrites it.
     */
    private boolean expanded;
    private WeatherWarningBinding binding;

    public WarningMessageView(Context context) {
        super(context);
        initView(context, null);
    }

    /**
     * Keeps the context for later drawable and string lookups and inflates the card with
     * attachToParent true, so its views become children of this LinearLayout.
     */
    private void initView(Context context, AttributeSet attrs) {
        this.context = context;
        WeatherWarningBinding inflate = WeatherWarningBinding.inflate(LayoutInflater.from(context), this, true);
        this.binding = inflate;
    }

    /**
     * Fills in defaults from a bit mask: bit 4 replaces the dismiss callback with null and bit 8
     * does the same for the type listener. For example i = 12 clears both, and i = 4 keeps only
     * the listener passed in; the last parameter is not read.
     */
    public static /* synthetic */ void bindMessage$default(WarningMessageView warningMessageView, WarningMessage warningMessage, boolean z, Runnable runnable, Function1 clickListener, int i, Object obj) {
        if ((i & 4) != 0) {
            runnable = null;
        }
        if ((i & 8) != 0) {
            clickListener = null;
        }
        warningMessageView.bindMessage(warningMessage, z, runnable, clickListener);
    }

    /**
     * Must run before the card reacts to taps, because it installs every click handler. Calling it
     * again rebinds all text and replaces the handlers but leaves the expanded flag as it was;
     * resume is handed to the status view as its explain-dialog dismissal callback, and listener
     * may be null.
     */
    public final void bindMessage(final WarningMessage warningMessage, final boolean expandable,
                                  Runnable resume, Function1<? super WarningType, Unit> listener) {
        WeatherWarningBinding weatherWarningBinding = this.binding;
        AppCompatImageView appCompatImageView = weatherWarningBinding.secondIcon;
        Context context = this.context;
        Drawable drawable = ContextCompat.getDrawable(context, warningMessage.getMessageType().getIcon());
        appCompatImageView.setImageDrawable(drawable);
        String label = null;
        // Only the three known types map to a label; any other value throws
        // NoWhenBranchMatchedException, so a new WarningType needs a case here and in both click
        // paths.
        switch (warningMessage.getMessageType()) {
            case RAIN_PROBABILITY: {
                Context context2 = this.context;
                String string = context2.getString(StringRes.RAIN_PROBABILITY);
                label = string;
                break;
            }
            case UV: {
                Context context3 = this.context;
                String string2 = context3.getString(StringRes.UV);
                label = string2;
                break;
            }
            case AQI_INDEX: {
                Context context4 = this.context;
                String string3 = context4.getString(StringRes.AQI_INDEX);
                label = string3;
                break;
            }
            default: {
                throw new NoWhenBranchMatchedException();
            }
        }
        Intrinsics.checkNotNull(label);
        WeatherWarningBinding weatherWarningBinding2 = this.binding;
        weatherWarningBinding2.labelText.setText(label);
        ArrayList<CharSequence> arrayList = new ArrayList<>();
        // the first message becomes the preview, all messages go into the bullet list
        CharSequence charSequence = "";
        for (CharSequence charSequence2 : (Iterable<String>) warningMessage.getMessageList()) {
            // While the preview is still empty, each message replaces it, so the preview is the
            // first non-empty message: ["", "Heavy rain", "Wind"] previews "Heavy rain", yet all
            // three go into the list.
            if (charSequence.length() == 0) {
                charSequence = charSequence2;
            }
            arrayList.add(charSequence2);
        }
        WeatherWarningBinding weatherWarningBinding3 = this.binding;
        weatherWarningBinding3.tvTextPreview.setText(charSequence);
        // The whole list, including the preview message, is formatted as bullets, so the first
        // message appears in both views.
        CharSequence bulletList = BulletListBuilder.INSTANCE.buildBulletList(22, arrayList);
        WeatherWarningBinding weatherWarningBinding4 = this.binding;
        weatherWarningBinding4.tvOriginal.setText(bulletList);
        // A resource id of zero or less means the message has no icon, and the image view is
        // hidden.
        if (warningMessage.getMsgIcon() > 0) {
            WeatherWarningBinding weatherWarningBinding5 = this.binding;
            weatherWarningBinding5.ivOriginMessageIcon.setImageResource(warningMessage.getMsgIcon());
        } else {
            WeatherWarningBinding weatherWarningBinding6 = this.binding;
            AppCompatImageView appCompatImageView2 = weatherWarningBinding6.ivOriginMessageIcon;
            ViewExtensions.hide(appCompatImageView2);
        }
        WeatherWarningBinding weatherWarningBinding7 = this.binding;
        // 0 is View.VISIBLE and 8 is View.GONE: the expand arrow appears only on expandable cards,
        // matching onExpandClick, which ignores taps otherwise.
        weatherWarningBinding7.firstIcon.setVisibility(expandable ? 0 : 8);
        WeatherWarningBinding weatherWarningBinding8 = this.binding;
        TextView textView = weatherWarningBinding8.btMore;
        // The more button's current text is run through AqiParser and written back, so the result
        // depends on what the text held before this bind.
        CharSequence text = textView.getText();
        CharSequence fixedAqiText = AqiParser.parse(text);
        textView.setText(fixedAqiText);
        WeatherWarningBinding weatherWarningBinding9 = this.binding;
        WeatherWarningStatusView weatherWarningStatusView = weatherWarningBinding9.statusView;
        // The value is parsed from its string form, so a non-numeric value throws
        // NumberFormatException before the callbacks and click handlers below are set.
        weatherWarningStatusView.setWarning(warningMessage.getMessageType(), Float.parseFloat(warningMessage.getValue().toString()));
        weatherWarningStatusView.setExplainDialogDismissedCallback(resume);
        // Wraps the listener so each type tap is logged; a null listener still gets the logging.
        weatherWarningStatusView.setItemClickListener(new TypeClickCallback(listener));
        WeatherWarningBinding weatherWarningBinding10 = this.binding;
        // expandable and the message are captured per bind, so the toggle logs events for the type
        // bound last.
        weatherWarningBinding10.tagLayout.setOnClickListener(view -> onExpandClick(expandable, this, warningMessage, view));
        WeatherWarningBinding weatherWarningBinding11 = this.binding;
        weatherWarningBinding11.btMore.setOnClickListener(view -> onMoreClick(weatherWarningBinding11, view));
    }

    /**
     * Adapts a nullable WarningType listener to the Function1 the status view takes and adds an
     * analytics event per type.
     */
    final class TypeClickCallback extends Lambda implements Function1 {
        final Function1<WarningType, Unit> listener;

        TypeClickCallback(Function1<? super WarningType, Unit> clickListener) {
            super(1);
            this.listener = (Function1<WarningType, Unit>) clickListener;
        }

        public final void onTypeClicked(WarningType weatherWarningType) {
            WeatherWarningEvent weatherWarningEvent = null;
            switch (weatherWarningType) {
                case RAIN_PROBABILITY:
                    weatherWarningEvent = WeatherWarningEvent.VIEW_DETAIL_RAIN_PROBABILITY;
                    break;
                case UV:
                    weatherWarningEvent = WeatherWarningEvent.VIEW_DETAIL_UV;
                    break;
                case AQI_INDEX:
                    weatherWarningEvent = WeatherWarningEvent.VIEW_DETAIL_AQI;
                    break;
                default:
                    throw new NoWhenBranchMatchedException();
            }
            // Logging happens first, so the event is recorded even when the listener is null or
            // throws.
            FirebaseEvents.logClick(weatherWarningEvent);
            Function1<WarningType, Unit> clickListener = this.listener;
            if (clickListener != null) {
                clickListener.invoke(weatherWarningType);
            }
        }

        @Override
        public Object invoke(Object p1) {
            // Casts the argument, so anything but a WarningType throws ClassCastException; always
            // returns Unit.
            onTypeClicked((WarningType) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Does nothing unless the card was bound as expandable. Otherwise it flips expanded and logs
     * the EXPAND event for the bound type when the new state is open, or the COLLAPSE event when
     * it is closed. It then applies the state through setExpand; a UV card at expanded = false
     * logs EXPAND_UV and opens.
     */
    private static final void onExpandClick(boolean expandable, WarningMessageView this$0, WarningMessage warningMessage, View view) {
        if (expandable) {
            boolean b = !this$0.expanded;
            this$0.expanded = b;
            WeatherWarningEvent weatherWarningEvent = null;
            if (b) {
                switch (warningMessage.getMessageType()) {
                    case RAIN_PROBABILITY:
                        weatherWarningEvent = WeatherWarningEvent.EXPAND_RAIN_PROBABILITY;
                        break;
                    case UV:
                        weatherWarningEvent = WeatherWarningEvent.EXPAND_UV;
                        break;
                    case AQI_INDEX:
                        weatherWarningEvent = WeatherWarningEvent.EXPAND_AQI;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            } else {
                switch (warningMessage.getMessageType()) {
                    case RAIN_PROBABILITY:
                        weatherWarningEvent = WeatherWarningEvent.COLLAPSE_RAIN_PROBABILITY;
                        break;
                    case UV:
                        weatherWarningEvent = WeatherWarningEvent.COLLAPSE_UV;
                        break;
                    case AQI_INDEX:
                        weatherWarningEvent = WeatherWarningEvent.COLLAPSE_AQI;
                        break;
                    default:
                        throw new NoWhenBranchMatchedException();
                }
            }
            FirebaseEvents.logClick(weatherWarningEvent);
            this$0.setExpand(this$0.expanded);
        }
    }

    /**
     * Moves from preview to full text by hiding the more button and preview and showing the bullet
     * list and its container. Only a collapse through setExpand hides the container again.
     */
    private static final void onMoreClick(WeatherWarningBinding this_with, View view) {
        FirebaseEvents.logClick(WeatherWarningEvent.EXPAND_SHOW);
        TextView textView = this_with.btMore;
        ViewExtensions.hide(textView);
        TextView textView2 = this_with.tvTextPreview;
        ViewExtensions.hide(textView2);
        TextView textView3 = this_with.tvOriginal;
        ViewExtensions.show(textView3);
        LinearLayout linearLayout = this_with.layoutOriginMsg;
        ViewExtensions.show(linearLayout);
    }

    /**
     * Sets the flag directly, so callers can open or close a card without click logging. Expanding
     * shows the divider, preview, more button and chart but does not touch the full-message
     * container. Collapsing hides all five views, so a reopened card starts back at the preview.
     */
    public final void setExpand(boolean expand) {
        this.expanded = expand;
        WeatherWarningBinding weatherWarningBinding = this.binding;
        if (expand) {
            View view = weatherWarningBinding.viewDivider;
            ViewExtensions.show(view);
            TextView textView = weatherWarningBinding.tvTextPreview;
            ViewExtensions.show(textView);
            TextView textView2 = weatherWarningBinding.btMore;
            ViewExtensions.show(textView2);
            RelativeLayout relativeLayout = weatherWarningBinding.viewChart;
            ViewExtensions.show(relativeLayout);
            AppCompatImageView appCompatImageView = weatherWarningBinding.firstIcon;
            Context context = this.context;
            Drawable drawable = ContextCompat.getDrawable(context, DrawableIds.ICON_COLLAPSE);
            appCompatImageView.setImageDrawable(drawable);
            return;
        }
        View view2 = weatherWarningBinding.viewDivider;
        ViewExtensions.hide(view2);
        TextView textView3 = weatherWarningBinding.tvTextPreview;
        ViewExtensions.hide(textView3);
        RelativeLayout relativeLayout2 = weatherWarningBinding.viewChart;
        ViewExtensions.hide(relativeLayout2);
        LinearLayout linearLayout = weatherWarningBinding.layoutOriginMsg;
        ViewExtensions.hide(linearLayout);
        TextView textView4 = weatherWarningBinding.btMore;
        ViewExtensions.hide(textView4);
        AppCompatImageView appCompatImageView2 = weatherWarningBinding.firstIcon;
        Context context2 = this.context;
        Drawable drawable2 = ContextCompat.getDrawable(context2, DrawableIds.ICON_EXPAND);
        appCompatImageView2.setImageDrawable(drawable2);
    }
}
