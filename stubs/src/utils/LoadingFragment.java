/*
 * Stand-in for the vendor ad layer's full-screen loading overlay (utils.LoadingFragment of the ad
 * SDK, which can't be had here): a fragment that shows the given view over the screen while an
 * opening ad is prepared, and removes itself.
 */
package utils;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public final class LoadingFragment extends Fragment {
    private final View loadingView;

    public LoadingFragment(View loadingView) {
        this.loadingView = loadingView;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return loadingView != null ? loadingView : new View(inflater.getContext());
    }

    /** Removes the overlay from its screen. */
    public void remove() {
        if (isAdded()) getParentFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }
}
