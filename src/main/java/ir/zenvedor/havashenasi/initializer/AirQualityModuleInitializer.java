/*
 * Initializes the air-quality module with the application context and returns its singleton.
 * dependencies() returns an empty list, so this initializer names no other initializer classes.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import com.weather.airquality.AirQualityModules;

import java.util.ArrayList;
import java.util.List;

import androidx.startup.Initializer;

import kotlin.jvm.internal.Intrinsics;

public final class AirQualityModuleInitializer implements Initializer<AirQualityModules> {
    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return new ArrayList();
    }

    @Override
    public AirQualityModules create(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        AirQualityModules.getInstance().initModules(context.getApplicationContext());
        AirQualityModules instance = AirQualityModules.getInstance();
        Intrinsics.checkNotNullExpressionValue(instance, "getInstance(...)");
        return instance;
    }
}
