/*
 * Persists addresses, city lists, search results, geo places and weather forecasts through one
 * greenDAO DaoSession, and announces changes by posting WeatherMessageEvent objects on the default EventBus.
 * Nearly every method first checks daoSession for null and then returns early, returns null or
 * returns an empty list. Weather data forms a tree: a WeatherEntity owns Currently, Hourly with
 * DataHour rows, Daily with DataDay rows, and Alert rows. The save methods write children first so
 * their generated ids can be copied into the next rows before those are saved. Many reads call
 * detachAll first, which clears the DAO's identity scope so they return rows read from the
 * database rather than cached instances.
 */
package weather;

import android.os.SystemClock;
import android.text.TextUtils;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.AddressDao;
import ir.zenvedor.havashenasisdk.models.DaoSession;
import ir.zenvedor.havashenasisdk.models.FamousCity;
import ir.zenvedor.havashenasisdk.models.FamousCityDao;
import ir.zenvedor.havashenasisdk.models.GeoPlace;
import ir.zenvedor.havashenasisdk.models.GeoPlaceDao;
import ir.zenvedor.havashenasisdk.models.LocalCity;
import ir.zenvedor.havashenasisdk.models.LocalCityDao;
import ir.zenvedor.havashenasisdk.models.location.SearchAddress;
import ir.zenvedor.havashenasisdk.models.location.SearchAddressDao;
import ir.zenvedor.havashenasisdk.models.location.SearchAddressEntity;
import ir.zenvedor.havashenasisdk.models.weather.Alert;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.Hourly;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntityDao;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import events.WeatherEventType;
import events.WeatherMessageEvent;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

import logging.AppLogger;
import utils.CollectionUtils;

/**
 * Holds no state besides the session, and only updateAddresses is synchronized, so other methods
 * called from several threads share the session without any locking here.
 */
public class AddressStore {

    /**
     * May be null; most methods check it first and fall back to an early return, null or an empty
     * list.
     */
    private final DaoSession daoSession;

