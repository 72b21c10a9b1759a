/*
 * Binds a LinearLayoutCompat root to six AppCompatTextView children found by the groupTextOne to
 * groupTextSix ids. Only bind is provided, so the view must exist before binding. bind stops at
 * the first id that is absent and throws with its resource name; otherwise every field is set and
 * stays fixed.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ResourceIds;

public final class TextGroupBinding implements ViewBinding {

    private final LinearLayoutCompat root;

    public final AppCompatTextView tvPrecipProbability;

    public final AppCompatTextView tvWindSpeed;

    public final AppCompatTextView tvHumidity;

    public final AppCompatTextView tvUvIndex;

    public final AppCompatTextView tvSunrise;

    public final AppCompatTextView tvSunset;

    /**
     * Private so every instance comes from bind with all six text views present.
     */
    private TextGroupBinding(LinearLayoutCompat root, AppCompatTextView textOne,
            AppCompatTextView textTwo, AppCompatTextView textThree, AppCompatTextView textFour,
            AppCompatTextView textFive, AppCompatTextView textSix) {
        this.root = root;
        this.tvPrecipProbability = textOne;
        this.tvWindSpeed = textTwo;
        this.tvHumidity = textThree;
        this.tvUvIndex = textFour;
        this.tvSunrise = textFive;
        this.tvSunset = textSix;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static TextGroupBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Lookups run from groupTextOne to groupTextSix; with the first three present and
        // groupTextFour absent, id holds ResourceIds.groupTextFour at the throw and the last two
        // are not searched.
        missingId: {
            id = ResourceIds.groupTextOne;
            // The declared AppCompatTextView type must match the layout; a view under this id that
            // is not an AppCompatTextView fails the implicit cast with ClassCastException.
            AppCompatTextView textOne = ViewBindings.findChildViewById(rootView, id);
            if (textOne == null) {
                break missingId;
            }

            id = ResourceIds.groupTextTwo;
            AppCompatTextView textTwo = ViewBindings.findChildViewById(rootView, id);
            if (textTwo == null) {
                break missingId;
            }

            id = ResourceIds.groupTextThree;
            AppCompatTextView textThree = ViewBindings.findChildViewById(rootView, id);
            if (textThree == null) {
                break missingId;
            }

            id = ResourceIds.groupTextFour;
            AppCompatTextView textFour = ViewBindings.findChildViewById(rootView, id);
            if (textFour == null) {
                break missingId;
            }

            id = ResourceIds.groupTextFive;
            AppCompatTextView textFive = ViewBindings.findChildViewById(rootView, id);
            if (textFive == null) {
                break missingId;
            }

            id = ResourceIds.groupTextSix;
            AppCompatTextView textSix = ViewBindings.findChildViewById(rootView, id);
            if (textSix == null) {
                break missingId;
            }

            // The root cast comes last, after all six children are confirmed present.
            return new TextGroupBinding((LinearLayoutCompat) rootView, textOne, textTwo,
                    textThree, textFour, textFive, textSix);
        }
        // getResourceName gives the full resource name of the failing id for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
