/*
 * State of the search-location screen: the famous cities, the places matching the typed text
 * (searched locally while typing) or the explicit query (asked of the weather server, remembered
 * by AddressSearchHelper and answered from that memory the next time), and the Address a picked
 * place or city becomes. Loading state 1 = searching, 2 = idle.
 */
package app.address;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.ViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.location.AddressSearchHelper;
import app.task.SearchTask;
import data.ApiProvider;
import data.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.FamousCity;
import ir.zenvedor.havashenasisdk.models.search.AddressComponent;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import repository.RepositoryProvider;
import weather.AddressStore;

/**
 * Results reach the UI only through the LiveData fields; the local task and the remote search are
 * cancelled when replaced and when the model is cleared.
 */
public class SearchLocationViewModel extends ViewModel {

    public static final int LOADING = 1;

    public static final int IDLE = 2;

    private final AddressStore store;

    /**
     * Lets addInBackground hand its result back to the main thread from the io thread.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Starts as IDLE, so the screen shows no loading before the first search.
     */
    private final MutableLiveData<Integer> loadingState = new MutableLiveData<>(IDLE);

    /**
     * The query travels with its results so an observer can tell which text a list answers.
     */
    private final MutableLiveData<Pair<String, ArrayList<AddressComponent>>> searchResults = new MutableLiveData<>();

    private final MutableLiveData<List<FamousCity>> famousCities = new MutableLiveData<>();

    private SearchTask<ArrayList<AddressComponent>> localTask;

    private Disposable remoteSearch;

    public SearchLocationViewModel(Context context) {
        // The application context is used, which outlives the screen.
        store = RepositoryProvider.getInstance().getAddressStore(context.getApplicationContext());
        // Famous cities are read from the store on the constructing thread, before any observer
        // subscribes.
        famousCities.setValue(store.getFamousCities());
    }

    public LiveData<Integer> getLoadingState() {
        return loadingState;
    }

    public LiveData<Pair<String, ArrayList<AddressComponent>>> getSearchResults() {
        return searchResults;
    }

    public LiveData<List<FamousCity>> getFamousCities() {
        return famousCities;
    }

    /** Lists the remembered places and cities matching the typed text. */
    public void onQueryChanged(String query) {
        // The previous typing search is cancelled so results for older text do not arrive after
        // newer ones; loading state is not touched here.
        if (localTask != null) {
            localTask.cancel();
        }
        localTask = AddressSearchHelper.searchAddressComponents(query)
                .execute(results -> searchResults.setValue(new Pair<>(query, results)));
    }

    /** Searches places by name: from memory when this query was searched before, else on the server. */
    public void search(String query) {
        // A null or blank query does nothing, leaving loading state and results unchanged.
        if (query == null || query.trim().isEmpty()) {
            return;
        }
        if (remoteSearch != null) {
            // Disposing the previous server call means its result or error callback will not run.
            remoteSearch.dispose();
        }
        loadingState.setValue(LOADING);
        // Queries are looked up by their normalized key, so "  Tehran " and "tehran" count as the
        // same search.
        if (store.hasSearchAddress(AddressUtils.normalizeKey(query).toLowerCase())) {
            // This answer is not kept in localTask, so typing does not cancel it; it sets IDLE
            // when it completes.
            AddressSearchHelper.searchAddressComponents(query).execute(results -> {
                loadingState.setValue(IDLE);
                searchResults.setValue(new Pair<>(query, results));
            });
            return;
        }
        // The request runs on the app's scheduler and both callbacks are observed on the main
        // thread, so LiveData can be set directly.
        remoteSearch = ApiProvider.getService()
                .searchPlaces(query, Locale.getDefault().getLanguage())
                .subscribeOn(Schedulers.getScheduler())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> {
                    // The server result is handed to AddressSearchHelper; its task, if any, runs
                    // with a callback that ignores the result.
                    SearchTask<?> cache = AddressSearchHelper.searchResults(query, result);
                    if (cache != null) {
                        cache.execute(cached -> { });
                    }
                    loadingState.setValue(IDLE);
                    // A null results list is shown as an empty list.
                    searchResults.setValue(new Pair<>(query,
                            result.results == null ? new ArrayList<>() : result.results));
                }, error -> {
                    // On error the screen still leaves the loading state and shows an empty list
                    // for this query.
                    loadingState.setValue(IDLE);
                    searchResults.setValue(new Pair<>(query, new ArrayList<>()));
                });
    }

    /** The stored Address of a found place (added inactive when new), handed over on the main thread. */
    public void selectAddress(AddressComponent component, Function1<Address, Unit> callback) {
        // geometry and its location must be non-null here; a missing city or country becomes an
        // empty string.
        Address address = newAddress(component.formatted_address,
                AddressUtils.getCityName(component.address_components),
                AddressUtils.getCountryName(component.address_components),
                component.geometry.location.lat, component.geometry.location.lng);
        addInBackground(address, callback);
    }

    public void selectFamousCity(FamousCity city, Function1<Address, Unit> callback) {
        Address address = newAddress(city.getAddress_name(), city.getCity_name(), city.getCountry_name(),
                city.getLatitude(), city.getLongitude());
        addInBackground(address, callback);
    }

    private static Address newAddress(String name, String city, String country, double latitude, double longitude) {
        Address address = new Address();
        address.setAddressName(name);
        address.setCity(city);
        address.setCountry(country);
        address.setLatitude(latitude);
        address.setLongitude(longitude);
        // Every new address gets priority 3 and the current time as its update time.
        address.setPriority(3);
        address.setUpdated(System.currentTimeMillis());
        return address;
    }

    private void addInBackground(Address address, Function1<Address, Unit> callback) {
        io.reactivex.schedulers.Schedulers.io().scheduleDirect(() -> {
            // The store is called on the io scheduler, off the main thread, and the address it
            // returns, not the one built here, is passed to the callback.
            Address stored = store.addOrGetAddress(address, false);
            mainHandler.post(() -> callback.invoke(stored));
        });
    }

    @Override
    protected void onCleared() {
        // Both pending searches are stopped when the screen's model is cleared.
        if (localTask != null) {
            localTask.cancel();
        }
        if (remoteSearch != null) {
            remoteSearch.dispose();
        }
    }
}
