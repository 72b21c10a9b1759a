/*
 * Replacement for material-dialogs' MaterialDialog and its Builder (com.afollestad.material-dialogs
 * :core 0.9.6.0 needs the old support library, which is not served): a plain framework Dialog with
 * a title, a message or a custom view, an optional single-choice list and up to three text buttons,
 * built through the Builder calls the app uses. A button press calls its callback and then closes
 * the dialog.
 */
package com.afollestad.materialdialogs;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

public class MaterialDialog extends Dialog {

    /** Called when a button is pressed. */
    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    /** Called when the checked items change; returning true keeps the change. */
    public interface ListCallbackMultiChoice {
        boolean onSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text);
    }

    /** Called when a list item is chosen; returning true keeps the choice. */
    public interface ListCallbackSingleChoice {
        boolean onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private int selectedIndex;

    private final java.util.TreeSet<Integer> selectedIndices = new java.util.TreeSet<>();

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        this.selectedIndex = builder.selectedIndex;
        this.selectedIndices.addAll(Arrays.asList(builder.selectedIndices));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(builder.cancelable);
        setContentView(buildContent());
    }

    public final Builder getBuilder() {
        return builder;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public Integer[] getSelectedIndices() {
        return selectedIndices.toArray(new Integer[0]);
    }

    private CharSequence[] selectedTexts() {
        CharSequence[] texts = new CharSequence[selectedIndices.size()];
        int n = 0;
        for (int index : selectedIndices) texts[n++] = builder.items.get(index);
        return texts;
    }

    public final View getCustomView() {
        return builder.customView;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getContext().getResources().getDisplayMetrics());
    }

    private View buildContent() {
        Context context = getContext();
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setPadding(dp(24), dp(20), dp(24), dp(8));
        root.setBackgroundColor(Color.WHITE);
        if (builder.title != null) {
            TextView title = new TextView(context);
            title.setText(builder.title);
            title.setTextColor(Color.BLACK);
            title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            root.addView(title);
        }
        if (builder.content != null) {
            TextView content = new TextView(context);
            content.setText(builder.content);
            content.setTextColor(Color.DKGRAY);
            content.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            content.setPadding(0, dp(12), 0, 0);
            root.addView(content);
        }
        if (!builder.items.isEmpty() && builder.multiChoiceCallback != null) {
            LinearLayout group = new LinearLayout(context);
            group.setOrientation(LinearLayout.VERTICAL);
            for (int i = 0; i < builder.items.size(); i++) {
                CheckBox item = new CheckBox(context);
                item.setText(builder.items.get(i));
                item.setTextColor(Color.BLACK);
                item.setChecked(selectedIndices.contains(i));
                final int index = i;
                item.setOnClickListener(v -> {
                    java.util.TreeSet<Integer> before = new java.util.TreeSet<>(selectedIndices);
                    if (item.isChecked()) selectedIndices.add(index); else selectedIndices.remove(index);
                    // The multi-choice callback runs on every box tapped here, and a false result
                    // undoes the tap; the library calls it only when the positive button is
                    // pressed, unless told to always call it.
                    if (!builder.multiChoiceCallback.onSelection(this, getSelectedIndices(), selectedTexts())) {
                        selectedIndices.clear();
                        selectedIndices.addAll(before);
                        item.setChecked(before.contains(index));
                    }
                });
                group.addView(item);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(group);
            root.addView(scroll);
        } else if (!builder.items.isEmpty()) {
            RadioGroup group = new RadioGroup(context);
            for (int i = 0; i < builder.items.size(); i++) {
                RadioButton item = new RadioButton(context);
                item.setId(View.generateViewId());
                item.setText(builder.items.get(i));
                item.setTextColor(Color.BLACK);
                item.setChecked(i == selectedIndex);
                final int index = i;
                item.setOnClickListener(v -> {
                    // The library calls the single-choice callback only when the positive button
                    // is pressed, unless told to always call it, and keeps a tapped choice either
                    // way; this stub calls it on every tap and keeps the choice only when it
                    // returns true.
                    if (builder.singleChoiceCallback == null
                            || builder.singleChoiceCallback.onSelection(this, v, index, builder.items.get(index))) {
                        selectedIndex = index;
                    }
                });
                group.addView(item);
            }
            ScrollView scroll = new ScrollView(context);
            scroll.addView(group);
            root.addView(scroll);
        }
        if (builder.customView != null) {
            if (builder.customView.getParent() instanceof ViewGroup) {
                ((ViewGroup) builder.customView.getParent()).removeView(builder.customView);
            }
            if (builder.customViewScroll) {
                ScrollView scroll = new ScrollView(context);
                scroll.addView(builder.customView);
                root.addView(scroll);
            } else {
                root.addView(builder.customView);
            }
        }
        LinearLayout buttons = new LinearLayout(context);
        buttons.setOrientation(LinearLayout.HORIZONTAL);
        buttons.setGravity(android.view.Gravity.END);
        // The library puts the neutral button apart at the start side; here all three sit together
        // at the end, neutral first.
        addButton(buttons, builder.neutralText, builder.neutralColor, DialogAction.NEUTRAL, builder.onNeutral);
        addButton(buttons, builder.negativeText, builder.negativeColor, DialogAction.NEGATIVE, builder.onNegative);
        addButton(buttons, builder.positiveText, builder.positiveColor, DialogAction.POSITIVE, builder.onPositive);
        if (buttons.getChildCount() > 0) root.addView(buttons);
        return root;
    }

    private void addButton(LinearLayout parent, CharSequence text, int color, DialogAction action, SingleButtonCallback callback) {
        if (text == null) return;
        Button button = new Button(getContext(), null, android.R.attr.borderlessButtonStyle);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(v -> {
            if (callback != null) callback.onClick(this, action);
            if (builder.autoDismiss) dismiss();
        });
        parent.addView(button);
    }

    public static class Builder {
        protected final Context context;
        CharSequence title;
        CharSequence content;
        CharSequence positiveText;
        CharSequence negativeText;
        CharSequence neutralText;
        /**
         * The buttons start in this fixed blue, where the library takes the theme's accent color.
         */
        int positiveColor = 0xFF1E88E5;
        int negativeColor = 0xFF1E88E5;
        int neutralColor = 0xFF1E88E5;
        SingleButtonCallback onPositive;
        SingleButtonCallback onNegative;
        SingleButtonCallback onNeutral;
        final List<CharSequence> items = new ArrayList<>();
        int selectedIndex = -1;
        Integer[] selectedIndices = new Integer[0];
        ListCallbackMultiChoice multiChoiceCallback;
        ListCallbackSingleChoice singleChoiceCallback;
        View customView;
        boolean customViewScroll;
        boolean cancelable = true;
        boolean autoDismiss = true;

        public Builder(Context context) {
            this.context = context;
        }

        public final Context getContext() {
            return context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder title(int titleRes) {
            return title(context.getText(titleRes));
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder content(int contentRes) {
            return content(context.getText(contentRes));
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder positiveText(int textRes) {
            return positiveText(context.getText(textRes));
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder negativeText(int textRes) {
            return negativeText(context.getText(textRes));
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder neutralText(int textRes) {
            return neutralText(context.getText(textRes));
        }

        public Builder positiveColor(int color) {
            this.positiveColor = color;
            return this;
        }

        public Builder negativeColor(int color) {
            this.negativeColor = color;
            return this;
        }

        public Builder neutralColor(int color) {
            this.neutralColor = color;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder items(Collection<?> items) {
            this.items.clear();
            for (Object item : items) this.items.add(String.valueOf(item));
            return this;
        }

        public Builder itemsCallbackMultiChoice(Integer[] selectedIndices, ListCallbackMultiChoice callback) {
            this.selectedIndices = selectedIndices != null ? selectedIndices : new Integer[0];
            this.multiChoiceCallback = callback;
            return this;
        }

        public Builder items(CharSequence... items) {
            return items(Arrays.asList(items));
        }

        public Builder itemsCallbackSingleChoice(int selectedIndex, ListCallbackSingleChoice callback) {
            this.selectedIndex = selectedIndex;
            this.singleChoiceCallback = callback;
            return this;
        }

        public Builder customView(View view, boolean wrapInScrollView) {
            this.customView = view;
            this.customViewScroll = wrapInScrollView;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder autoDismiss(boolean autoDismiss) {
            this.autoDismiss = autoDismiss;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
