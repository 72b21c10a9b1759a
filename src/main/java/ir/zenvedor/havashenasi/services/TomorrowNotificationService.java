/*
 * Daily service that posts tomorrow's forecast notification for each address by combining the
 * loaded weather with an air-quality value. The base DailyNotificationService drives the flow and
 * calls onWeatherLoaded once an address's weather arrives. That method asks AirQualityModules for
 * AQI data and swaps in the forecast's next-day high AQI. It then hands address, weather and AQI
 * to the TomorrowNotification wrapper and marks the address done, whether or not AQI was found.
 * The other overrides plug tomorrow-specific preferences, time, title and rescheduling into the
 * base class.
 */
package ir.zenvedor.havashenasi.services;

import notification.DailyNotificationWrapper;
import notification.TomorrowNotification;

import android.content.Context;

import com.weather.airquality.AirQualityModules;
import com.weather.airquality.GetAQIDataListener;
import com.weather.airquality.models.aqi.AqiAllData;
import com.weather.airquality.models.aqi.forecast.ForecastRecord;

import app.core.StringRes;

import app.model.TimeModel;

import app.notifications.DateFormatter;
import app.notifications.NotificationScheduler;
import app.notifications.WeatherUtils;

import app.prefs.AppContainer;

import com.weather.airquality.utils.TimeUtils;

import ir.zenvedor.havashenasisdk.models.Address;
import ir.zenvedor.havashenasisdk.models.weather.WeatherEntity;

import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import utils.CollectionUtils;

public final class TomorrowNotificationService extends DailyNotificationService {
    /**
     * String resource id returned by getTitleResId; set once in the constructor from
     * StringRes.tomorrowTitle.
     */
    private final int notificationTime;

    /**
     * Static bridge that lets the anonymous AQI listener reach the private forwardToCallback.
     */
    public static final void dispatchAqiResult(TomorrowNotificationService service, Address address, WeatherEntity weatherEntity, AqiAllData aqiAllData) {
        service.forwardToCallback(address, weatherEntity, aqiAllData);
    }

    public TomorrowNotificationService() {
        this.notificationTime = StringRes.tomorrowTitle;
    }

    /**
     * If the base wrapper is null or not a TomorrowNotification, nothing is shown and no error is
     * raised.
     */
    private final void forwardToCallback(Address address, WeatherEntity weatherEntity, AqiAllData aqiAllData) {
        DailyNotificationWrapper wrapper = this.getDailyNotificationWrapper();
        TomorrowNotification tomorrowNotification = wrapper instanceof TomorrowNotification ? (TomorrowNotification) wrapper : null;
        if (tomorrowNotification != null) {
            tomorrowNotification.showNotification(address, weatherEntity, aqiAllData);
        }

    }

    @Override
    public List<Long> getChosenAddressIds() {
        return getPreferencesHelper().getTomorrowNotificationAddressIds();
    }

    @Override
    public List<Address> getAddresses() {
        return loadAddresses(this);
    }

