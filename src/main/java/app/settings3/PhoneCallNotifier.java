/*
 * Decides whether to show a phone-call style weather notification by comparing new readings with
 * the info saved for the given time. When no saved info exists, the call only stores the readings
 * and returns false. Later calls return true only when no activities are running and either the
 * temperature moved by 3 or more or the summary changed. All state sits in one static store shared
 * across the process.
 */
package app.settings3;

import android.annotation.SuppressLint;
import android.util.Log;

import app.core.ActivityTracker;

import ir.zenvedor.havashenasi.BaseApplication;
import ir.zenvedor.havashenasi.helper.LastShowNotificationInfoData;
import ir.zenvedor.havashenasi.helper.LastShowPhoneCallNotificationInfo;

import java.util.Objects;

public final class PhoneCallNotifier {
    /**
     * getInfo(currentTime) reads this store and saveLastShown writes it.
     */
    private final static LastShowNotificationInfoData lastShownInfo = new LastShowNotificationInfoData();
    public final static PhoneCallNotifier instance = new PhoneCallNotifier();

    private PhoneCallNotifier() {
    }

    @SuppressLint("LogNotTimber")
    public boolean shouldShowPhoneCallNotification(boolean isPhoneCallEnabled,
                                                   long currentTime,
                                                   long currentTemp,
                                                   long newTemp,
                                                   boolean isCelsius,
                                                   String newSummary) {

        if (isPhoneCallEnabled) {
            LastShowPhoneCallNotificationInfo lastInfo = lastShownInfo.getInfo(currentTime);
            if (lastInfo == null) {
                Log.i("PhoneCallNotification", "No last info. Save info for next time.");
                saveLastShown(currentTime, currentTemp, newTemp, isCelsius, newSummary);
                return false;
            } else {
                ActivityTracker application = BaseApplication.Companion.getInstance();
                if (application != null) {
                    boolean noActivitiesRunning = application.noActivitiesRunning();
                    if (noActivitiesRunning) {
                        // Celsius uses newTemp and otherwise currentTemp, compared with the saved
                        // temperature for the same unit flag.
                        long temp = isCelsius ? newTemp : currentTemp;
                        long lastTemp = lastInfo.getTemp(isCelsius);

                        boolean sameWeather = lastInfo.isCelsiusFormat() == isCelsius
                                && lastTemp == temp
                                && Objects.equals(lastInfo.getSummary(), newSummary);

                        if (sameWeather) {
                            Log.i("PhoneCallNotification", "Data not changed");
                            return false;
                        } else {
                            // Checks both directions. With a saved temperature of 20, 23 or 17
                            // returns true, while 22 gives neither and falls through to the
                            // summary check.
                            if (temp >= lastTemp + 3 || (lastTemp - temp) >= 3) {
                                Log.i("PhoneCallNotification", "New Temp tăng giảm 3 độ");
                                return true;
                            } else if (!Objects.equals(newSummary, lastInfo.getSummary())) {
                                Log.i("PhoneCallNotification", "Summary thay đổi");
                                return true;
                            }
                        }
                    }
                }
            }
        }

        // Every rejection path ends here, including a missing application instance or a running
        // activity.
        Log.d("PhoneCallNotification", "Không show phone call notification");
        return false;
    }

    /**
     * shouldShowPhoneCallNotification saves only when no info exists, so after a true result the
     * stored info stays the same until this is called.
     */
    public void saveLastShown(long currentTime, long currentTemp, long newTemp, boolean isCelsius, String summary) {
        lastShownInfo.saveInfo(currentTime, new LastShowPhoneCallNotificationInfo(currentTemp, newTemp, isCelsius, summary));
    }
}
