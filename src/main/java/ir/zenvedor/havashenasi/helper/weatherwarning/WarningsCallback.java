/*
 * Completion passed to WeatherWarningHelper.checkDataForShowWarning. It carries the AQI data and
 * the caller's callback. On invoke it forwards the message text, messages, address id and force
 * flag to filterAndShowNotification, always with true as the fourth argument.
 */
package ir.zenvedor.havashenasi.helper.weatherwarning;

import com.weather.airquality.models.aqi.AqiAllData;

import java.util.ArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function4;
import kotlin.jvm.internal.Lambda;

/**
 * Local Function for get all warning
 */
final class WarningsCallback extends Lambda<Unit> implements Function4<Long, ArrayList<WarningMessage>, Boolean, String, Unit> {
    final AqiAllData data;
    final Function2<ArrayList<WarningMessage>, AqiAllData, Unit> callback;

    WarningsCallback(AqiAllData data, final Function2<? super ArrayList<WarningMessage>, ? super AqiAllData, Unit> callback) {
        // Arity 4 matches the Function4 this class implements.
        super(4);
        this.data = data;
        // The cast through raw Function2 only narrows the wildcard types; generics are erased, so
        // the same callback object is stored.
        this.callback = (Function2<ArrayList<WarningMessage>, AqiAllData, Unit>) (Function2) callback;
    }

    @Override
    public Unit invoke(Long addressId, ArrayList<WarningMessage> warningMessages, Boolean forceShow, String message) {
        WeatherWarningHelper.INSTANCE.filterAndShowNotification(message, warningMessages, addressId, true, forceShow, data, callback);
        return Unit.INSTANCE;
    }
}
