/*
 * Binds one pollutant chip (item_aqi_detail): a card with the pollutant name and value.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.R;

/**
 * Holds the FrameLayout root plus three views found beneath it; every field is set once, from
 * lookups bind has already checked for null.
 */
public final class AqiDetailItemBinding implements ViewBinding {

    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CardView cardPollutant;

    @NonNull
    public final TextView tvPollutantName;

    @NonNull
    public final TextView tvPollutantValue;

    private AqiDetailItemBinding(@NonNull FrameLayout rootView,
            @NonNull CardView cardPollutant,
            @NonNull TextView tvPollutantName,
            @NonNull TextView tvPollutantValue) {
        this.rootView = rootView;
        this.cardPollutant = cardPollutant;
        this.tvPollutantName = tvPollutantName;
        this.tvPollutantValue = tvPollutantValue;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static AqiDetailItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater has nothing to build the root's layout parameters from, so
        // the layout's own layout_ attributes on its root are not applied.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static AqiDetailItemBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflating against the parent with attachToRoot false resolves the root's layout
        // parameters. The add is done by hand below, and a null parent with attachToParent true
        // throws at addView.
        View root = inflater.inflate(R.layout.item_aqi_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AqiDetailItemBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        missingId: {
            id = R.id.cardPollutant;
            // Lookups run in field order, so when several views are absent the exception names the
            // first one, cardPollutant.
            CardView cardPollutant = ViewBindings.findChildViewById(rootView, id);
            if (cardPollutant == null) {
                break missingId;
            }

            id = R.id.tvPollutantName;
            TextView tvPollutantName = ViewBindings.findChildViewById(rootView, id);
            if (tvPollutantName == null) {
                break missingId;
            }

            id = R.id.tvPollutantValue;
            TextView tvPollutantValue = ViewBindings.findChildViewById(rootView, id);
            if (tvPollutantValue == null) {
                break missingId;
            }

            // Reached only when all three lookups succeeded; the root cast throws
            // ClassCastException if the view passed in is not a FrameLayout.
            return new AqiDetailItemBinding((FrameLayout) rootView,
                    cardPollutant,
                    tvPollutantName,
                    tvPollutantValue);
        }
        // Turns the integer id into its resource name, so the message shows the layout's id name
        // rather than a number.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
