/*
 * Receives the outcome of location detection: an address id or a failure.
 */
package app.location;

public interface LocationCallback {
    void onAddressId(long id);

    void onFailure(Exception e);
}
