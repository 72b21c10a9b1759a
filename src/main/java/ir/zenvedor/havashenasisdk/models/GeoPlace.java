/*
 * A reverse-geocoded place, cached by its coordinates formatted with four decimals.
 */
package ir.zenvedor.havashenasisdk.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class GeoPlace {

    @Id(autoincrement = true)
    private Long id;
    private String latitude;
    private String longitude;
    private String short_address_name;
    private String full_address_name;
    private String city;
    private String country_code;

    @Generated
    public GeoPlace(Long id, String latitude, String longitude, String short_address_name, String full_address_name, String city, String country_code) {
        this.id = id;
        this.latitude = latitude;
        this.longitude = longitude;
        this.short_address_name = short_address_name;
        this.full_address_name = full_address_name;
        this.city = city;
        this.country_code = country_code;
    }

    @Generated
    public GeoPlace() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getShort_address_name() {
        return short_address_name;
    }

    public void setShort_address_name(String short_address_name) {
        this.short_address_name = short_address_name;
    }

    public String getFull_address_name() {
        return full_address_name;
    }

    public void setFull_address_name(String full_address_name) {
        this.full_address_name = full_address_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCountry_code() {
        return country_code;
    }

    public void setCountry_code(String country_code) {
        this.country_code = country_code;
    }
}
