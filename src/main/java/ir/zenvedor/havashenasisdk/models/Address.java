/*
 * A place the user keeps (or the device's current place) with its latest forecast linked.
 */
package ir.zenvedor.havashenasisdk.models;

import android.os.Parcel;
import android.os.Parcelable;

import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntityDao;
import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.ToOne;

@Entity
public class Address implements Parcelable {

    @Id(autoincrement = true)
    private Long id;
    private String addressName;
    private String city;
    private String country;
    private String country_code;
    private String timezone;
    private double latitude;
    private double longitude;
    private boolean isActive;
    private boolean isCurrentAddress;
    private boolean isAds;
    private Integer priority;
    private long created;
    private long updated;
    private boolean fromLocationService;
    private Long weatherEntityId;

    @ToOne(joinProperty = "weatherEntityId")
    private WeatherEntity weatherEntity;

    /** Used to resolve relations */
    @Generated
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    @Generated
    private transient AddressDao myDao;

    @Generated
    private transient Long weatherEntity__resolvedKey;

    @Generated
    public Address(Long id, String addressName, String city, String country, String country_code, String timezone, double latitude, double longitude, boolean isActive, boolean isCurrentAddress, boolean isAds, Integer priority, long created, long updated, boolean fromLocationService, Long weatherEntityId) {
        this.id = id;
        this.addressName = addressName;
        this.city = city;
        this.country = country;
        this.country_code = country_code;
        this.timezone = timezone;
        this.latitude = latitude;
        this.longitude = longitude;
        this.isActive = isActive;
        this.isCurrentAddress = isCurrentAddress;
        this.isAds = isAds;
        this.priority = priority;
        this.created = created;
        this.updated = updated;
        this.fromLocationService = fromLocationService;
        this.weatherEntityId = weatherEntityId;
    }

    @Generated
    public Address() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getAddressName() {
        return addressName;
    }

    public void setAddressName(String addressName) {
        this.addressName = addressName;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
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

    public boolean getIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean getIsCurrentAddress() {
        return isCurrentAddress;
    }

    public void setIsCurrentAddress(boolean isCurrentAddress) {
        this.isCurrentAddress = isCurrentAddress;
    }

    public boolean getIsAds() {
        return isAds;
    }

    public void setIsAds(boolean isAds) {
        this.isAds = isAds;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public long getCreated() {
        return created;
    }

    public void setCreated(long created) {
        this.created = created;
    }

    public long getUpdated() {
        return updated;
    }

    public void setUpdated(long updated) {
        this.updated = updated;
    }

    public boolean getFromLocationService() {
        return fromLocationService;
    }

    public void setFromLocationService(boolean fromLocationService) {
        this.fromLocationService = fromLocationService;
    }

    public Long getWeatherEntityId() {
        return weatherEntityId;
    }

    public void setWeatherEntityId(Long weatherEntityId) {
        this.weatherEntityId = weatherEntityId;
    }

    /** To-one relationship, resolved on first access. */
    @Generated
    public WeatherEntity getWeatherEntity() {
        Long __key = this.weatherEntityId;
        if (weatherEntity__resolvedKey == null || !weatherEntity__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            WeatherEntityDao targetDao = daoSession.getWeatherEntityDao();
            WeatherEntity weatherEntityNew = targetDao.load(__key);
            synchronized (this) {
                weatherEntity = weatherEntityNew;
                weatherEntity__resolvedKey = __key;
            }
        }
        return weatherEntity;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void setWeatherEntity(WeatherEntity weatherEntity) {
        synchronized (this) {
            this.weatherEntity = weatherEntity;
            weatherEntityId = weatherEntity == null ? null : weatherEntity.getId();
            weatherEntity__resolvedKey = weatherEntityId;
        }
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getAddressDao() : null;
    }

    /** The current-location row (the address the device position is written to). */
    public boolean isCurrentAddress() {
        return isCurrentAddress;
    }

    public boolean isDefaultCurrentLocation() {
        return isCurrentAddress;
    }

    /** The city when known, else the address name up to its first comma. */
    public String getShortName() {
        if (city != null && !city.isEmpty()) {
            return city;
        }
        if (addressName == null) {
            return "";
        }
        int comma = addressName.indexOf(',');
        return comma > 0 ? addressName.substring(0, comma).trim() : addressName;
    }

    /** Rows read again from the database are new instances, so identity is the row id. */
    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Address) || id == null) {
            return false;
        }
        return id.equals(((Address) o).id);
    }

    @Override
    public int hashCode() {
        return id == null ? System.identityHashCode(this) : id.hashCode();
    }

    /** Services and screens receive addresses in intents; the stored columns travel, the forecast link by id. */
    protected Address(Parcel in) {
        id = (Long) in.readValue(Long.class.getClassLoader());
        addressName = in.readString();
        city = in.readString();
        country = in.readString();
        country_code = in.readString();
        timezone = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        isActive = in.readByte() != 0;
        isCurrentAddress = in.readByte() != 0;
        isAds = in.readByte() != 0;
        priority = (Integer) in.readValue(Integer.class.getClassLoader());
        created = in.readLong();
        updated = in.readLong();
        fromLocationService = in.readByte() != 0;
        weatherEntityId = (Long) in.readValue(Long.class.getClassLoader());
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(id);
        dest.writeString(addressName);
        dest.writeString(city);
        dest.writeString(country);
        dest.writeString(country_code);
        dest.writeString(timezone);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeByte((byte) (isCurrentAddress ? 1 : 0));
        dest.writeByte((byte) (isAds ? 1 : 0));
        dest.writeValue(priority);
        dest.writeLong(created);
        dest.writeLong(updated);
        dest.writeByte((byte) (fromLocationService ? 1 : 0));
        dest.writeValue(weatherEntityId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };
}
