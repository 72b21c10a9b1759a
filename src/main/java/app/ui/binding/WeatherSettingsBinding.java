/*
 * Binds the widget settings screen (fragment_weather_widget_settings): rows c..h, switches i..m
 * (alarm clock, calendar, location name, settings option, transparent background) and toolbar n.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to the views of one inflated settings layout. The constructor is private,
 * so every instance comes from bind, which both inflate methods end in; all fields are final, so a
 * binding stays tied to the one view tree it was built from.
 */
public final class WeatherSettingsBinding implements ViewBinding {

    /**
     * Kept private and exposed through getRoot; bind casts the given view to LinearLayout, so a
     * root of any other type throws ClassCastException before any field is set.
     */
    @NonNull
    private final LinearLayout rootView;

    /**
     * c to h are six LinearLayout children, each looked up by the id of the same name; bind builds
     * no binding if any one of them is absent.
     */
    @NonNull
    public final LinearLayout c;

    @NonNull
    public final LinearLayout d;

    @NonNull
    public final LinearLayout e;

    @NonNull
    public final LinearLayout f;

    @NonNull
    public final LinearLayout g;

    @NonNull
    public final LinearLayout h;

    /**
     * i to m are SwitchCompat children found by ids i to m; their checked state is neither read
     * nor changed in this class.
     */
    @NonNull
    public final SwitchCompat i;

    @NonNull
    public final SwitchCompat j;

    @NonNull
    public final SwitchCompat k;

    @NonNull
    public final SwitchCompat l;

    @NonNull
    public final SwitchCompat m;

    /**
     * Toolbar found by id n; it is the last lookup in bind, so a missing n is reported only when c
     * through m are all present.
     */
    @NonNull
    public final Toolbar n;

    /**
     * Only bind calls this, after all twelve lookups have returned non-null views.
     */
    private WeatherSettingsBinding(@NonNull LinearLayout rootView,
            @NonNull LinearLayout c,
            @NonNull LinearLayout d,
            @NonNull LinearLayout e,
            @NonNull LinearLayout f,
            @NonNull LinearLayout g,
            @NonNull LinearLayout h,
            @NonNull SwitchCompat i,
            @NonNull SwitchCompat j,
            @NonNull SwitchCompat k,
            @NonNull SwitchCompat l,
            @NonNull SwitchCompat m,
            @NonNull Toolbar n) {
        this.rootView = rootView;
        this.c = c;
        this.d = d;
        this.e = e;
        this.f = f;
        this.g = g;
        this.h = h;
        this.i = i;
        this.j = j;
        this.k = k;
        this.l = l;
        this.m = m;
        this.n = n;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, so the root gets no parent layout params and stays detached.
     */
    @NonNull
    public static WeatherSettingsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * parent may be null only when attachToParent is false; with true, the addView call below
     * dereferences it.
     */
    @NonNull
    public static WeatherSettingsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so inflate returns the layout's own root, not parent, which is
        // what bind must receive; parent is still passed so the inflater can build layout params
        // for that root.
        View root = inflater.inflate(R.layout.fragment_weather_widget_settings, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already-inflated view of this layout; ids are searched in field order and the
     * first missing one ends the search.
     */
    @NonNull
    public static WeatherSettingsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            // For example, if c and d are found but e is not, id still holds R.id.e when the break
            // runs, and f through n are never searched.
            id = R.id.c;
            LinearLayout c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }

            id = R.id.d;
            LinearLayout d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.e;
            LinearLayout e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }

            id = R.id.f;
            LinearLayout f = ViewBindings.findChildViewById(rootView, id);
            if (f == null) {
                break missingId;
            }

            id = R.id.g;
            LinearLayout g = ViewBindings.findChildViewById(rootView, id);
            if (g == null) {
                break missingId;
            }

            id = R.id.h;
            LinearLayout h = ViewBindings.findChildViewById(rootView, id);
            if (h == null) {
                break missingId;
            }

            id = R.id.i;
            SwitchCompat i = ViewBindings.findChildViewById(rootView, id);
            if (i == null) {
                break missingId;
            }

            id = R.id.j;
            SwitchCompat j = ViewBindings.findChildViewById(rootView, id);
            if (j == null) {
                break missingId;
            }

            id = R.id.k;
            SwitchCompat k = ViewBindings.findChildViewById(rootView, id);
            if (k == null) {
                break missingId;
            }

            id = R.id.l;
            SwitchCompat l = ViewBindings.findChildViewById(rootView, id);
            if (l == null) {
                break missingId;
            }

            id = R.id.m;
            SwitchCompat m = ViewBindings.findChildViewById(rootView, id);
            if (m == null) {
                break missingId;
            }

            id = R.id.n;
            Toolbar n = ViewBindings.findChildViewById(rootView, id);
            if (n == null) {
                break missingId;
            }

            // Reached only with all twelve views non-null; findChildViewById returns its generic
            // type unchecked, so a view of the wrong class has already failed with
            // ClassCastException at its assignment.
            return new WeatherSettingsBinding((LinearLayout) rootView,
                    c,
                    d,
                    e,
                    f,
                    g,
                    h,
                    i,
                    j,
                    k,
                    l,
                    m,
                    n);
        }
        // getResourceName gives the name in package:type/entry form, so the message shows a
        // readable name such as one ending in id/e instead of a raw integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
