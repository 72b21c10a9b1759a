/*
 * Starts the stub air-quality server (stubs/server/AirQualityServer.java) as a process on a free
 * loopback port for a test class, and points the air-quality module's server setting at it.
 */
package weather;

import android.content.Context;
import android.preference.PreferenceManager;

import com.weather.airquality.AirQualityModules;

public class AirQualityServerRule extends WeatherServerRule {

    public AirQualityServerRule() {
        super("stubs/server/AirQualityServer.java");
    }

    /** Points the module's server setting at the running server and sets the module up again. */
    @Override
    public void pointAppAt(Context context) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString(AirQualityModules.KEY_SERVER_URL, url()).commit();
        AirQualityModules.getInstance().initModules(context);
    }
}
