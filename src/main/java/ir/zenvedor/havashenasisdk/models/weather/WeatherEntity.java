/*
 * The forecast of one address as the weather server sends it: current conditions, hourly and
 * daily rows and alerts; times are in seconds, offset in hours.
 */
package ir.zenvedor.havashenasisdk.models.weather;

import ir.zenvedor.havashenasisdk.models.DaoSession;
import java.util.List;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class WeatherEntity {

    @Id(autoincrement = true)
    private Long id;
    private long addressId;
    private double latitude;
    private double longitude;
    private String timezone;
    private double offset;
    private String language;
    private long updated;
    private boolean isHourlyByTime;
    private boolean isData30Days;
    private long timeHourlyByTime;
    private Long currentlyId;
    private Long hourlyId;
    private Long dailyId;

    @ToOne(joinProperty = "currentlyId")
    public Currently currently;

    @ToOne(joinProperty = "hourlyId")
    public Hourly hourly;

    @ToOne(joinProperty = "dailyId")
    public Daily daily;

    @ToMany(referencedJoinProperty = "weatherEntityId")
    public List<Alert> alerts;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient WeatherEntityDao myDao;

    @Generated
    private transient Long currently__resolvedKey;

    @Generated
    private transient Long hourly__resolvedKey;

    @Generated
    private transient Long daily__resolvedKey;

    @Generated
    public WeatherEntity(Long id, long addressId, double latitude, double longitude, String timezone, double offset, String language, long updated, boolean isHourlyByTime, boolean isData30Days, long timeHourlyByTime, Long currentlyId, Long hourlyId, Long dailyId) {
        this.id = id;
        this.addressId = addressId;
        this.latitude = latitude;
        this.longitude = longitude;
        this.timezone = timezone;
        this.offset = offset;
        this.language = language;
        this.updated = updated;
        this.isHourlyByTime = isHourlyByTime;
        this.isData30Days = isData30Days;
        this.timeHourlyByTime = timeHourlyByTime;
        this.currentlyId = currentlyId;
        this.hourlyId = hourlyId;
        this.dailyId = dailyId;
    }

    @Generated
    public WeatherEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public long getAddressId() {
        return addressId;
    }

    public void setAddressId(long addressId) {
        this.addressId = addressId;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public double getOffset() {
        return offset;
    }

    public void setOffset(double offset) {
        this.offset = offset;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getIsHourlyByTime() {
        return isHourlyByTime;
    }

    public void setIsHourlyByTime(boolean isHourlyByTime) {
        this.isHourlyByTime = isHourlyByTime;
    }

    public boolean getIsData30Days() {
        return isData30Days;
    }

    public void setIsData30Days(boolean isData30Days) {
        this.isData30Days = isData30Days;
    }

    public long getTimeHourlyByTime() {
        return timeHourlyByTime;
    }

    public void setTimeHourlyByTime(long timeHourlyByTime) {
        this.timeHourlyByTime = timeHourlyByTime;
    }

    public Long getCurrentlyId() {
        return currentlyId;
    }

    public void setCurrentlyId(Long currentlyId) {
        this.currentlyId = currentlyId;
    }

    public Long getHourlyId() {
        return hourlyId;
    }

    public void setHourlyId(Long hourlyId) {
        this.hourlyId = hourlyId;
    }

    public Long getDailyId() {
        return dailyId;
    }

    public void setDailyId(Long dailyId) {
        this.dailyId = dailyId;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Currently getCurrently() {
        Long __key = this.currentlyId;
        if (currently__resolvedKey == null || !currently__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            CurrentlyDao targetDao = daoSession.getCurrentlyDao();
            Currently currentlyNew = targetDao.load(__key);
            synchronized (this) {
                currently = currentlyNew;
                currently__resolvedKey = __key;
            }
        }
        return currently;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void setCurrently(Currently currently) {
        synchronized (this) {
            this.currently = currently;
            currentlyId = currently == null ? null : currently.getId();
            currently__resolvedKey = currentlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Hourly getHourly() {
        Long __key = this.hourlyId;
        if (hourly__resolvedKey == null || !hourly__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            HourlyDao targetDao = daoSession.getHourlyDao();
            Hourly hourlyNew = targetDao.load(__key);
            synchronized (this) {
                hourly = hourlyNew;
                hourly__resolvedKey = __key;
            }
        }
        return hourly;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void setHourly(Hourly hourly) {
        synchronized (this) {
            this.hourly = hourly;
            hourlyId = hourly == null ? null : hourly.getId();
            hourly__resolvedKey = hourlyId;
        }
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public Daily getDaily() {
        Long __key = this.dailyId;
        if (daily__resolvedKey == null || !daily__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailyDao targetDao = daoSession.getDailyDao();
            Daily dailyNew = targetDao.load(__key);
            synchronized (this) {
                daily = dailyNew;
                daily__resolvedKey = __key;
            }
        }
        return daily;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void setDaily(Daily daily) {
        synchronized (this) {
            this.daily = daily;
            dailyId = daily == null ? null : daily.getId();
            daily__resolvedKey = dailyId;
        }
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated
    public List<Alert> getAlerts() {
        if (alerts == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            AlertDao targetDao = daoSession.getAlertDao();
            List<Alert> alertsNew = targetDao._queryWeatherEntity_Alerts(id);
            synchronized (this) {
                if (alerts == null) {
                    alerts = alertsNew;
                }
            }
        }
        return alerts;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated
    public synchronized void resetAlerts() {
        alerts = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getWeatherEntityDao() : null;
    }

    /** The place's offset from UTC in milliseconds (the forecast gives it in hours). */
    public int getOffsetMillis() {
        return (int) Math.round(offset * 3600000d);
    }

    /** Today's row of the daily forecast at the place, or the first row when none matches. */
    public DataDay getDataDay() {
        Daily daily = getDaily();
        if (daily == null || daily.getData() == null || daily.getData().isEmpty()) {
            return null;
        }
        long localDay = Math.floorDiv(System.currentTimeMillis() + getOffsetMillis(), 86400000L);
        for (DataDay day : daily.getData()) {
            if (Math.floorDiv(day.getTime() * 1000L + getOffsetMillis(), 86400000L) == localDay) {
                return day;
            }
        }
        return daily.getData().get(0);
    }
}
