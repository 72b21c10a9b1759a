/*
 * Stand-in for the vendor ad layer's base of the ad-unit helpers (ads.wrapper.BaseAdHelper of the
 * ad SDK, which can't be had here): passes load, show and close events on to the listeners added.
 */
package ads.wrapper;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdHelper {

    /** Hears the events of one helper's ad. */
    public interface AdEventListener {
        default void onAdLoaded() {
        }

        default void onAdLoadFailed(int errorCode) {
        }

        default void onAdShowed() {
        }

        default void onAdClosed() {
        }
    }

    private final List<AdEventListener> listeners = new ArrayList<>();

    public void addListener(AdEventListener listener) {
        listeners.add(listener);
    }

    public void removeListener(AdEventListener listener) {
        listeners.remove(listener);
    }

    protected void notifyAdLoaded() {
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdLoaded();
    }

    protected void notifyAdLoadFailed(int errorCode) {
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdLoadFailed(errorCode);
    }

    protected void notifyAdShowed() {
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdShowed();
    }

    protected void notifyAdClosed() {
        for (AdEventListener l : new ArrayList<>(listeners)) l.onAdClosed();
    }
}
