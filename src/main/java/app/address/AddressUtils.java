/*
 * Helpers for place names: the key a search is remembered under, the country and city parts of a
 * found place, and whether places are named by their full address.
 */
package app.address;

import android.content.Context;

import java.text.Normalizer;
import java.util.List;
import java.util.Locale;

import ir.zenvedor.havashenasisdk.models.search.AddressComponent;
import utils.PreferenceUtils;

public final class AddressUtils {

    public static final String KEY_FULL_ADDRESS = "KEY_FULL_ADDRESS";

    private AddressUtils() {
    }

    /** Trimmed, single-spaced, lower-case and without accents, so "  Saint  Étienne" matches "saint etienne". */
    public static String normalizeKey(String query) {
        String key = Normalizer.normalize(query.trim().replaceAll("\\s+", " "), Normalizer.Form.NFD)
                .replaceAll("\\p{M}", "");
        return key.toLowerCase(Locale.ROOT);
    }

    public static String getCountryName(List<AddressComponent.Component> components) {
        return findName(components, "country");
    }

    public static String getCityName(List<AddressComponent.Component> components) {
        return findName(components, "locality");
    }

    private static String findName(List<AddressComponent.Component> components, String type) {
        if (components != null) {
            for (AddressComponent.Component component : components) {
                if (component.types != null && component.types.contains(type)) {
                    return component.long_name;
                }
            }
        }
        return "";
    }

    public static boolean isFullAddressEnabled(Context context) {
        return PreferenceUtils.getBoolean(context, KEY_FULL_ADDRESS, false);
    }
}