    public AddressStore(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    /**
     * Appends to the stored daily rows only those new rows whose time is later than the last
     * stored row's time, so the forecast grows forward without repeating days already saved. For
     * example, stored times 100, 200, 300 and new times 200, 300, 400 give 100, 200, 300, 400.
     * Only the last stored row sets the cutoff, so stored rows are expected in time order. With no
     * stored daily data, all new rows are taken.
     */
    private List<DataDay> mergeDailyData(long addressId, List<DataDay> gData) {

        WeatherEntity weatherEntity = getWeatherEntity(addressId);

        List<DataDay> result = new ArrayList<>();

        if (weatherEntity != null && weatherEntity.getDaily() != null && !CollectionUtils.isEmpty(weatherEntity.getDaily().getData())) {

            // A new list is built so the appends below do not change the entity's own data list.
            // The DataDay objects move to the new rows, so the entity reloads its own rows from
            // the database.
            List<DataDay> oldData = new ArrayList<>(weatherEntity.getDaily().getData());
            weatherEntity.getDaily().resetData();

            long lastUTCTime = oldData.get(oldData.size() - 1).getTime();

            result.addAll(oldData);

            // Clearing the ids makes the later saveInTx insert these rows as new records under the
            // new Daily instead of updating the rows they were loaded from; the session first
            // forgets them under those old ids.
            for (DataDay dataDay : result) {
                daoSession.getDataDayDao().detach(dataDay);
                dataDay.setId(null);
            }

            // A null new list leaves just the stored rows.
            if (gData != null)
                for (DataDay dataDay : gData)
                    if (dataDay.getTime() > lastUTCTime)
                        result.add(dataDay);

        } else if (gData != null)
            result.addAll(gData);

        return result;
    }

    /**
     * Replaces the full forecast of an address. Stored entities found with the address id and
     * IsHourlyByTime and IsData30Days false are deleted together with their children, and then
     * the new tree is written bottom-up. The currently, hourly and daily members, as well as
     * hourly.data and daily.data, are used without null checks.
     */
    private void saveWeatherEntity(long addressId, WeatherEntity weatherEntity) {

        if (daoSession == null)
            return;

        AbstractDao<WeatherEntity, Long> weatherDao = daoSession.getWeatherEntityDao();

        // A failure while finding or deleting the old entities is printed and ignored, so the new
        // forecast is still written.
        try {

            List<WeatherEntity> weatherEntityList =
                    weatherDao
                            .queryBuilder()
                            .where(WeatherEntityDao.Properties.AddressId.eq(addressId),
                                    WeatherEntityDao.Properties.IsHourlyByTime.eq(false),
                                    WeatherEntityDao.Properties.IsData30Days.eq(false))
                            .build().list();

            if (weatherEntityList != null && !weatherEntityList.isEmpty()) {
                for (WeatherEntity weatherEntity1 : weatherEntityList) {
                    deleteWeatherEntity(weatherEntity1);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        AbstractDao<Currently, Long> currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;

        // Saving first gives Currently its id before the entity refers to it through setCurrently.
        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        AbstractDao<Hourly, Long> hourlyDao = daoSession.getHourlyDao();
        Hourly hourly = weatherEntity.hourly;

        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);

        AbstractDao<DataHour, Long> dataHourDao = daoSession.getDataHourDao();
        List<DataHour> dataHours = hourly.data;

        // Each hourly row needs the Hourly id, which exists only after hourlyDao.save above, so
        // this loop must follow that save.
        for (DataHour dataHour : dataHours) {
            dataHour.setHourlyId(hourly.getId());
        }

        dataHourDao.saveInTx(dataHours);

        AbstractDao<Daily, Long> dailyDao = daoSession.getDailyDao();
        Daily daily = weatherEntity.daily;

        dailyDao.save(daily);
        weatherEntity.setDaily(daily);

        AbstractDao<DataDay, Long> dataDayDao = daoSession.getDataDayDao();
        List<DataDay> dataDay = daily.data;

        // Same ordering as for the hourly rows: the Daily id exists only after dailyDao.save.
        for (DataDay day : dataDay) {
            day.setDailyId(daily.getId());
        }

        dataDayDao.saveInTx(dataDay);
        // elapsedRealtime counts from device boot, unlike the wall-clock millis used for address
        // timestamps, so this value can only be compared within one boot.
        weatherEntity.setUpdated(SystemClock.elapsedRealtime());
        weatherEntity.setAddressId(addressId);

        // Saved after its children so it can hold their ids, and before the alerts so they can
        // read its id.
        weatherDao.save(weatherEntity);

        List<Alert> alerts = weatherEntity.alerts;
        if (alerts != null) {
            for (int i = 0; i < alerts.size(); i++) {
                alerts.get(i).setWeatherEntityId(weatherEntity.getId());
            }
            daoSession.getAlertDao().saveInTx(alerts);
        }
    }

    /**
     * Rewrites priorities to match list positions, so three addresses get 0, 1 and 2 in list
     * order.
     */
    private static void assignPriorities(List<Address> addresses) {
        for (int i = 0; i < addresses.size(); i++)
            addresses.get(i).setPriority(i);
    }

    /**
     * Creates and saves an Address marked as the current address, with priority 1 and both
     * timestamps set to now. The city falls back to the country when it is empty, so an empty city
     * with country "Iran" stores "Iran". Country and country code are stored only when non-empty,
     * and they are dereferenced, so they must not be null.
     */
    private static Address insertAddress(
            AddressDao addressDao,
            String address,
            String city,
            String country,
            String countryCode,
            String timezone,
            double lat,
            double lot,
            boolean fromLocationService,
            boolean activate) {

        Address addr = new Address();
        addr.setPriority(1);
        addr.setIsCurrentAddress(true);
        addr.setIsActive(activate);
        addr.setUpdated(System.currentTimeMillis());
        addr.setCreated(System.currentTimeMillis());
        addr.setAddressName(address);
        addr.setCity(TextUtils.isEmpty(city) ? country : city);
        addr.setTimezone(timezone);

        addr.setLatitude(lat);
        addr.setLongitude(lot);

        addr.setFromLocationService(fromLocationService);

        if (!country.isEmpty())
            addr.setCountry(country);

        if (!countryCode.isEmpty())
            addr.setCountry_code(countryCode);

        // The new object has no id, so save inserts it, and the returned object then carries the
        // generated id.
        addressDao.save(addr);

        return addr;
    }

    /**
     * Inserts an inactive current-address placeholder with an empty name and zero coordinates.
     * updateCurrentAddress treats zero coordinates as unset and lets any new non-empty name
     * replace them, even when the update does not come from the location service.
     */
    public void addEmptyAddress() {

        if (daoSession == null)
            return;

        Address addr = new Address();
        addr.setPriority(1);
        addr.setIsCurrentAddress(true);
        addr.setIsActive(false);
        addr.setUpdated(System.currentTimeMillis());
        addr.setCreated(System.currentTimeMillis());
        addr.setAddressName("");

        addr.setLatitude(0D);
        addr.setLongitude(0D);

        daoSession.getAddressDao().insert(addr);
    }

    /**
     * Save errors are logged with the city's name and swallowed, so callers get no sign of
     * failure.
     */
    public void saveFamousCity(FamousCity famous) {

        if (daoSession == null)
            return;

        try {
            daoSession.getFamousCityDao().save(famous);

        } catch (Exception e) {
            AppLogger.log("Exception: " + famous.getAddress_name());
        }
    }

    /**
     * Same handling as saveFamousCity, applied to the local city table.
     */
    public void saveLocalCity(LocalCity famous) {

        if (daoSession == null)
            return;

        try {
            daoSession.getLocalCityDao().save(famous);

        } catch (Exception e) {
            AppLogger.log("Exception: " + famous.getAddress_name());
        }
    }

    /**
     * Saves the search record first so its generated id can be written into each result row as
     * SearchAddressId. A failure part-way through leaves the rows already saved in place and is
     * only logged.
     */
    public void saveSearchAddress(SearchAddress searchAddress, List<SearchAddressEntity> searchAddressEntities) {

        if (daoSession == null)
            return;

        try {

            daoSession.getSearchAddressDao().save(searchAddress);

            if (searchAddressEntities != null && !searchAddressEntities.isEmpty()) {

                AbstractDao searchAddressEntityDao = daoSession.getSearchAddressEntityDao();

                for (SearchAddressEntity searchAddressEntity : searchAddressEntities) {
                    searchAddressEntity.setSearchAddressId(searchAddress.getId());
                    searchAddressEntityDao.save(searchAddressEntity);
                }
            }

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * The arguments are passed on shifted: title is stored as the address name, and address is
     * stored as the city, falling back to country when it is empty. Any exception, including one
     * from a null session, returns null instead of an Address.
     */
    public Address addAddress(
            String title,
            String address,
            String country,
            String countryCode,
            String timezone,
            double latitude,
            double longitude,
            boolean fromLocationService,
            boolean activate) {

        try {

            AddressDao addressDao = daoSession.getAddressDao();

            return insertAddress(
                    addressDao,
                    title,
                    address,
                    country,
                    countryCode,
                    timezone,
                    latitude,
                    longitude,
                    fromLocationService,
                    activate);

        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Addresses are unique by name. If one with the same name is already stored, that stored
     * instance is returned, and the argument is neither saved nor announced.
     */
    public Address addOrGetAddress(Address address, boolean announce) {

        if (daoSession == null)
            return address;

        AddressDao addressDao = daoSession.getAddressDao();

        Address dbAddress = getAddressByName(address.getAddressName());

        if (null == dbAddress) {

            // Compute priority
            List<Address> addresses = getAllAddresses();

            // A new address takes a priority one above the last address only when that last one
            // has a priority above 2. A last priority of 5 gives 6, while a last priority of 2
            // leaves the argument's own priority unchanged.
            if (!addresses.isEmpty()) {
                Address lastAddress = addresses.get(addresses.size() - 1);
                if (lastAddress.getPriority() > 2) {
                    address.setPriority(lastAddress.getPriority() + 1);
                }
            }

            address.setCreated(System.currentTimeMillis());

            addressDao.insert(address);

            // Activating also marks the famous city with the same coordinates as selected.
            if (address.getIsActive())
                selectFamousCity(address.getLatitude(), address.getLongitude());

            // The id is read after the insert, so the event carries the generated id.
            if (announce) {
                WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.ADDRESS_LIST_CHANGED);
                messageEvent.setAddressId(address.getId());

                EventBus.getDefault().post(messageEvent);
            }

            return address;

        } else
            return dbAddress;
    }

    public void saveGeoPlace(GeoPlace geoPlace) {

        if (daoSession != null)
            daoSession.getGeoPlaceDao().save(geoPlace);
    }

    /**
     * Replaces the 30-day forecast of an address. The previous entity flagged IsData30Days is
     * deleted first, and the new days are then merged with the stored days from mergeDailyData
     * before everything is saved and the entity is flagged again.
     */
    public void saveDailyForecast(long addressId, WeatherEntity weatherEntity) {

        if (daoSession == null)
            return;

        AbstractDao<WeatherEntity, Long> weatherDao = daoSession.getWeatherEntityDao();
        AbstractDao<Daily, Long> dailyDao = daoSession.getDailyDao();

        WeatherEntity weatherEntityToDelete = getDailyWeatherEntity(addressId);

        if (null != weatherEntityToDelete) {
            deleteWeatherEntity(weatherEntityToDelete);
        }

        // mergeDailyData reads the entity linked to the Address through getWeatherEntity, not the
        // row deleted above, so the stored days come from that linked entity's Daily.
        List<DataDay> dataDayList = mergeDailyData(addressId, weatherEntity.daily.data);

        Daily daily = weatherEntity.daily;
        daily.data = dataDayList;

        // Saving the Daily first provides the id copied into every DataDay. Rows whose ids were
        // cleared during the merge are inserted as new records.
        dailyDao.save(daily);
        weatherEntity.setDaily(daily);

        for (DataDay dataDay : dataDayList)
            dataDay.setDailyId(daily.getId());

        daoSession.getDataDayDao().saveInTx(dataDayList);
        // getDailyWeatherEntity filters on this flag to find this row on the next call.
        weatherEntity.setIsData30Days(true);

        weatherEntity.setUpdated(SystemClock.elapsedRealtime());
        weatherEntity.setAddressId(addressId);

        weatherDao.save(weatherEntity);
    }

    /**
     * Keeps one hourly forecast per address and time. An existing entity with the same address and
     * getTimeHourlyByTime value is deleted, and the new Currently, Hourly and DataHour rows are
     * saved. The entity is flagged IsHourlyByTime, and saveWeatherEntity's cleanup only looks for
     * entities with that flag false, so it leaves this one in place.
     */
    public void saveHourlyByTime(long addressId, WeatherEntity weatherEntity) {

        if (daoSession == null)
            return;

        AbstractDao<WeatherEntity, Long> weatherDao = daoSession.getWeatherEntityDao();

        WeatherEntity weatherEntityToDelete = getHourlyWeatherEntity(addressId, weatherEntity.getTimeHourlyByTime());

        if (null != weatherEntityToDelete) {
            deleteWeatherEntity(weatherEntityToDelete);
        }

        AbstractDao<Currently, Long> currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.currently;

        currentlyDao.save(currently);
        weatherEntity.setCurrently(currently);

        AbstractDao<Hourly, Long> hourlyDao = daoSession.getHourlyDao();
        Hourly hourly = weatherEntity.hourly;

        hourlyDao.save(hourly);
        weatherEntity.setHourly(hourly);

        AbstractDao<DataHour, Long> dataHourDao = daoSession.getDataHourDao();
        List<DataHour> dataHours = hourly.data;

        for (DataHour dataHour : dataHours) {
            dataHour.setHourlyId(hourly.getId());
        }

        dataHourDao.saveInTx(dataHours);
        weatherEntity.setIsHourlyByTime(true);

        weatherEntity.setAddressId(addressId);
        weatherEntity.setUpdated(SystemClock.elapsedRealtime());

        weatherDao.save(weatherEntity);

        // Listeners receive the address id as the entity id, not the weather entity's id.
        WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.WEATHER_HOURLY_BY_TIME_DATA_CHANGED);
        messageEvent.setEntityId(addressId);

        EventBus.getDefault().post(messageEvent);
    }

    /**
     * The query is lowercased and wrapped in % on both sides before being matched against
     * Search_name; a null query throws before the lookup.
     */
    public List<FamousCity> searchFamousCities(String query) {

        if (daoSession == null)
            return new ArrayList<>();

        return daoSession
                .getFamousCityDao()
                .queryBuilder()
                .where(FamousCityDao.Properties.Search_name.like("%" + query.toLowerCase() + "%"))
                .list();
    }

    /**
     * Same pattern handling as searchFamousCities, applied to the local city table.
     */
    public List<LocalCity> searchLocalCities(String query) {

        if (daoSession == null)
            return new ArrayList<>();

        return daoSession
                .getLocalCityDao()
                .queryBuilder()
                .where(LocalCityDao.Properties.Search_name.like("%" + query.toLowerCase() + "%"))
                .list();
    }

    /**
     * Updates the single current-address row from a resolved location, or creates it when none
     * exists. Either way, listeners are told when the location itself changes. country and
     * countryCode are dereferenced and must not be null.
     */
    public void updateCurrentAddress(
            String address,
            String title,
            String country,
            String countryCode,
            String timezone,
            final double latitude,
            final double longitude,
            boolean fromLocationService) {

        if (daoSession == null)
            return;

        AddressDao addressDao = daoSession.getAddressDao();

        // If several rows are flagged as the current address, only the first returned is used.
        List<Address> addressList = addressDao.queryBuilder()
                .where(AddressDao.Properties.IsCurrentAddress.eq(true))
                .build().list();

        Address currentAddress = null;

        if (addressList != null && !addressList.isEmpty())
            currentAddress = addressList.get(0);

        AppLogger.log("Update: " + address + "\n" + "countryCode: " + countryCode);

        if (currentAddress != null) {

            // Country, country code and title change the in-memory row when non-empty, but they
            // reach the database only through one of the two update calls below.
            if (!country.isEmpty())
                currentAddress.setCountry(country);

            if (!countryCode.isEmpty())
                currentAddress.setCountry_code(countryCode);

            if (!TextUtils.isEmpty(title))
                currentAddress.setCity(title);

            // The location moves only when the new name is non-empty and differs from the stored
            // one, and either the update comes from the location service or the stored coordinates
            // are still zero, as addEmptyAddress leaves them. A call with fromLocationService
            // false therefore cannot move an address that already has coordinates.
            if (address != null && !address.isEmpty() && !currentAddress.getAddressName().equals(address) &&
                    (fromLocationService || (currentAddress.getLatitude() == 0D && currentAddress.getLongitude() == 0L))) {

                currentAddress.setAddressName(address);
                currentAddress.setLatitude(latitude);
                currentAddress.setLongitude(longitude);
                currentAddress.setFromLocationService(fromLocationService);
                currentAddress.setUpdated(System.currentTimeMillis());

                if (!TextUtils.isEmpty(timezone))
                    currentAddress.setTimezone(timezone);

                // The row is written before the event is sent, so listeners that reload it see the
                // new location.
                addressDao.update(currentAddress);

                WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.CURRENT_LOCATION_DATA_CHANGED);
                messageEvent.setEntityId(currentAddress.getId());

                EventBus.getDefault().post(messageEvent);

            } else if (!country.isEmpty() && !countryCode.isEmpty())
                addressDao.update(currentAddress);

        } else {

            // No current address exists yet, so a new active one is created with address as its
            // name and title as its city, or the country when title is empty.
            Address newAddress = insertAddress(
                    addressDao,
                    address,
                    title,
                    country,
                    countryCode,
                    timezone,
                    latitude,
                    longitude,
                    fromLocationService,
                    true);

            WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.ADDRESS_LIST_CHANGED);
            messageEvent.setAddressId(newAddress.getId());

            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Synchronized so two reorderings cannot interleave their priority assignment and batch
     * update. Priorities follow list order, and the passed Address objects themselves are
     * modified.
     */
    public synchronized void updateAddresses(final List<Address> addresses) {

        if (daoSession != null) {
            assignPriorities(addresses);
            daoSession.getAddressDao().updateInTx(addresses);
        }
    }

    /**
     * Does nothing when no address row has this id. After the forecast tree is saved, the address
     * is loaded again, linked to the saved entity and updated, and only then is
     * WEATHER_DATA_CHANGED sent.
     */
    public void updateWeatherData(long addressId, WeatherEntity weatherEntity) {

        if (daoSession == null)
            return;

        Address address = getAddress(addressId);

        if (address != null) {

            AppLogger.log("address: " + address.getAddressName());

            saveWeatherEntity(addressId, weatherEntity);

            // getAddress clears the cache and returns a fresh row, so the link is set on the
            // current database state rather than on the instance read before saveWeatherEntity.
            Address addressTmp = getAddress(addressId);
            addressTmp.setWeatherEntity(weatherEntity);

            daoSession.getAddressDao().update(addressTmp);

            WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.WEATHER_DATA_CHANGED);
            messageEvent.setEntityId(addressTmp.getId());

            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Marks the address active and selects the famous city at its coordinates. Any failure,
     * including a null session, is logged and swallowed.
     */
    public void activateAddress(Long addressId) {

        try {

            AppLogger.log("");

            AddressDao addressDao = daoSession.getAddressDao();

            // Clears cached instances so getAddress below returns the row as stored.
            addressDao.detachAll();

            Address address = getAddress(addressId);

            if (address != null) {
                address.setIsActive(true);
                addressDao.update(address);
                selectFamousCity(address.getLatitude(), address.getLongitude());
            }

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Activates only the first row flagged as the current address and sends
     * ACTIVE_CURRENT_LOCATION with its id. Unlike activateAddress, it does not select a famous
     * city. Failures are logged and swallowed.
     */
    public void activateCurrentAddress() {

        try {

            AppLogger.log("");

            AddressDao addressDao = daoSession.getAddressDao();

            addressDao.detachAll();

            List<Address> addressList = addressDao
                    .queryBuilder()
                    .where(AddressDao.Properties.IsCurrentAddress.eq(true))
                    .build()
                    .list();

            Address address = null;

            if (addressList != null && !addressList.isEmpty())
                address = addressList.get(0);

            if (address != null) {

                address.setIsActive(true);
                addressDao.update(address);

                WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.ACTIVE_CURRENT_LOCATION);
                messageEvent.setAddressId(address.getId());

                EventBus.getDefault().post(messageEvent);
            }

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }

    /**
     * Looks up the famous city using the same latitude and longitude values the address holds.
     * When no row comes back, nothing changes.
     */
    public void deselectFamousCity(double latitude, double longitude) {

        if (daoSession == null)
            return;

        AbstractDao<FamousCity, Long> famousCityDao = daoSession.getFamousCityDao();

        FamousCity famousCity = famousCityDao
                .queryBuilder()
                .where(FamousCityDao.Properties.Latitude.eq(latitude),
                        FamousCityDao.Properties.Longitude.eq(longitude))
                .build()
                .unique();

        if (famousCity != null) {
            famousCity.setSelected(false);
            famousCityDao.update(famousCity);
        }
    }

    /**
     * The counterpart of deselectFamousCity; addOrGetAddress and activateAddress call it with the
     * address's coordinates.
     */
    public void selectFamousCity(double latitude, double longitude) {

        if (daoSession == null)
            return;

        AbstractDao<FamousCity, Long> famousCityDao = daoSession.getFamousCityDao();

        FamousCity famousCity = famousCityDao
                .queryBuilder()
                .where(FamousCityDao.Properties.Latitude.eq(latitude),
                        FamousCityDao.Properties.Longitude.eq(longitude))
                .build()
                .unique();

        if (famousCity != null) {
            famousCity.setSelected(true);
            famousCityDao.update(famousCity);
        }
    }

    /**
     * Always announces the deletion.
     */
    public void deleteAddress(Address address) {
        deleteAddressAndNotify(address, true);
    }

    /**
     * Removes the address row, clears the selected flag on the famous city at its coordinates, and
     * deletes the weather entity rows found by AddressId. The id is read up front, and the Address
     * object still holds it after the delete, so the event can report it.
     */
    public void deleteAddressAndNotify(Address address, boolean notify) {

        if (daoSession == null)
            return;

        long addressId = address.getId();

        AbstractDao<Address, Long> addressDao = daoSession.getAddressDao();

        addressDao.delete(address);
        deselectFamousCity(address.getLatitude(), address.getLongitude());

        List<WeatherEntity> weatherEntityList =
                daoSession.getWeatherEntityDao().queryBuilder().where(WeatherEntityDao.Properties.AddressId.eq(addressId)).list();

        if (!CollectionUtils.isEmpty(weatherEntityList))
            for (WeatherEntity weatherEntity : weatherEntityList)
                deleteWeatherEntity(weatherEntity);

        if (notify) {
            WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.DELETE_ADDRESS);
            messageEvent.setAddressId(address.getId());
            EventBus.getDefault().post(messageEvent);
        }
    }

    /**
     * Deletes a forecast tree children first: Currently, the day rows and their Daily, the hour
     * rows and their Hourly, the alerts, and finally the entity itself. Null parts are skipped, so
     * a partly filled entity can still be removed.
     */
    public void deleteWeatherEntity(WeatherEntity weatherEntity) {

        if (daoSession == null || weatherEntity == null)
            return;

        AbstractDao<Currently, Long> currentlyDao = daoSession.getCurrentlyDao();
        Currently currently = weatherEntity.getCurrently();

        if (currently != null)
            currentlyDao.delete(currently);

        AbstractDao<DataDay, Long> dataDayDao = daoSession.getDataDayDao();
        Daily daily = weatherEntity.getDaily();

        if (daily != null) {

            List<DataDay> dataDay = daily.getData();

            if (dataDay != null && !dataDay.isEmpty())
                dataDayDao.deleteInTx(dataDay);

            daoSession.getDailyDao().delete(daily);
        }

        AbstractDao<DataHour, Long> dataHourDao = daoSession.getDataHourDao();
        Hourly hourly = weatherEntity.getHourly();

        if (hourly != null) {

            List<DataHour> dataHours = hourly.getData();

            if (dataHours != null && !dataHours.isEmpty())
                dataHourDao.deleteInTx(dataHours);

            daoSession.getHourlyDao().delete(hourly);
        }

        List<Alert> alerts = weatherEntity.getAlerts();
        if (alerts != null)
            daoSession.getAlertDao().deleteInTx(alerts);

        daoSession.getWeatherEntityDao().delete(weatherEntity);
    }

    /**
     * An empty list is skipped before the session is used. insertInTx writes all rows in one
     * transaction, and the list must not be null.
     */
    public void insertAddresses(List<Address> addresses) {

        if (!addresses.isEmpty() && daoSession != null) {
            daoSession.getAddressDao().insertInTx(addresses);
        }
    }

    /**
     * Returns true when the session is null or the query throws. The answer is false only when a
     * query ran and found no row for the key.
     */
    public boolean hasSearchAddress(String key) {

        if (daoSession != null) {

            AbstractDao<SearchAddress, Long> searchAddressDao = daoSession.getSearchAddressDao();

            try {
                return (searchAddressDao.queryBuilder()
                        .where(SearchAddressDao.Properties.Key.eq(key)).build().unique() != null);
            } catch (Exception e) {
                AppLogger.logError(e);
                return true;
            }
        }

        return true;
    }

    /**
     * Returns null both for a missing address and for an inactive one.
     */
    public Address getActiveAddress(long addressId) {

        Address address = getAddress(addressId);

        if (address != null && address.getIsActive())
            return address;

        return null;
    }

    /**
     * detachAll makes the result a fresh instance; addOrGetAddress returns it to its own caller.
     */
    public Address getAddressByName(String addressName) {

        if (daoSession == null)
            return null;

        AddressDao addressDao = daoSession.getAddressDao();
        addressDao.detachAll();

        return addressDao
                .queryBuilder()
                .where(AddressDao.Properties.AddressName.eq(addressName))
                .build().unique();
    }

    /**
     * Errors, including a null session, are logged and turned into null. Each call returns a new
     * instance because the identity cache is cleared first.
     */
    public Address getAddress(long id) {

        try {

            AddressDao addressDao = daoSession.getAddressDao();

            addressDao.detachAll();

            return addressDao.load(id);

        } catch (Exception e) {
            AppLogger.logError(e);
            return null;
        }
    }

    /**
     * Lowercases the key, wraps it in % on both sides for the Key query, and returns the first
     * row. Returns null when nothing is found or the query throws.
     */
    public SearchAddress getSearchAddress(String key) {

        if (daoSession == null)
            return null;

        AbstractDao<SearchAddress, Long> searchAddressDao = daoSession.getSearchAddressDao();

        try {

            List<SearchAddress> searchAddresses = searchAddressDao.queryBuilder()
                    .where(SearchAddressDao.Properties.Key.like("%" + key.toLowerCase() + "%"))
                    .build().list();

            if (searchAddresses != null && !searchAddresses.isEmpty())
                return searchAddresses.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Equivalent to queryAddresses(false), which addOrGetAddress uses to compute a new priority.
     */
    public ArrayList<Address> getAllAddresses() {
        return queryAddresses(false);
    }

    /**
     * includesDisabled decides whether the IsActive condition is added; both variants keep the
     * IsAds false condition and order by Priority. The result is always a new ArrayList, and it
     * is empty on a null session, a null result or any exception.
     */
    public ArrayList<Address> queryAddresses(boolean includesDisabled) {

        if (daoSession == null)
            return new ArrayList<>();

        try {

            AddressDao addressDao = daoSession.getAddressDao();

            addressDao.detachAll();

            QueryBuilder<Address> addressQueryBuilder = addressDao.queryBuilder();

            if (includesDisabled)
                addressQueryBuilder = addressQueryBuilder.where(AddressDao.Properties.IsAds.eq(false));
            else
                addressQueryBuilder = addressQueryBuilder.where(AddressDao.Properties.IsAds.eq(false),
                        AddressDao.Properties.IsActive.eq(true));

            List<Address> addressList = addressQueryBuilder.orderAsc(AddressDao.Properties.Priority)
                    .build().list();

            return addressList == null ? new ArrayList<Address>() : new ArrayList<>(addressList);

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    /**
     * Returns the first row that has both the current-address and active conditions, or null.
     * Exceptions are printed and also give null.
     */
    public Address getCurrentActiveAddress() {

        try {
            List<Address> addressList = daoSession
                    .getAddressDao()
                    .queryBuilder()
                    .where(AddressDao.Properties.IsCurrentAddress.eq(true),
                            AddressDao.Properties.IsActive.eq(true))
                    .build().list();

            if (addressList != null && !addressList.isEmpty())
                return addressList.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Same as getCurrentActiveAddress but without the IsActive condition, so an inactive current
     * address is returned too.
     */
    public Address getCurrentAddress() {

        try {
            List<Address> addressList = daoSession
                    .getAddressDao()
                    .queryBuilder()
                    .where(AddressDao.Properties.IsCurrentAddress.eq(true))
                    .build().list();

            if (addressList != null && !addressList.isEmpty())
                return addressList.get(0);

        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * Returns the whole famous city table, ordered by Address_name.
     */
    public List<FamousCity> getFamousCities() {

        if (daoSession == null)
            return new ArrayList<>();

        return daoSession.getFamousCityDao().queryBuilder().orderAsc(FamousCityDao.Properties.Address_name).list();
    }

    /**
     * Adds an id condition to the conditions queryAddresses(false) uses, so ids of inactive or ad
     * addresses are left out. An exception or a null session gives an empty list.
     */
    public ArrayList<Address> getActiveAddressesByIds(List<Long> ids) {

        if (daoSession == null)
            return new ArrayList<>();

        try {
            AddressDao addressDao = daoSession.getAddressDao();

            addressDao.detachAll();

            List<Address> addressList = addressDao
                    .queryBuilder()
                    .where(AddressDao.Properties.IsAds.eq(false), AddressDao.Properties.IsActive.eq(true),
                            AddressDao.Properties.Id.in(ids))
                    .orderAsc(AddressDao.Properties.Priority)
                    .build().list();

            return addressList == null ? new ArrayList<Address>() : new ArrayList<>(addressList);

        } catch (Exception e) {
            e.printStackTrace();
            return new ArrayList<>();
        }
    }

    public List<LocalCity> getLocalCities() {

        if (daoSession == null)
            return new ArrayList<>();

        return daoSession.getLocalCityDao().queryBuilder().list();
    }

    /**
     * Latitude and longitude arrive as strings and are used in the query as given; the first match
     * or null is returned.
     */
    public GeoPlace getGeoPlace(String latitude, String longitude) {

        if (daoSession != null) {

            List<GeoPlace> geoPlaceList = daoSession
                    .getGeoPlaceDao()
                    .queryBuilder()
                    .where(GeoPlaceDao.Properties.Latitude.eq(latitude),
                            GeoPlaceDao.Properties.Longitude.eq(longitude))
                    .build()
                    .list();

            if (geoPlaceList != null && !geoPlaceList.isEmpty())
                return geoPlaceList.get(0);
        }

        return null;
    }

    /**
     * Returns the first entity flagged IsData30Days for the address, which is the row
     * saveDailyForecast writes and replaces. detachAll runs first so the row is read from the
     * database.
     */
    public WeatherEntity getDailyWeatherEntity(long addressId) {

        if (daoSession != null) {

            AbstractDao<WeatherEntity, Long> weatherDao = daoSession.getWeatherEntityDao();

            weatherDao.detachAll();

            List<WeatherEntity> weatherEntityList =
                    weatherDao
                            .queryBuilder()
                            .where(WeatherEntityDao.Properties.IsData30Days.eq(true),
                                    WeatherEntityDao.Properties.AddressId.eq(addressId))
                            .build()
                            .list();

            if (weatherEntityList != null && !weatherEntityList.isEmpty())
                return weatherEntityList.get(0);
        }

        return null;
    }

    /**
     * Goes through the Address rather than the weather table, so the result is whichever entity
     * updateWeatherData last linked to the address. It is null when the address is missing.
     */
    public WeatherEntity getWeatherEntity(long addressId) {

        Address address = getAddress(addressId);
        return address == null ? null : address.getWeatherEntity();
    }

    /**
     * Needs the address, the IsHourlyByTime flag and the exact time key to match the row
     * saveHourlyByTime wrote. Unlike the daily lookup, no detachAll runs before this query.
     */
    public WeatherEntity getHourlyWeatherEntity(long addressId, long time) {

        if (daoSession != null) {

            List<WeatherEntity> weatherEntityList =
                    daoSession
                            .getWeatherEntityDao()
                            .queryBuilder()
                            .where(WeatherEntityDao.Properties.IsHourlyByTime.eq(true),
                                    WeatherEntityDao.Properties.AddressId.eq(addressId),
                                    WeatherEntityDao.Properties.TimeHourlyByTime.eq(time))
                            .build()
                            .list();

            if (weatherEntityList != null && !weatherEntityList.isEmpty())
                return weatherEntityList.get(0);
        }

        return null;
    }

    /**
     * Affects only a current address that is also active, marking it inactive and sending
     * DISABLE_CURRENT_LOCATION with its id. Failures, including a null session, are logged and
     * swallowed.
     */
    public void disableCurrentAddress() {

        try {

            Address address = getCurrentActiveAddress();

            if (address != null) {

                AppLogger.log("");

                address.setIsActive(false);

                AddressDao addressDao = daoSession.getAddressDao();
                addressDao.detachAll();

                addressDao.update(address);

                WeatherMessageEvent messageEvent = new WeatherMessageEvent(WeatherEventType.DISABLE_CURRENT_LOCATION);
                messageEvent.setAddressId(address.getId());

                EventBus.getDefault().post(messageEvent);
            }

        } catch (Exception e) {
            AppLogger.logError(e);
        }
    }
}
