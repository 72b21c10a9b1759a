/*
 * Binds a LinearLayoutCompat root to the twelve WhetherIndexView children it must contain, each
 * found by id. The class offers only bind, so callers must already have a view built from the
 * matching layout. bind checks the ids in order from indexOne to indexTwelve and stops at the
 * first absent one, throwing with that id's resource name. Otherwise it returns a binding whose
 * fields stay fixed for its lifetime.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import app.core.ResourceIds;
import ir.zenvedor.havashenasi.ui.custom.WhetherIndexView;

public final class IndexViewsBinding implements ViewBinding {

    /**
     * The rootView passed to bind, cast to LinearLayoutCompat; it gets no separate id lookup.
     */
    private final LinearLayoutCompat root;

    public final WhetherIndexView indexOne;

    public final WhetherIndexView indexTwo;

    public final WhetherIndexView indexThree;

    public final WhetherIndexView indexFour;

    public final WhetherIndexView indexFive;

    public final WhetherIndexView indexSix;

    public final WhetherIndexView indexSeven;

    public final WhetherIndexView indexEight;

    public final WhetherIndexView indexNine;

    public final WhetherIndexView indexTen;

    public final WhetherIndexView indexEleven;

    public final WhetherIndexView indexTwelve;

    /**
     * Private so instances only come from bind, which guarantees every argument is non-null.
     */
    private IndexViewsBinding(LinearLayoutCompat root, WhetherIndexView indexOne,
            WhetherIndexView indexTwo, WhetherIndexView indexThree, WhetherIndexView indexFour,
            WhetherIndexView indexFive, WhetherIndexView indexSix, WhetherIndexView indexSeven,
            WhetherIndexView indexEight, WhetherIndexView indexNine, WhetherIndexView indexTen,
            WhetherIndexView indexEleven, WhetherIndexView indexTwelve) {
        this.root = root;
        this.indexOne = indexOne;
        this.indexTwo = indexTwo;
        this.indexThree = indexThree;
        this.indexFour = indexFour;
        this.indexFive = indexFive;
        this.indexSix = indexSix;
        this.indexSeven = indexSeven;
        this.indexEight = indexEight;
        this.indexNine = indexNine;
        this.indexTen = indexTen;
        this.indexEleven = indexEleven;
        this.indexTwelve = indexTwelve;
    }

    @Override
    @NonNull
    public LinearLayoutCompat getRoot() {
        return root;
    }

    @NonNull
    public static IndexViewsBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // id is overwritten before each lookup, so a break leaves it holding the id that failed.
        // With indexOne through indexSix present and indexSeven absent, id ends as
        // ResourceIds.indexSeven and indexEight onward are never searched.
        missingId: {
            id = ResourceIds.indexOne;
            // Returns null when no descendant of rootView carries the id, or when rootView is not
            // a ViewGroup and so has nothing to search.
            WhetherIndexView indexOne = ViewBindings.findChildViewById(rootView, id);
            if (indexOne == null) {
                break missingId;
            }

            id = ResourceIds.indexTwo;
            WhetherIndexView indexTwo = ViewBindings.findChildViewById(rootView, id);
            if (indexTwo == null) {
                break missingId;
            }

            id = ResourceIds.indexThree;
            WhetherIndexView indexThree = ViewBindings.findChildViewById(rootView, id);
            if (indexThree == null) {
                break missingId;
            }

            id = ResourceIds.indexFour;
            WhetherIndexView indexFour = ViewBindings.findChildViewById(rootView, id);
            if (indexFour == null) {
                break missingId;
            }

            id = ResourceIds.indexFive;
            WhetherIndexView indexFive = ViewBindings.findChildViewById(rootView, id);
            if (indexFive == null) {
                break missingId;
            }

            id = ResourceIds.indexSix;
            WhetherIndexView indexSix = ViewBindings.findChildViewById(rootView, id);
            if (indexSix == null) {
                break missingId;
            }

            id = ResourceIds.indexSeven;
            WhetherIndexView indexSeven = ViewBindings.findChildViewById(rootView, id);
            if (indexSeven == null) {
                break missingId;
            }

            id = ResourceIds.indexEight;
            WhetherIndexView indexEight = ViewBindings.findChildViewById(rootView, id);
            if (indexEight == null) {
                break missingId;
            }

            id = ResourceIds.indexNine;
            WhetherIndexView indexNine = ViewBindings.findChildViewById(rootView, id);
            if (indexNine == null) {
                break missingId;
            }

            id = ResourceIds.indexTen;
            WhetherIndexView indexTen = ViewBindings.findChildViewById(rootView, id);
            if (indexTen == null) {
                break missingId;
            }

            id = ResourceIds.indexEleven;
            WhetherIndexView indexEleven = ViewBindings.findChildViewById(rootView, id);
            if (indexEleven == null) {
                break missingId;
            }

            id = ResourceIds.indexTwelve;
            WhetherIndexView indexTwelve = ViewBindings.findChildViewById(rootView, id);
            if (indexTwelve == null) {
                break missingId;
            }

            // The cast runs only after all twelve lookups succeed, so a root of the wrong type
            // surfaces as ClassCastException rather than the missing-view message.
            return new IndexViewsBinding((LinearLayoutCompat) rootView, indexOne, indexTwo,
                    indexThree, indexFour, indexFive, indexSix, indexSeven, indexEight, indexNine,
                    indexTen, indexEleven, indexTwelve);
        }
        // Resolves the failing id to its resource name, so the message shows a name instead of a
        // bare integer.
        String missingId = rootView.getResources().getResourceName(id);
        // A missing view is signalled with NullPointerException; a caller catching other exception
        // types will not intercept it.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
