/*
 * One place found by the place search, in the shape of a geocoding result: the formatted address,
 * its parts (country, locality) and its coordinates. Local cities and remembered searches are
 * turned into the same shape so the search screen lists them alike.
 */
package ir.zenvedor.havashenasisdk.models.search;

import java.util.ArrayList;
import java.util.List;

import ir.zenvedor.havashenasisdk.models.location.SearchAddressEntity;

public class AddressComponent {

    public String formatted_address;

    public List<Component> address_components = new ArrayList<>();

    public Geometry geometry;

    /** One named part of the address; types holds "country" or "locality". */
    public static class Component {
        public String long_name;
        public String short_name;
        public List<String> types = new ArrayList<>();

        public Component() {
        }

        public Component(String name, String type) {
            this.long_name = name;
            this.short_name = name;
            this.types.add(type);
        }
    }

    public static class Geometry {
        public Location location;
    }

    public static class Location {
        public double lat;
        public double lng;
    }

    public AddressComponent() {
    }

    public void insertLocation(double latitude, double longitude) {
        geometry = new Geometry();
        geometry.location = new Location();
        geometry.location.lat = latitude;
        geometry.location.lng = longitude;
    }

    public void insertComponents(String country, String city) {
        address_components = new ArrayList<>();
        if (city != null && !city.isEmpty()) {
            address_components.add(new Component(city, "locality"));
        }
        if (country != null && !country.isEmpty()) {
            address_components.add(new Component(country, "country"));
        }
    }

    public void insertComponents(SearchAddressEntity entity) {
        insertComponents(entity.getCountry_name(), entity.getCity());
    }
}
