/*
 * An address as the older app stored it in its preferences (JSON read with Gson during migration).
 */
package ir.zenvedor.havashenasisdk.models.wf1_migrate_model;

/**
 * Holds one address read from the older app's stored JSON during migration, with its text, country
 * and coordinates nested under geometry and then location.
 */
public class AddressOldWF1 {

    /**
     * There are no setters or constructor, so values arrive by field name; renaming a field stops
     * its JSON key from being read.
     */
    private String formatted_address;

    private String country_code;

    private Geometry geometry;

    public String city;

    public String country;

    public static class Geometry {
        private Location location;

        public Location getLocation() {
            return location;
        }
    }

    public static class Location {
        private double lat;
        private double lng;

        public double getLat() {
            return lat;
        }

        public double getLng() {
            return lng;
        }
    }

    public String getFormatted_address() {
        return formatted_address;
    }

    public String getCountry_code() {
        return country_code;
    }

    public Geometry getGeometry() {
        return geometry;
    }
}
