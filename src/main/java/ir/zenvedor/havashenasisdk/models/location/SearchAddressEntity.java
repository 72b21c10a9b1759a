/*
 * One place of a remembered place search.
 */
package ir.zenvedor.havashenasisdk.models.location;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class SearchAddressEntity {

    @Id(autoincrement = true)
    private Long id;
    private Long searchAddressId;
    private String address_name;
    private String country_name;
    private String city;
    private double latitude;
    private double longitude;

    @Generated
    public SearchAddressEntity(Long id, Long searchAddressId, String address_name, String country_name, String city, double latitude, double longitude) {
        this.id = id;
        this.searchAddressId = searchAddressId;
        this.address_name = address_name;
        this.country_name = country_name;
        this.city = city;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Generated
    public SearchAddressEntity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public Long getSearchAddressId() {
        return searchAddressId;
    }

    public void setSearchAddressId(Long searchAddressId) {
        this.searchAddressId = searchAddressId;
    }

    public String getAddress_name() {
        return address_name;
    }

    public void setAddress_name(String address_name) {
        this.address_name = address_name;
    }

    public String getCountry_name() {
        return country_name;
    }

    public void setCountry_name(String country_name) {
        this.country_name = country_name;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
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
}
