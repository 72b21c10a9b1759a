/*
 * Carries one address and its weather into the warning check. When the check reports back through
 * o, it posts a WeatherWarningResult and advances the service's queue.
 */
package ir.zenvedor.havashenasi.services;

import com.weather.airquality.models.aqi.AqiAllData;

import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningResult;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;

import jg.w_2;

import mi.c_2;

import wg.p_2;

import collections.n_2;

final class WarningResultCallback extends n_2 implements p_2 {
    final Address address;
    final WeatherEntity entity;
    final BadWeatherWarningNotificationService service;

    WarningResultCallback(Address address, WeatherEntity entity, BadWeatherWarningNotificationService service) {
        super(2);
        this.address = address;
        this.entity = entity;
        this.service = service;
    }

    public final void publishWarning(ArrayList<WarningMessage> warnings, AqiAllData all) {
        // Publishing comes before refreshWarnings, so this address's result is posted before the
        // queue moves on.
        c_2.c().l(new WeatherWarningResult(this.address.getId().longValue(), warnings, all, this.entity));
        BadWeatherWarningNotificationService.refreshWarnings(this.service);
    }

    @Override
    public Object o(Object p1, Object p2) {
        this.publishWarning((ArrayList)p1, (AqiAllData)p2);
        return w_2.a;
    }
}
