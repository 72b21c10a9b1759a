/*
 * Holds one DAO per entity for a database connection and an identity scope
 * (greenDAO generator form).
 */
package ir.zenvedor.havashenasisdk.models;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import ir.zenvedor.havashenasisdk.models.location.SearchAddress;
import ir.zenvedor.havashenasisdk.models.location.SearchAddressDao;
import ir.zenvedor.havashenasisdk.models.location.SearchAddressEntity;
import ir.zenvedor.havashenasisdk.models.location.SearchAddressEntityDao;
import ir.zenvedor.havashenasisdk.models.weather.Alert;
import ir.zenvedor.havashenasisdk.models.weather.AlertDao;
import ir.zenvedor.havashenasisdk.models.weather.Currently;
import ir.zenvedor.havashenasisdk.models.weather.CurrentlyDao;
import ir.zenvedor.havashenasisdk.models.weather.Daily;
import ir.zenvedor.havashenasisdk.models.weather.DailyDao;
import ir.zenvedor.havashenasisdk.models.weather.DataDay;
import ir.zenvedor.havashenasisdk.models.weather.DataDayDao;
import ir.zenvedor.havashenasisdk.models.weather.DataHour;
import ir.zenvedor.havashenasisdk.models.weather.DataHourDao;
import ir.zenvedor.havashenasisdk.models.weather.Hourly;
import ir.zenvedor.havashenasisdk.models.weather.HourlyDao;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntityDao;

