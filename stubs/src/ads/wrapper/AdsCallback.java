/*
 * Stand-in for the vendor ad layer's ad-event listener (ads.wrapper.AdsCallback of the ad SDK,
 * which can't be had here): what the screen hears about an opening ad; every event is optional.
 */
package ads.wrapper;

public interface AdsCallback {
    default void onAdLoaded() {
    }

    default void onAdShowed() {
    }

    default void onAdNotShown() {
    }

    default void onOpaClosed() {
    }

    /** The opening-ad step is over (shown and closed, or none could show): the app goes on. */
    default void onAdOpaCompleted() {
    }
}
