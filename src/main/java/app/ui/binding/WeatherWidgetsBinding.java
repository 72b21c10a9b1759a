/*
 * Binds the widgets screen (fragment_weather_widgets): guide button b, settings button c, list d,
 * toolbar e.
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
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds typed references to the four views of an inflated widgets screen. The constructor is
 * private, so bind, reached directly or through inflate, creates every instance after checking
 * each id.
 */
public final class WeatherWidgetsBinding implements ViewBinding {

    /**
     * bind casts the given view to LinearLayout, so a root of another type throws
     * ClassCastException.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView b;

    @NonNull
    public final TextView c;

    /**
     * Only the reference is held; no adapter or layout manager is set on it here.
     */
    @NonNull
    public final RecyclerView d;

    @NonNull
    public final Toolbar e;

    /**
     * Called only from bind, once b, c, d and e are all found.
     */
    private WeatherWidgetsBinding(@NonNull LinearLayout rootView,
            @NonNull TextView b,
            @NonNull TextView c,
            @NonNull RecyclerView d,
            @NonNull Toolbar e) {
        this.rootView = rootView;
        this.b = b;
        this.c = c;
        this.d = d;
        this.e = e;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Passes no parent, leaving the root detached and without parent layout params.
     */
    @NonNull
    public static WeatherWidgetsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null because addView is called on it.
     */
    @NonNull
    public static WeatherWidgetsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so the returned view is the layout's root, not parent, which bind
        // needs.
        View root = inflater.inflate(R.layout.fragment_weather_widgets, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Searches b, c, d and e in that order; if b is found but c is not, the exception names c and
     * d and e are never searched.
     */
    @NonNull
    public static WeatherWidgetsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.b;
            TextView b = ViewBindings.findChildViewById(rootView, id);
            if (b == null) {
                break missingId;
            }

            id = R.id.c;
            TextView c = ViewBindings.findChildViewById(rootView, id);
            if (c == null) {
                break missingId;
            }

            id = R.id.d;
            RecyclerView d = ViewBindings.findChildViewById(rootView, id);
            if (d == null) {
                break missingId;
            }

            id = R.id.e;
            Toolbar e = ViewBindings.findChildViewById(rootView, id);
            if (e == null) {
                break missingId;
            }

            // Reached only with all four views non-null and already cast to their declared types.
            return new WeatherWidgetsBinding((LinearLayout) rootView,
                    b,
                    c,
                    d,
                    e);
        }
        // getResourceName gives the package:id/name form of the missing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
