/*
 * Binds the theme preview screen (fragment_style_preview): toolbar, theme name, pager and Apply.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import androidx.viewpager2.widget.ViewPager2;

import ir.zenvedor.havashenasi.R;

/**
 * Holds the theme preview screen's views, each looked up by id once so callers reach them as
 * fields. The two inflate methods build fragment_style_preview and hand its root to bind, which
 * finds every required child or throws. The root must be a LinearLayout, since bind casts it.
 */
public final class StylePreviewBinding implements ViewBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final Toolbar toolbar;

    @NonNull
    public final TextView applyButton;

    @NonNull
    public final TextView themeNameText;

    @NonNull
    public final ViewPager2 themePager;

    private StylePreviewBinding(@NonNull LinearLayout rootView,
            @NonNull Toolbar toolbar,
            @NonNull TextView applyButton,
            @NonNull TextView themeNameText,
            @NonNull ViewPager2 themePager) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.applyButton = applyButton;
        this.themeNameText = themeNameText;
        this.themePager = themePager;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static StylePreviewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static StylePreviewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating with attachToRoot false returns the layout's own root rather than the parent,
        // so bind gets the right view; the parent still supplies layout parameters.
        View root = inflater.inflate(R.layout.fragment_style_preview, parent, false);
        // A true attachToParent needs a non-null parent, since addView is then called on it.
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static StylePreviewBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // The lookups run in the order toolbar, applyButton, themeNameText, themePager, so only
        // the first absent view is reported; for example, an absent themeNameText leaves id at
        // R.id.themeNameText while later views go unchecked.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }

            id = R.id.applyButton;
            TextView applyButton = ViewBindings.findChildViewById(rootView, id);
            if (applyButton == null) {
                break missingId;
            }

            id = R.id.themeNameText;
            TextView themeNameText = ViewBindings.findChildViewById(rootView, id);
            if (themeNameText == null) {
                break missingId;
            }

            id = R.id.themePager;
            ViewPager2 themePager = ViewBindings.findChildViewById(rootView, id);
            if (themePager == null) {
                break missingId;
            }

            // This is reached only when all four views were found; a root of another type throws
            // ClassCastException here.
            return new StylePreviewBinding((LinearLayout) rootView,
                    toolbar,
                    applyButton,
                    themeNameText,
                    themePager);
        }
        // getResourceName gives the id's package:type/entry name, so the message names the view
        // rather than a bare number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
