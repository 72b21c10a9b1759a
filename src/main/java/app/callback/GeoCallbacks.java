/*
 * Callbacks of the IP location lookup.
 */
package app.callback;

public final class GeoCallbacks {

    private GeoCallbacks() {
    }

    /** Receives the stored current address the IP location was written to, or why it failed. */
    public interface Listener {
        void onAddressIdFound(String address, long id);

        void onIpFailure(String error);
    }
}
