/*
 * Callback contract that hands the caller an action string and its Bundle.
 */
package app.callback;

import android.os.Bundle;

public interface BundleCallback {
    void onResult(String action, Bundle data);
}
