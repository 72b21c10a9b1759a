/*
 * Stand-in for the vendor ad layer's show listener (wrapper.ShowCallback, the same as
 * adunits.AdsLoadListener; the ad SDK can't be had here): told when a shown ad is closed.
 */
package wrapper;

public abstract class ShowCallback {
    public void onAdClosed() {
    }
}
