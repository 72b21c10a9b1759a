/*
 * Initializes the air-quality module with the application context and returns its singleton. a()
 * returns an empty list, so this initializer names no other initializer classes.
 */
package ir.zenvedor.havashenasi.initializer;

import android.content.Context;

import com.weather.airquality.AirQualityModules;

import java.util.ArrayList;
import java.util.List;

import x1.a_2;

import collections.m_2;

public final class AirQualityModuleInitializer implements a_2<AirQualityModules> {
    @Override
    public List<Class<? extends a_2<?>>> a() {
        return new ArrayList();
    }

    @Override
    public AirQualityModules b(Context context) {
        m_2.f(context, "context");
        AirQualityModules.getInstance().initModules(context.getApplicationContext());
        AirQualityModules instance = AirQualityModules.getInstance();
        m_2.e(instance, "getInstance(...)");
        return instance;
    }
}
