/*
 * A well-known city offered on the search screen; selected while it is one of the user's addresses.
 */
package ir.zenvedor.havashenasisdk.models;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class FamousCity {

    @Id(autoincrement = true)
    private Long id;
    private String search_name;
    private String address_name;
    private String country_name;
    private String city_name;
    private double latitude;
    private double longitude;
    private boolean selected;

    @Generated
    public FamousCity(Long id, String search_name, String address_name, String country_name, String city_name, double latitude, double longitude, boolean selected) {
        this.id = id;
        this.search_name = search_name;
        this.address_name = address_name;
        this.country_name = country_name;
        this.city_name = city_name;
        this.latitude = latitude;
        this.longitude = longitude;
        this.selected = selected;
    }

    @Generated
    public FamousCity() {
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSearch_name() {
        return search_name;
    }

    public void setSearch_name(String search_name) {
        this.search_name = search_name;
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

    public String getCity_name() {
        return city_name;
    }

    public void setCity_name(String city_name) {
        this.city_name = city_name;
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

    public boolean getSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
