package ir.zenvedor.havashenasi.helper.weatherwarning;

import com.google.gson.reflect.TypeToken;

/**
 * Warning Type for Gson
 */
public final class WarningTypesToken extends TypeToken<WarningType[]> {
}
