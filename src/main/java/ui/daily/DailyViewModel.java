/*
 * State of the daily forecast screen: the address, its stored forecast and the loading state
 * (1 loading, 0 loaded, -1 failed). The stored forecast shows first; refresh asks the weather
 * service again and shows what it stores.
 */
package ui.daily;

import android.content.Context;
import android.os.Bundle;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import fetcher.WeatherFetcher;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import repository.RepositoryProvider;
import update.AddressUpdateListener;
import weather.AddressStore;

/**
 * addressId is set by init and used by refresh, so init must run first. Until it does, refresh
 * only reports failure.
 */
public final class DailyViewModel extends ViewModel {

    /**
     * The application context is kept, because the ViewModel can outlive the activity that created
     * it.
     */
    private final Context context;
    private final MutableLiveData<Address> address = new MutableLiveData<>();
    private final MutableLiveData<WeatherEntity> weather = new MutableLiveData<>();
    private final MutableLiveData<Integer> loadingState = new MutableLiveData<>();
    /**
     * Created on the first refresh and reused by later ones, so there is at most one fetcher per
     * ViewModel.
     */
    private WeatherFetcher fetcher;
    private long addressId = -1L;

    public DailyViewModel(Context context) {
        this.context = context.getApplicationContext();
    }

    public LiveData<Address> getAddress() {
        return address;
    }

    public LiveData<WeatherEntity> getWeather() {
        return weather;
    }

    public LiveData<Integer> getLoadingState() {
        return loadingState;
    }

    /** Shows the address named by the "address_id" argument with its stored forecast; with none stored, loads it. */
    public void init(Bundle arguments) {
        // If the arguments or the key are missing, the id is -1.
        addressId = arguments != null ? arguments.getLong("address_id", -1L) : -1L;
        AddressStore store = RepositoryProvider.getInstance().getAddressStore(context);
        Address place = store.getAddress(addressId);
        // Without an address nothing is shown and the state is failed. Any later refresh fails as
        // well, because it reads the address value.
        if (place == null) {
            loadingState.setValue(-1);
            return;
        }
        address.setValue(place);
        WeatherEntity stored = store.getWeatherEntity(addressId);
        // A stored forecast is shown without asking the service. Only an empty store triggers the
        // first refresh.
        if (stored != null) {
            weather.setValue(stored);
        } else {
            refresh();
        }
    }

    public void refresh() {
        Address place = address.getValue();
        // This covers a refresh before init, or after init found no address.
        if (place == null) {
            loadingState.setValue(-1);
            return;
        }
        // The loading state is set before the fetch starts, so the screen shows loading at once.
        loadingState.setValue(1);
        if (fetcher == null) {
            // The callbacks use setValue, which LiveData allows only on the main thread, so they
            // must arrive there. The tag is ignored.
            fetcher = new WeatherFetcher(context, new AddressUpdateListener() {
                @Override
                public void onGetWeatherSuccess(String tag, long id) {
                    // The forecast is re-read from the store under the reported id. It is set
                    // before the state turns to 0, so observers of the state already have the new
                    // forecast.
                    weather.setValue(RepositoryProvider.getInstance().getAddressStore(context).getWeatherEntity(id));
                    loadingState.setValue(0);
                }

                @Override
                public void onGetWeatherError(String tag, long id) {
                    // A failure changes only the state, so the forecast shown before stays on
                    // screen.
                    loadingState.setValue(-1);
                }
            });
        }
        // The address id travels with the coordinates and comes back in the callbacks, which
        // re-read the store under it.
        fetcher.fetch(place.getLatitude(), place.getLongitude(), addressId);
    }

    @Override
    protected void onCleared() {
        // No fetcher exists if refresh never ran, so there is nothing to cancel in that case.
        if (fetcher != null) fetcher.cancel();
    }
}
