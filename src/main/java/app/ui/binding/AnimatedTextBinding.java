/*
 * Resolves the guideline, two icons and animated text view inside a ConstraintLayout root, failing
 * fast with the name of the first missing id. container is not looked up: it is the root itself,
 * so getRoot and container give the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import ir.zenvedor.havashenasi.utils.dotanimatetext.TextAndAnimationView;
import app.core.ResourceIds;

public final class AnimatedTextBinding implements ViewBinding {

    private final ConstraintLayout root;

    public final Guideline guideline;

    public final AppCompatImageView firstIcon;

    public final AppCompatImageView secondIcon;

    public final ConstraintLayout container;

    public final TextAndAnimationView animatedText;

    private AnimatedTextBinding(ConstraintLayout root, Guideline guideline,
            AppCompatImageView firstIcon, AppCompatImageView secondIcon, ConstraintLayout container,
            TextAndAnimationView animatedText) {
        this.root = root;
        this.guideline = guideline;
        this.firstIcon = firstIcon;
        this.secondIcon = secondIcon;
        this.container = container;
        this.animatedText = animatedText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }

    @NonNull
    public static AnimatedTextBinding bind(@NonNull View rootView) {
        // A missing view leaves the block with its id kept for the error message.
        int id;
        // Lookups run guideline, first icon, second icon, then the animated text; a break leaves
        // id at the first of these that is absent.
        missingId: {
            id = ResourceIds.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            id = ResourceIds.animatedFirstIcon;
            AppCompatImageView firstIcon = ViewBindings.findChildViewById(rootView, id);
            if (firstIcon == null) {
                break missingId;
            }

            id = ResourceIds.animatedSecondIcon;
            AppCompatImageView secondIcon = ViewBindings.findChildViewById(rootView, id);
            if (secondIcon == null) {
                break missingId;
            }

            // Cast before the final lookup, so a root that is not a ConstraintLayout throws
            // ClassCastException even if animatedText is also missing.
            ConstraintLayout container = (ConstraintLayout) rootView;

            id = ResourceIds.animatedText;
            TextAndAnimationView animatedText = ViewBindings.findChildViewById(rootView, id);
            if (animatedText == null) {
                break missingId;
            }

            // rootView is cast a second time here; the result is the same object already held in
            // container.
            return new AnimatedTextBinding((ConstraintLayout) rootView, guideline, firstIcon,
                    secondIcon, container, animatedText);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
