/*
 * Serves address search from local storage and caches remote search results.
 * searchAddressComponents builds a SearchTask that merges cached search entries, famous cities and
 * local cities into one list, keyed by address name so each name appears once. searchResults wraps
 * a remote ResultSearch in a task that stores its entries under the normalized query, then passes
 * the result on unchanged. Both reach storage through the RepositoryProvider singleton.
 */
package app.location;

import ir.zenvedor.havashenasisdk.models.FamousCity;
import ir.zenvedor.havashenasisdk.models.LocalCity;
import ir.zenvedor.havashenasisdk.models.location.SearchAddress;
import ir.zenvedor.havashenasisdk.models.location.SearchAddressEntity;
import ir.zenvedor.havashenasisdk.models.search.AddressComponent;
import ir.zenvedor.havashenasisdk.models.search.ResultSearch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.task.SearchCallback;
import app.task.SearchTask;

import repository.RepositoryProvider;

import weather.AddressStore;

import app.address.AddressUtils;

import logging.AppLogger;

public class AddressSearchHelper {
    /**
     * The work is deferred to collectAddressComponents. A null or empty query yields an empty
     * list.
     */
    public static SearchTask<ArrayList<AddressComponent>> searchAddressComponents(final String query) {
        return SearchTask.create(callback -> collectAddressComponents(query, callback));
    }

    public static SearchTask<ResultSearch> searchResults(final String query, final ResultSearch result) {
        // Returns null instead of a task when the query is null or empty or there are no results,
        // so callers must check.
        if (query != null && !query.isEmpty() && result != null && result.results != null) {
            return SearchTask.create(callback -> cacheSearchResults(query, result, callback));
        }
        return null;
    }

    private static void collectAddressComponents(String query, SearchCallback<ArrayList<AddressComponent>> callback) {
        ArrayList<AddressComponent> results = new ArrayList<>();
        Map<String, AddressComponent> map = buildAddressMap(query);
        // The order follows HashMap iteration, not insertion or relevance.
        if (!map.isEmpty()) {
            for (Map.Entry<String, AddressComponent> entry : map.entrySet()) {
                results.add(entry.getValue());
            }
        }
        // A cancelled search delivers nothing. An uncancelled one always delivers a list, which is
        // empty when nothing matched.
        if (!callback.isCancelled()) {
            callback.onResult(results);
        }
    }

    private static void cacheSearchResults(String query, ResultSearch result, SearchCallback<ResultSearch> callback) {
        try {
            AddressStore store = RepositoryProvider.getInstance().getAddressStore();
            // The key is lower-cased after normalization. If a record with that key already
            // exists, it is left untouched and the new entries are dropped.
            String key = AddressUtils.normalizeKey(query).toLowerCase();
            if (!store.hasSearchAddress(key)) {
                SearchAddress record = new SearchAddress();
                record.setKey(key);
                List<SearchAddressEntity> entities = new ArrayList<>();
                for (int i = 0; i < result.results.size(); i++) {
                    // Each item is guarded, so an entry missing geometry or location is skipped
                    // while the rest are still saved.
                    try {
                        AddressComponent comp = result.results.get(i);
                        SearchAddressEntity entity = new SearchAddressEntity();
                        entity.setAddress_name(comp.formatted_address);
                        entity.setCountry_name(AddressUtils.getCountryName(comp.address_components));
                        entity.setLatitude(comp.geometry.location.lat);
                        entity.setLongitude(comp.geometry.location.lng);
                        entity.setCity(AddressUtils.getCityName(comp.address_components));
                        entities.add(entity);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                store.saveSearchAddress(record, entities);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs even when storing failed and always passes the original result. It does not check
        // isCancelled.
        callback.onResult(result);
    }

    /**
     * Adds famous cities before local ones and never overwrites an existing name, so for a
     * duplicate the earlier source wins. A name already in the cached search results keeps that
     * entry.
     */
    private static void addCities(String query, Map<String, AddressComponent> map) {
        try {
            AddressStore store = RepositoryProvider.getInstance().getAddressStore();
            String key = AddressUtils.normalizeKey(query);
            List<FamousCity> favoriteCities = store.searchFamousCities(key);
            List<LocalCity> localCities = store.searchLocalCities(key);
            if (favoriteCities != null) {
                for (int i = 0; i < favoriteCities.size(); i++) {
                    FamousCity city = favoriteCities.get(i);
                    String name = city.getAddress_name();
                    AddressComponent component = new AddressComponent();
                    component.formatted_address = name;
                    component.insertLocation(city.getLatitude(), city.getLongitude());
                    component.insertComponents(city.getCountry_name(), city.getCity_name());
                    // Entries with a null name are dropped.
                    if (name != null && !map.containsKey(name)) {
                        map.put(name, component);
                    }
                }
            }
            if (localCities != null) {
                for (int i = 0; i < localCities.size(); i++) {
                    LocalCity city = localCities.get(i);
                    String name = city.getAddress_name();
                    AddressComponent component = new AddressComponent();
                    component.formatted_address = name;
                    component.insertLocation(city.getLatitude(), city.getLongitude());
                    component.insertComponents(city.getCountry_name(), city.getCity_name());
                    if (name != null && !map.containsKey(name)) {
                        map.put(name, component);
                    }
                }
            }
        } catch (Exception e) {
            AppLogger.error(e);
        }
    }

    /**
     * Cached search entries go in first, then cities. A null or empty query skips both and returns
     * an empty map.
     */
    private static Map<String, AddressComponent> buildAddressMap(String query) {
        Map<String, AddressComponent> map = new HashMap<>();
        AddressStore store = RepositoryProvider.getInstance().getAddressStore();
        if (query != null && !query.isEmpty()) {
            String key = AddressUtils.normalizeKey(query);
            SearchAddress searchRecord = store.getSearchAddress(key);
            if (searchRecord != null && searchRecord.getResults() != null) {
                for (int i = 0; i < searchRecord.getResults().size(); i++) {
                    SearchAddressEntity entity = searchRecord.getResults().get(i);
                    String name = entity.getAddress_name();
                    AddressComponent component = new AddressComponent();
                    component.formatted_address = name;
                    component.insertLocation(entity.getLatitude(), entity.getLongitude());
                    // Here the components come from the stored entity, whereas the city sources
                    // pass country and city names.
                    component.insertComponents(entity);
                    if (name != null && !map.containsKey(name)) {
                        // Keyed by the same name checked above, so two cached entries named
                        // "Paris" keep only the first.
                        map.put(entity.getAddress_name(), component);
                    }
                }
            }
            addCities(query, map);
        }
        return map;
    }
}
