/*
 * State of the radar screen: the address the radar shows, and a refresh signal sent when the
 * chosen map layer changes. The layer itself is kept in the preferences, where the presenter
 * reads it.
 */
package radar;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.List;

import app.prefs.AppContainer;
import ir.zenvedor.havashenasisdk.models.Address;
import kotlin.Unit;
import repository.RepositoryProvider;
import weather.AddressStore;

public final class WeatherRadarViewModel extends ViewModel {

    private final MutableLiveData<Address> addressLiveData = new MutableLiveData<>();
    private final MutableLiveData<Unit> refreshLiveData = new MutableLiveData<>();

    public LiveData<Address> getAddressLiveData() {
        return addressLiveData;
    }

    public LiveData<Unit> getRefreshLiveData() {
        return refreshLiveData;
    }

    /** Shows the address named by the "address_id" argument (-1 or none: the current place). */
    public void init(Context context, Bundle arguments) {
        loadAddress(context, arguments != null ? arguments.getLong("address_id", -1L) : -1L);
    }

    /** An active address by id; else the current place, else the first saved one; nothing when none is saved. */
    public void loadAddress(Context context, long addressId) {
        AddressStore store = RepositoryProvider.getInstance().getAddressStore(context);
        Address address = addressId >= 0 ? store.getActiveAddress(addressId) : null;
        if (address == null) {
            address = store.getCurrentActiveAddress();
        }
        if (address == null) {
            List<Address> addresses = store.getAllAddresses();
            address = addresses.isEmpty() ? null : addresses.get(0);
        }
        if (address != null) {
            addressLiveData.setValue(address);
        }
    }

    /** Saves the chosen layer and asks the radar to redraw with it. */
    public void setLayer(Context context, String layer) {
        AppContainer.Companion.getInstance().getOrCreatePreferencesHelper(context).setRadarLayerType(layer);
        refreshLiveData.setValue(Unit.INSTANCE);
    }
}
