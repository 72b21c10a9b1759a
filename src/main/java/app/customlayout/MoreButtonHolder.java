/*
 * Lets a view expose its "more" button, typed as the given View subtype.
 */
package app.customlayout;

import android.view.View;

public interface MoreButtonHolder<T extends View> {
    @org.jetbrains.annotations.NotNull
    public T getMoreButton();
}