    @Override
    public void onWeatherLoaded(final Address address, final WeatherEntity weatherEntity) {
        AirQualityModules airQualityModules = AirQualityModules.getInstance();
        double latitude = address.getLatitude();
        double longitude = address.getLongitude();
        int offsetMillis = weatherEntity.getOffsetMillis();
        Address currentAddress = this.getCurrentAddress();

        // The current address, when known, is passed through buildAirQualityTestData as an extra
        // argument; otherwise null is passed.
        airQualityModules.getAQIDetailByLocationId(latitude, longitude, offsetMillis,
                currentAddress != null ? WeatherUtils.INSTANCE.buildAirQualityTestData(currentAddress) : null,
                new GetAQIDataListener() {
            @Override
            public void onGetLocationError(Throwable throwable) {
                // On error the notification is still shown, with null AQI, and the address is then
                // reported done to the base service.
                TomorrowNotificationService.dispatchAqiResult(TomorrowNotificationService.this, address, weatherEntity, null);
                TomorrowNotificationService.this.markAddressDone(address);
            }

            @Override
            public void onGetLocationSuccess(AqiAllData aqiAllData) {
                GetAQIDataListener.DefaultImpls.onGetLocationSuccess(this, aqiAllData);
                // A missing level anywhere in the forecast chain goes to the error path, so the
                // notification appears without AQI instead of being skipped.
                if (aqiAllData != null && aqiAllData.getAqiForeCast() != null && aqiAllData.getAqiForeCast().getForecastDailyRecords() != null) {
                    String today = DateFormatter.INSTANCE.format(System.currentTimeMillis(), weatherEntity.getOffsetMillis(), "EEE dd/MM");
                    boolean foundToday = false;
                    Iterator<ForecastRecord> iterator = aqiAllData.getAqiForeCast().getForecastDailyRecords().iterator();

                    // The record that follows today's record carries tomorrow's AQI
                    while(iterator.hasNext()) {
                        ForecastRecord record = iterator.next();
                        String time = record.getTime();
                        Calendar calendar = TimeUtils.fromDateStringToCalendar(time);
                        if (calendar != null) {
                            String forecastDate = DateFormatter.INSTANCE.format(calendar.getTimeInMillis(), weatherEntity.getOffsetMillis(), "EEE dd/MM");
                            // Dates are compared as "EEE dd/MM" strings shifted by the weather's
                            // offset. Example: records Mon 05/06, Tue 06/06, Wed 07/06 with today
                            // Mon 05/06. Mon sets the flag, Tue's high AQI replaces the detail AQI
                            // and clears the flag, and Wed changes nothing. If today is absent,
                            // the current AQI stays. Records whose time fails to parse are skipped
                            // without clearing the flag.
                            if (foundToday) {
                                // The high AQI is stored as a float string; for example 87 becomes
                                // "87.0".
                                aqiAllData.getAqiDetail().setmAqi(String.valueOf((float) record.getHighAqi().doubleValue()));
                                foundToday = false;
                                continue;
                            }

                            if (Objects.equals(today, forecastDate)) {
                                foundToday = true;
                            }
                        }
                    }

                    TomorrowNotificationService.dispatchAqiResult(TomorrowNotificationService.this, address, weatherEntity, aqiAllData);
                    TomorrowNotificationService.this.markAddressDone(address);
                } else {
                    onGetLocationError(new Throwable("Empty daily records"));
                }

            }

            @Override
            public void onPreShowWithCacheData(AqiAllData aqiAllData) {
                GetAQIDataListener.DefaultImpls.onPreShowWithCacheData(this, aqiAllData);
            }
        });
    }

    @Override
    protected boolean isTimeToNotify(TimeModel timeModel) {
        // Accepts a two-minute window: the device time must equal the scheduled minute or the
        // next one. For example, 07:30 accepts 07:30 and 07:31 on the device clock. It
        // returns true only if the stored tomorrow flag does not match this trimmed time string,
        // so an already notified time is not repeated.
        String timeFlag = NotificationScheduler.INSTANCE.getTrimmedTimeString(timeModel);
        long now = System.currentTimeMillis();
        String formatted = CollectionUtils.getDateTime(now, "HH");
        int currentHour = Integer.parseInt(formatted);
        formatted = CollectionUtils.getDateTime(now, "mm");
        final int currentMinute = Integer.parseInt(formatted);
        int scheduledMinutes = timeModel.getHour() * 60 + timeModel.getMinute();
        int currentMinutes = currentHour * 60 + currentMinute;
        if (currentMinutes == scheduledMinutes || currentMinutes == (scheduledMinutes + 1) % (24 * 60)) {
            boolean result = true;

            AppContainer container = AppContainer.getInstance();
            Context context = this;
            if (!container.getOrCreatePreferencesHelper(context).isTomorrowNotificationFlag(timeFlag)) {
                return result;
            }
        }

        return false;
    }

    @Override
    protected int getForegroundId() {
        DailyNotificationWrapper wrapper = this.getDailyNotificationWrapper();
        TomorrowNotification tomorrowNotification = wrapper instanceof TomorrowNotification ? (TomorrowNotification) wrapper : null;
        // Falls back to id 1 when the wrapper is not a TomorrowNotification.
        return tomorrowNotification != null ? tomorrowNotification.getNotificationId() : 1;
    }

    @Override
    protected int getTitleResId() {
        return this.notificationTime;
    }

    @Override
    protected TomorrowNotification createNotificationWrapper() {
        return new TomorrowNotification(this);
    }

    @Override
    protected TimeModel createTimeModelFromAction(String action) {
        NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
        Context appContext = this.getApplicationContext();
        return scheduler.loadTomorrowTime(appContext);
    }

    @Override
    protected boolean isPushEnabled() {
        return this.getPreferencesHelper().isTomorrowNotificationEnabled();
    }

    @Override
    protected void rescheduleAlarm() {
        NotificationScheduler scheduler = NotificationScheduler.INSTANCE;
        Context appContext = this.getApplicationContext();
        scheduler.refreshTomorrowNotification(appContext);
    }

    @Override
    protected void saveTimeFlag(String pushTimeFlag) {
        this.getPreferencesHelper().setTomorrowNotificationFlag(pushTimeFlag);
    }
}