/**
 * Builds and owns one data-access object for each of thirteen stored entity types over a single
 * database handle, and registers each one so the greenDAO session base class can find it by entity
 * class. The constructor takes a shared map of per-DAO configurations. For each DAO it clones the
 * configuration, gives the clone an identity scope of the requested type, and builds the DAO from
 * that clone and this session. Because every session works on its own clones, the entity caches of
 * two sessions built from the same map stay apart. clear() empties every cache at once, and the
 * getters hand out the instances built once in the constructor.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Per-session copies of the configurations. Each one carries the identity scope its DAO caches
     * entities in, which is why clear() goes through these fields.
     */
    private final DaoConfig addressDaoConfig;
    private final DaoConfig famousCityDaoConfig;
    private final DaoConfig localCityDaoConfig;
    private final DaoConfig geoPlaceDaoConfig;
    private final DaoConfig searchAddressDaoConfig;
    private final DaoConfig searchAddressEntityDaoConfig;
    private final DaoConfig weatherEntityDaoConfig;
    private final DaoConfig currentlyDaoConfig;
    private final DaoConfig hourlyDaoConfig;
    private final DaoConfig dataHourDaoConfig;
    private final DaoConfig dailyDaoConfig;
    private final DaoConfig dataDayDaoConfig;
    private final DaoConfig alertDaoConfig;

    /**
     * Set once in the constructor and never replaced, so a caller that keeps a DAO keeps using the
     * same cache for the life of the session.
     */
    private final AddressDao addressDao;
    private final FamousCityDao famousCityDao;
    private final LocalCityDao localCityDao;
    private final GeoPlaceDao geoPlaceDao;
    private final SearchAddressDao searchAddressDao;
    private final SearchAddressEntityDao searchAddressEntityDao;
    private final WeatherEntityDao weatherEntityDao;
    private final CurrentlyDao currentlyDao;
    private final HourlyDao hourlyDao;
    private final DataHourDao dataHourDao;
    private final DailyDao dailyDao;
    private final DataDayDao dataDayDao;
    private final AlertDao alertDao;

    /**
     * The map must hold an entry for every DAO class used below. A missing entry makes get return
     * null and the clone call throw NullPointerException, so the session is never built. The one
     * scope type given here applies to all thirteen DAOs alike.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Hands the database to the base session, which runs the generic entity calls against it.
        super(db);

        // Cloning keeps the scope set up on the next line inside this session. Without the clone,
        // every session built from the same map would replace the scope on one shared config.
        addressDaoConfig = daoConfigMap.get(AddressDao.class).clone();
        addressDaoConfig.initIdentityScope(type);

        famousCityDaoConfig = daoConfigMap.get(FamousCityDao.class).clone();
        famousCityDaoConfig.initIdentityScope(type);

        localCityDaoConfig = daoConfigMap.get(LocalCityDao.class).clone();
        localCityDaoConfig.initIdentityScope(type);

        geoPlaceDaoConfig = daoConfigMap.get(GeoPlaceDao.class).clone();
        geoPlaceDaoConfig.initIdentityScope(type);

        searchAddressDaoConfig = daoConfigMap.get(SearchAddressDao.class).clone();
        searchAddressDaoConfig.initIdentityScope(type);

        searchAddressEntityDaoConfig = daoConfigMap.get(SearchAddressEntityDao.class).clone();
        searchAddressEntityDaoConfig.initIdentityScope(type);

        weatherEntityDaoConfig = daoConfigMap.get(WeatherEntityDao.class).clone();
        weatherEntityDaoConfig.initIdentityScope(type);

        currentlyDaoConfig = daoConfigMap.get(CurrentlyDao.class).clone();
        currentlyDaoConfig.initIdentityScope(type);

        hourlyDaoConfig = daoConfigMap.get(HourlyDao.class).clone();
        hourlyDaoConfig.initIdentityScope(type);

        dataHourDaoConfig = daoConfigMap.get(DataHourDao.class).clone();
        dataHourDaoConfig.initIdentityScope(type);

        dailyDaoConfig = daoConfigMap.get(DailyDao.class).clone();
        dailyDaoConfig.initIdentityScope(type);

        dataDayDaoConfig = daoConfigMap.get(DataDayDao.class).clone();
        dataDayDaoConfig.initIdentityScope(type);

        alertDaoConfig = daoConfigMap.get(AlertDao.class).clone();
        alertDaoConfig.initIdentityScope(type);

        // All configs are finished before any DAO is built, because a DAO takes its identity scope
        // from the config it receives. Passing this lets each DAO reach the session.
        addressDao = new AddressDao(addressDaoConfig, this);
        famousCityDao = new FamousCityDao(famousCityDaoConfig, this);
        localCityDao = new LocalCityDao(localCityDaoConfig, this);
        geoPlaceDao = new GeoPlaceDao(geoPlaceDaoConfig, this);
        searchAddressDao = new SearchAddressDao(searchAddressDaoConfig, this);
        searchAddressEntityDao = new SearchAddressEntityDao(searchAddressEntityDaoConfig, this);
        weatherEntityDao = new WeatherEntityDao(weatherEntityDaoConfig, this);
        currentlyDao = new CurrentlyDao(currentlyDaoConfig, this);
        hourlyDao = new HourlyDao(hourlyDaoConfig, this);
        dataHourDao = new DataHourDao(dataHourDaoConfig, this);
        dailyDao = new DailyDao(dailyDaoConfig, this);
        dataDayDao = new DataDayDao(dataDayDaoConfig, this);
        alertDao = new AlertDao(alertDaoConfig, this);

        // Maps each entity class to its DAO. The base session's generic insert, update, delete and
        // load calls use this to pick the DAO from an entity's class; a type left out here works
        // only through its own DAO.
        registerDao(Address.class, addressDao);
        registerDao(FamousCity.class, famousCityDao);
        registerDao(LocalCity.class, localCityDao);
        registerDao(GeoPlace.class, geoPlaceDao);
        registerDao(SearchAddress.class, searchAddressDao);
        registerDao(SearchAddressEntity.class, searchAddressEntityDao);
        registerDao(WeatherEntity.class, weatherEntityDao);
        registerDao(Currently.class, currentlyDao);
        registerDao(Hourly.class, hourlyDao);
        registerDao(DataHour.class, dataHourDao);
        registerDao(Daily.class, dailyDao);
        registerDao(DataDay.class, dataDayDao);
        registerDao(Alert.class, alertDao);
    }

    /**
     * Empties every DAO's cache, so the next load reads the database and returns new objects
     * instead of ones already handed out. With a scope type of none there is no cache, and the
     * calls change nothing.
     */
    public void clear() {
        addressDaoConfig.clearIdentityScope();
        famousCityDaoConfig.clearIdentityScope();
        localCityDaoConfig.clearIdentityScope();
        geoPlaceDaoConfig.clearIdentityScope();
        searchAddressDaoConfig.clearIdentityScope();
        searchAddressEntityDaoConfig.clearIdentityScope();
        weatherEntityDaoConfig.clearIdentityScope();
        currentlyDaoConfig.clearIdentityScope();
        hourlyDaoConfig.clearIdentityScope();
        dataHourDaoConfig.clearIdentityScope();
        dailyDaoConfig.clearIdentityScope();
        dataDayDaoConfig.clearIdentityScope();
        alertDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the single DAO built in the constructor, bound to this session's scope.
     */
    public AddressDao getAddressDao() {
        return addressDao;
    }

    public FamousCityDao getFamousCityDao() {
        return famousCityDao;
    }

    public LocalCityDao getLocalCityDao() {
        return localCityDao;
    }

    public GeoPlaceDao getGeoPlaceDao() {
        return geoPlaceDao;
    }

    public SearchAddressDao getSearchAddressDao() {
        return searchAddressDao;
    }

    public SearchAddressEntityDao getSearchAddressEntityDao() {
        return searchAddressEntityDao;
    }

    public WeatherEntityDao getWeatherEntityDao() {
        return weatherEntityDao;
    }

    public CurrentlyDao getCurrentlyDao() {
        return currentlyDao;
    }

    public HourlyDao getHourlyDao() {
        return hourlyDao;
    }

    public DataHourDao getDataHourDao() {
        return dataHourDao;
    }

    public DailyDao getDailyDao() {
        return dailyDao;
    }

    public DataDayDao getDataDayDao() {
        return dataDayDao;
    }

    public AlertDao getAlertDao() {
        return alertDao;
    }
}
