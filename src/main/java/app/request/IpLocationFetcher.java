/*
 * Places the device by its IP address (asked of the weather server) when there is no GPS fix:
 * remembers the position and country in IpLocationStore, writes the place as the current
 * address and answers with that address's id on the main thread.
 */
package app.request;

import android.content.Context;

import app.callback.GeoCallbacks;
import app.location.IpLocationStore;
import data.ApiProvider;
import data.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import ir.zenvedor.havashenasisdk.models.Address;
import repository.RepositoryProvider;
import weather.AddressStore;

public class IpLocationFetcher {

    private final Context context;

    private final GeoCallbacks.Listener listener;

    public IpLocationFetcher(Context context, GeoCallbacks.Listener listener) {
        this.context = context.getApplicationContext();
        this.listener = listener;
    }

    public void fetch() {
        ApiProvider.getService()
                .getIpLocation()
                .subscribeOn(Schedulers.getScheduler())
                .map(location -> {
                    IpLocationStore.saveLastIpLocation(context, location.latitude, location.longitude);
                    IpLocationStore.saveUserCountry(context, location.country);
                    AddressStore store = RepositoryProvider.getInstance().getAddressStore(context);
                    store.updateCurrentAddress(location.address_name, location.city,
                            location.country == null ? "" : location.country,
                            location.country_code == null ? "" : location.country_code,
                            location.timezone, location.latitude, location.longitude, false);
                    Address current = store.getCurrentActiveAddress();
                    if (current == null) {
                        throw new IllegalStateException("Current location is off");
                    }
                    return current;
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(address -> listener.onAddressIdFound(address.getAddressName(), address.getId()),
                        error -> listener.onIpFailure(error.getMessage()));
    }
}
