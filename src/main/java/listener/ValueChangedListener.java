/*
 * Told when a two-sided unit toggle changes side: the view that changed and the text of the side
 * now selected.
 */
package listener;

import android.view.View;

public interface ValueChangedListener {
    void onValueChanged(View parent, String newValue);
}
