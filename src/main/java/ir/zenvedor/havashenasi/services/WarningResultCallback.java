/*
 * Carries one address and its weather into the warning check. When the check reports back through
 * invoke, it posts a WeatherWarningResult and advances the service's queue.
 */
package ir.zenvedor.havashenasi.services;

import com.weather.airquality.models.aqi.AqiAllData;

import ir.zenvedor.havashenasi.helper.weatherwarning.WarningMessage;
import ir.zenvedor.havashenasi.helper.weatherwarning.WeatherWarningResult;
import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Lambda;

import org.greenrobot.eventbus.EventBus;

final class WarningResultCallback extends Lambda<Unit> implements Function2<ArrayList<WarningMessage>, AqiAllData, Unit> {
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
        EventBus.getDefault().post(new WeatherWarningResult(this.address.getId().longValue(), warnings, all, this.entity));
        BadWeatherWarningNotificationService.refreshWarnings(this.service);
    }

    @Override
    public Unit invoke(ArrayList<WarningMessage> p1, AqiAllData p2) {
        this.publishWarning(p1, p2);
        return Unit.INSTANCE;
    }
}
